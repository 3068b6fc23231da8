/*
 * Sends linkage requests for a family to the cloud through CloudHttpClient: add, delete, query,
 * start and stop. It turns each JSON reply into a result object. onLogin must run before any
 * request can succeed; until then every request method returns status -3003 without contacting the
 * server. Each method checks login, then rejects null arguments with -3002 and sends its body with
 * a "familyid" header. It then copies "error" and "msg" from the reply into the result. A null
 * reply becomes -3006, and any exception becomes -3001 with the exception text as the message.
 */
package cn.com.broadlink.sdkcloud;

import cn.com.broadlink.base.BLAccountLoginListener;
import cn.com.broadlink.base.BLApiUrls;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.sdkcloud.Result.BLCloudLinkageDataResult;
import cn.com.broadlink.sdkcloud.Result.BLLinkageInfoResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 云端联动实现对象
 */
public final class CloudLinkageImpl implements BLAccountLoginListener {
    /** 提示没有登录信息 */
    private static final String NOT_LOGGED_IN_MSG = "not login";
    /** 提示参数错误 */
    private static final String PARAM_ERROR_MSG = "params input error";
    /** 提示没有服务器响应 */
    private static final String NO_RESPONSE_MSG = "Server has no return data";

    /** APPKey */
    String appKey;
    /** 授权license */
    String license;
    /**
     * userId doubles as the login flag: while it is null every request method stops at the -3003
     * check.
     */
    private String userId = null;
    private String loginSession = null;
    /**
     * 1000 * 30 gives 30000, passed unchanged to every sendRequest call; its unit is whatever
     * CloudHttpClient expects.
     */
    private int timeout = 1000 * 30;
    /** http 请求对象 */
    CloudHttpClient apiClient = null;
    @Override
    public final void onLogin(BLLoginResult loginResult) {
        // apiClient must already be set by init before a login event arrives, because the user id
        // and session are copied onto it here.
        this.userId = loginResult.getUserid();
        this.loginSession = loginResult.getLoginsession();
        this.apiClient.userId = this.userId;
        this.apiClient.loginSession = this.loginSession;
	}

    private void setup(String license,String appKey) {
        this.appKey = appKey;
        this.license = license;
        apiClient = CloudHttpClient.getInstance();
        apiClient.lid = this.appKey;
    }

    /**
     * 创建网络联动接口
     *
     * @param ruleJson 联动的json数据
     * @param familyId 家庭Id
     * @return 联动信息结果
     */
    public final BLLinkageInfoResult addLinkage(JSONObject ruleJson,String familyId)  {
        // The result object is created first so that every early exit and failure path returns the
        // same type carrying a status and message.
        BLLinkageInfoResult result = new BLLinkageInfoResult();
        if (userId == null) {
            result.setStatus(-3003);
            result.setMsg(NOT_LOGGED_IN_MSG);
            return result;
        }
        // familyId is required because it is sent as the "familyid" header; ruleJson is required
        // because it becomes the whole request body.
        if (ruleJson == null || familyId == null) {
            result.setStatus(-3002);
            result.setMsg(PARAM_ERROR_MSG);
            return result;
        }
        try {
            HashMap<String, String> headers = new HashMap<>(1);
            headers.put("familyid", familyId);

            // The caller's rule JSON is sent as the body unchanged; the family id travels only in
            // the header.
            String resp = apiClient.sendRequest(BLApiUrls.APPFront.URL_ADD_LINKAGE(), headers, ruleJson.toString(), timeout);
            if (resp != null) {
                JSONObject respJson = new JSONObject(resp);
                // optInt yields 0 when the reply has no "error" key, so a reply without that key
                // still gets status 0 here.
                result.setStatus(respJson.optInt("error"));
                result.setMsg(respJson.optString("msg", null));
                if (result.succeed()) {
                    // ruleid is read only when succeed() holds for the copied status; on failure
                    // the rule id is left unset, and a missing key on success gives null.
                    result.setRuleId(respJson.optString("ruleid",null));
                }
            } else {
                //没有返回数据
                result.setStatus(-3006);
                result.setMsg(NO_RESPONSE_MSG);
            }
            return result;
        } catch (Exception e) {
            result.setStatus(-3001);
            result.setMsg(e.toString());
            return result;
        }
    }
    /**
     * 删除网络联动接口
     *
     * @param ruleId 需要删除的联动ruleId
     * @param familyId 家庭id
     * @return 状态结果
     */
    public final BLBaseResult delLinkage(String ruleId,String familyId)  {
        BLBaseResult result = new BLBaseResult();
        if (userId == null) {
            result.setStatus(-3003);
            result.setMsg(NOT_LOGGED_IN_MSG);
            return result;
        }
        if (ruleId == null || familyId == null) {
            result.setStatus(-3002);
            result.setMsg(PARAM_ERROR_MSG);
            return result;
        }
        try {
            JSONObject dataInfo = new JSONObject();
            // The delete body carries only the rule id; the family still goes in the header.
            dataInfo.put("ruleid", ruleId);

            HashMap<String, String> headers = new HashMap<>(1);
            headers.put("familyid", familyId);

            String resp = apiClient.sendRequest(BLApiUrls.APPFront.URL_DEL_LINKAGE(), headers, dataInfo.toString(), timeout);
            if (resp != null) {
                JSONObject respJson = new JSONObject(resp);
                result.setStatus(respJson.optInt("error"));
                result.setMsg(respJson.optString("msg", null));
            } else {
                //没有返回数据
                result.setStatus(-3006);
                result.setMsg(NO_RESPONSE_MSG);
            }
            return result;
        } catch (Exception e) {
            result.setStatus(-3001);
            result.setMsg(e.toString());
            return result;
        }
    }

    /**
     * 查询云端联动信息
     *
     * @param familyId 家庭id
     * @return 联动数据对象
     */
    public final BLCloudLinkageDataResult queryLinkage(String familyId)  {
        BLCloudLinkageDataResult result = new BLCloudLinkageDataResult();
        if (userId == null) {
            result.setStatus(-3003);
            result.setMsg(NOT_LOGGED_IN_MSG);
            return result;
        }
        if (familyId == null) {
            result.setStatus(-3002);
            result.setMsg(PARAM_ERROR_MSG);
            return result;
        }
        try {
            // The query sends an empty JSON object as its body, so the family header alone selects
            // what is returned.
            JSONObject dataInfo = new JSONObject();

            HashMap<String, String> headers = new HashMap<>(1);
            headers.put("familyid", familyId);

            String resp = apiClient.sendRequest(BLApiUrls.APPFront.URL_QUERY_LINKAGE(), headers, dataInfo.toString(), timeout);
            if (resp != null) {
                JSONObject respJson = new JSONObject(resp);
                result.setStatus(respJson.optInt("error"));
                result.setMsg(respJson.optString("msg", null));
                if (result.succeed()) {
                    // optJSONArray returns null for a missing or non-array key, so each of these
                    // three arrays may be null even when the status reports success.
                    result.setDevinfoArray(respJson.optJSONArray("devinfo"));
                    result.setLinkageArray(respJson.optJSONArray("linkages"));
                    result.setModuleArray(respJson.optJSONArray("modules"));
                }
            } else {
                //没有返回数据
                result.setStatus(-3006);
                result.setMsg(NO_RESPONSE_MSG);
            }
            return result;
        } catch (Exception e) {
            result.setStatus(-3001);
            result.setMsg(e.toString());
            return result;
        }
    }

    /**
     * APP 打开联动
     *
     * @param familyId 家庭id
     * @return 状态结果
     */
    public final BLBaseResult executeLinkage(String familyId)  {
        BLBaseResult result = new BLBaseResult();
        if (userId == null) {
            result.setStatus(-3003);
            result.setMsg(NOT_LOGGED_IN_MSG);
            return result;
        }
        if (familyId == null) {
            result.setStatus(-3002);
            result.setMsg(PARAM_ERROR_MSG);
            return result;
        }
        try {
            JSONObject dataInfo = new JSONObject();
            // The start request body holds only the license stored by init, so init must have run
            // with a license for it to be sent; the user identity rides on apiClient.
            dataInfo.put("license", license);

            HashMap<String, String> headers = new HashMap<>(1);
            headers.put("familyid", familyId);

            String resp = apiClient.sendRequest(BLApiUrls.APPFront.URL_UPSET_LINKAGE_TRIGGER(), headers, dataInfo.toString(), timeout);
            if (resp != null) {
                JSONObject respJson = new JSONObject(resp);
                result.setStatus(respJson.optInt("error"));
                result.setMsg(respJson.optString("msg", null));
            } else {
                //没有返回数据
                result.setStatus(-3006);
                result.setMsg(NO_RESPONSE_MSG);
            }
            return result;
        } catch (Exception e) {
            result.setStatus(-3001);
            result.setMsg(e.toString());
            return result;
        }
    }

    /**
     * APP 关闭联动
     *
     * @param familyId 家庭id
     * @return 状态结果
     */
    public final BLBaseResult stopLinkage(String familyId)  {
        BLBaseResult result = new BLBaseResult();
        if (userId == null) {
            result.setStatus(-3003);
            result.setMsg(NOT_LOGGED_IN_MSG);
            return result;
        }
        if (familyId == null) {
            result.setStatus(-3002);
            result.setMsg(PARAM_ERROR_MSG);
            return result;
        }
        try {
            JSONObject dataInfo = new JSONObject();
            // Unlike the start request, the stop body names the user and family explicitly, and
            // the family id is also repeated in the header.
            dataInfo.put("userid", userId);
            dataInfo.put("familyid", familyId);

            HashMap<String, String> headers = new HashMap<>(1);
            headers.put("familyid", familyId);

            String resp = apiClient.sendRequest(BLApiUrls.APPFront.URL_DEL_LINKAGE_TRIGGER(), headers, dataInfo.toString(), timeout);
            if (resp != null) {
                JSONObject respJson = new JSONObject(resp);
                result.setStatus(respJson.optInt("error"));
                result.setMsg(respJson.optString("msg", null));
            } else {
                //没有返回数据
                result.setStatus(-3006);
                result.setMsg(NO_RESPONSE_MSG);
            }
            return result;
        } catch (Exception e) {
            result.setStatus(-3001);
            result.setMsg(e.toString());
            return result;
        }
    }

}
