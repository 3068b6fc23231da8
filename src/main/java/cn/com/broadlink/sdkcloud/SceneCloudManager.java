/*
 * Wraps the cloud scene endpoints for changing, running and querying scenes. Each public method
 * runs the same sequence. It rejects the call when userId is null (-3003) or an argument is
 * missing or negative (-3002), builds a body, and posts it via the shared CloudHttpClient with
 * familyid in the request map. It then copies the reply's error and msg into the result. No reply
 * gives -3006, and any exception gives -3001, including malformed JSON or a successful reply
 * without an expected data object. Calls that change scenes send the caller's family version and
 * return the server's version on success.
 */
package cn.com.broadlink.sdkcloud;

import cn.com.broadlink.base.BLAccountLoginListener;
import cn.com.broadlink.base.BLApiUrls;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.sdkcloud.Result.BLSceneBaseResult;
import cn.com.broadlink.sdkcloud.Result.BLSceneControlResult;
import cn.com.broadlink.sdkcloud.Result.BLSceneData;
import cn.com.broadlink.sdkcloud.Result.BLSceneDetail;
import cn.com.broadlink.sdkcloud.Result.BLSceneDetailResult;
import cn.com.broadlink.sdkcloud.Result.BLSceneHistroyResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * BroadLink 场景云接口
 */
final class SceneCloudManager implements BLAccountLoginListener {
    
    // 错误消息
    private static final String NOT_LOGIN_MESSAGE = "not login";
    private static final String PARAMS_ERROR_MESSAGE = "params input error";
    private static final String NO_RESPONSE_MESSAGE = "Server has no return data";
    
    String lid;
    /**
     * Only controlScene reads license, sending it as-is in the body.
     */
    String license;
    
    /**
     * A null value means not logged in. The add, delete, modify and move calls also send it as
     * userid in the body.
     */
    private String       userId              = null;
    private String       loginSession        = null;

    /**
     * The same timeout is passed to every sendRequest call in this class.
     */
    private int          timeout             = 30000;

    CloudHttpClient      httpClient          = null;
    
    @Override
    public final void onLogin(BLLoginResult loginResult) {
        // Needs httpClient to be set already (BLCloudScene.init does this); otherwise the field
        // writes below throw NullPointerException. Because the client is shared, the new identity
        // applies to every manager's later requests.
        userId = loginResult.getUserid();
        loginSession = loginResult.getLoginsession();
        httpClient.userId = userId;
        httpClient.loginSession = loginSession;
    }
    
    /**
     * 初始化参数
     */
    private void initSession(String license, String lid) {
        this.lid = lid;
        this.license = license;
        this.httpClient = CloudHttpClient.getInstance();
        // Storing lid on the shared client puts it into the identity entry of every later request,
        // timer requests included.
        this.httpClient.lid = this.lid;
    }

    /**
     * 添加场景接口
     */
    public final BLSceneBaseResult addScene(JSONObject moduleInfo,JSONObject devInfo,JSONObject subDevInfo,String familyId,String version){
        BLSceneBaseResult result = new BLSceneBaseResult();
        if (userId == null) {
            result.setStatus(-3003);
            result.setMsg(NOT_LOGIN_MESSAGE);
            return result;
        }
        
        if (moduleInfo==null||familyId==null||version==null) {
            result.setStatus(-3002);
            result.setMsg(PARAMS_ERROR_MESSAGE);
            return result;
        }

        try {
            JSONObject params = new JSONObject();
            params.put("userid", userId);
            params.put("version", version);
            // Putting a JSONObject nests it as an object in the body, not as an escaped string.
            params.put("moduleinfo", moduleInfo);
            // devInfo and subDevInfo are optional. When null they are left out of the body
            // entirely rather than sent as null.
            if (devInfo!=null) {
                params.put("devinfo", devInfo);
			}
            if (subDevInfo!=null) {
                params.put("subdevinfo", subDevInfo);
			}

            Map<String, String> headers = new HashMap<String, String>(1);
 	        // familyId travels as a header, not in the body.
 	        headers.put("familyid", familyId);
            String resp = httpClient.sendRequest(
                    BLApiUrls.APPFront.URL_ADD_SCENE(), headers, params.toString(),
                    timeout);

            if (resp != null) {
                JSONObject obj = new JSONObject(resp);
                result.setStatus(obj.optInt("error"));
                result.setMsg(obj.optString("msg", null));

                // On success, the reply's moduleid becomes the scene id and its version becomes
                // the new family version. A missing field leaves the value null.
                if (result.succeed()) {
                    result.setSceneId(obj.optString("moduleid", null));
                    result.setFamilyVersion(obj.optString("version", null));
                }
            } else {
                result.setStatus(-3006);
                result.setMsg(NO_RESPONSE_MESSAGE);
            }
        } catch (Exception e) {
            result.setStatus(-3001);
            result.setMsg(e.toString());

        }
        
        return result;
    }
    
    /**
     * 删除场景
     */
    public final BLSceneBaseResult deleteScene(String sceneId, String familyId, String version){
        BLSceneBaseResult result = new BLSceneBaseResult();
        if (userId == null) {
            result.setStatus(-3003);
            result.setMsg(NOT_LOGIN_MESSAGE);
            return result;
        }
        
        if (sceneId==null||familyId==null||version==null) {
            result.setStatus(-3002);
            result.setMsg(PARAMS_ERROR_MESSAGE);
            return result;
        }

        try {
            JSONObject params = new JSONObject();
            params.put("userid", userId);
        	params.put("moduleid", sceneId);
        	// Here familyid is sent both in the body and as a header.
        	params.put("familyid", familyId);
            params.put("version", version);

            Map<String, String> headers = new HashMap<String, String>(1);
 	        headers.put("familyid", familyId);
            String resp = httpClient.sendRequest(
                    BLApiUrls.APPFront.URL_DEL_SCENE(), headers, params.toString(),
                    timeout);

            if (resp != null) {
                JSONObject obj = new JSONObject(resp);
                result.setStatus(obj.optInt("error"));
                result.setMsg(obj.optString("msg", null));
                
                // Delete returns only the new family version. The scene id is not echoed back.
                if (result.succeed()) {
                    result.setFamilyVersion(obj.optString("version", null));
                }
            } else {
                result.setStatus(-3006);
                result.setMsg(NO_RESPONSE_MESSAGE);
            }
        } catch (Exception e) {
            result.setStatus(-3001);
            result.setMsg(e.toString());
        }
        
        
        return result;
    }
    
    /**
     * 修改场景参数
     */
    public final BLSceneBaseResult modifyScene(JSONObject moduleInfo, String familyId, String version){
        BLSceneBaseResult result = new BLSceneBaseResult();
        if (userId == null) {
            result.setStatus(-3003);
            result.setMsg(NOT_LOGIN_MESSAGE);
            return result;
        }
        
        if (moduleInfo==null||familyId==null||version==null) {
            result.setStatus(-3002);
            result.setMsg(PARAMS_ERROR_MESSAGE);
            return result;
        }

        try {
            JSONObject params = new JSONObject();
            // No separate moduleid or familyid goes into this body: only userid, version and
            // moduleInfo. familyid is in the request map alone.
            params.put("userid", userId);
            params.put("version", version);
            params.put("moduleinfo", moduleInfo);

            Map<String, String> headers = new HashMap<String, String>(1);
 	        headers.put("familyid", familyId);
            String resp = httpClient.sendRequest(
                    BLApiUrls.APPFront.URL_MODIFY_SCENE(), headers, params.toString(),
                    timeout);

            if (resp != null) {
                JSONObject obj = new JSONObject(resp);
                result.setStatus(obj.optInt("error"));
                result.setMsg(obj.optString("msg", null));
                
                // The scene id is taken from the reply's moduleid, the same way addScene reads it.
                if (result.succeed()) {
                    result.setSceneId(obj.optString("moduleid", null));
                    result.setFamilyVersion(obj.optString("version", null));
                }
            } else {
                result.setStatus(-3006);
                result.setMsg(NO_RESPONSE_MESSAGE);
            }
        } catch (Exception e) {
            result.setStatus(-3001);
            result.setMsg(e.toString());
        }
        
        
        return result;
    }
    
    /**
     * 移动场景位置
     */
    public final BLSceneBaseResult moveScene(String sceneId, String roomId, String familyId, String version){
        BLSceneBaseResult result = new BLSceneBaseResult();
        if (userId == null) {
            result.setStatus(-3003);
            result.setMsg(NOT_LOGIN_MESSAGE);
            return result;
        }
        
        // roomId is required here in addition to the fields deleteScene checks.
        if (sceneId==null||roomId==null||familyId==null||version==null) {
            result.setStatus(-3002);
            result.setMsg(PARAMS_ERROR_MESSAGE);
            return result;
        }

        try {
            // The body carries moduleid, roomid, familyid and version, so familyid appears both
            // here and in the request map.
            JSONObject params = new JSONObject();
            params.put("userid", userId);
        	params.put("moduleid", sceneId);
        	params.put("roomid", roomId);
        	params.put("familyid", familyId);
            params.put("version", version);

            Map<String, String> headers = new HashMap<String, String>(1);
 	        headers.put("familyid", familyId);
            String resp = httpClient.sendRequest(
                    BLApiUrls.APPFront.URL_MOVE_SCENE_BASE(), headers, params.toString(),
                    timeout);

            if (resp != null) {
                JSONObject obj = new JSONObject(resp);
                result.setStatus(obj.optInt("error"));
                result.setMsg(obj.optString("msg", null));

                // A successful move updates only the family version on the result.
                if (result.succeed()) {
                    result.setFamilyVersion(obj.optString("version", null));
                }
            } else {
                result.setStatus(-3006);
                result.setMsg(NO_RESPONSE_MESSAGE);
            }
        } catch (Exception e) {
            result.setStatus(-3001);
            result.setMsg(e.toString());
        }
        
        
        return result;
    }
    
    /**
     * 控制场景
     */
    public final BLSceneControlResult controlScene(String sceneId,String familyId){
    	BLSceneControlResult result = new BLSceneControlResult();
        if (userId == null) {
            result.setStatus(-3003);
            result.setMsg(NOT_LOGIN_MESSAGE);
            return result;
        }
        
        if (sceneId==null||familyId==null) {
            result.setStatus(-3002);
            result.setMsg(PARAMS_ERROR_MESSAGE);
            return result;
        }

        try {
            JSONObject params = new JSONObject();
        	params.put("moduleid", sceneId);
        	// The control body carries license instead of userid; license stays null until
        	// BLCloudScene.init has run.
        	params.put("license", license);

            Map<String, String> headers = new HashMap<String, String>(1);
 	        headers.put("familyid", familyId);
            String resp = httpClient.sendRequest(
                    BLApiUrls.APPFront.URL_CONTROL_SCENE(), headers, params.toString(),
                    timeout);

            if (resp != null) {
                JSONObject obj = new JSONObject(resp);
                result.setStatus(obj.optInt("error"));
                result.setMsg(obj.optString("msg", null));

                if (result.succeed()) {
                	// A successful reply is expected to hold a data object. If optJSONObject
                	// returns null, the chained optString throws NullPointerException, and the
                	// catch turns it into -3001 even though status was already set from the reply.
                	result.setTaskid(obj.optJSONObject("data").optString("taskid", null));
                }
            } else {
                result.setStatus(-3006);
                result.setMsg(NO_RESPONSE_MESSAGE);
            }
        } catch (Exception e) {
            result.setStatus(-3001);
            result.setMsg(e.toString());
        }
        
        
        return result;
    }
    
    /**
     * 取消场景
     */
    public final BLSceneControlResult cancelScene(String taskId,String familyId){
    	BLSceneControlResult result = new BLSceneControlResult();
        if (userId == null) {
            result.setStatus(-3003);
            result.setMsg(NOT_LOGIN_MESSAGE);
            return result;
        }
        
        if (taskId==null||familyId==null) {
            result.setStatus(-3002);
            result.setMsg(PARAMS_ERROR_MESSAGE);
            return result;
        }

        try {
            JSONObject params = new JSONObject();
        	// Only taskid goes in the body: no user id, scene id or license.
        	params.put("taskid", taskId);

            Map<String, String> headers = new HashMap<String, String>(1);
 	        headers.put("familyid", familyId);
            String resp = httpClient.sendRequest(
                    BLApiUrls.APPFront.URL_CANCEL_SCENE(), headers, params.toString(),
                    timeout);

            // Only status and message are copied. A successful cancel adds no extra data to the
            // result.
            if (resp != null) {
                JSONObject obj = new JSONObject(resp);
                result.setStatus(obj.optInt("error"));
                result.setMsg(obj.optString("msg", null));
            } else {
                result.setStatus(-3006);
                result.setMsg(NO_RESPONSE_MESSAGE);
            }
        } catch (Exception e) {
            result.setStatus(-3001);
            result.setMsg(e.toString());
        }
        
        
        return result;
    }
    
    /**
     * 查询场景执行历史
     */
    public final BLSceneHistroyResult queryHistory(String sceneId,int skip,int step,String familyId){
    	BLSceneHistroyResult result = new BLSceneHistroyResult();
        if (userId == null) {
            result.setStatus(-3003);
            result.setMsg(NOT_LOGIN_MESSAGE);
            return result;
        }
        
        // skip and step must be zero or more and are sent as-is. For example, skip 20 and step 10
        // pass the check, while step -1 returns -3002 without a request.
        if (sceneId==null||familyId==null||skip<0||step<0) {
            result.setStatus(-3002);
            result.setMsg(PARAMS_ERROR_MESSAGE);
            return result;
        }

        try {
            JSONObject params = new JSONObject();
            params.put("moduleid", sceneId);
            params.put("skip", skip);
            params.put("step", step);

            Map<String, String> headers = new HashMap<String, String>(1);
 	        headers.put("familyid", familyId);
            String resp = httpClient.sendRequest(
                    BLApiUrls.APPFront.URL_QUERY_SCENE_HISTORY(), headers, params.toString(),
                    timeout);

            if (resp != null) {
                JSONObject obj = new JSONObject(resp);
                result.setStatus(obj.optInt("error"));
                result.setMsg(obj.optString("msg", null));

                if (result.succeed()) {
                	// data must exist on success, or the next line throws and the result becomes
                	// -3001. total comes from count, which can differ from how many entries
                	// scenelist holds.
                	JSONObject data = obj.optJSONObject("data");
                	result.setTotal(data.optInt("count"));
                	
                	JSONArray array = data.optJSONArray("scenelist");
                    // A missing or empty scenelist adds nothing, leaving the result's list as the
                    // result object created it.
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // getJSONObject throws if an element is not an object. The whole call
                            // then ends as -3001, discarding entries already added along with the
                            // status read from the reply.
                            JSONObject  obj_info = array.getJSONObject(i);
                            BLSceneData sceneData = new BLSceneData(obj_info);
                            result.getSceneList().add(sceneData);
                        }
                    }
                }
            } else {
                result.setStatus(-3006);
                result.setMsg(NO_RESPONSE_MESSAGE);
            }
        } catch (Exception e) {
            result.setStatus(-3001);
            result.setMsg(e.toString());
        }
    	

    	return result;
    }
    
    /**
     * 查询场景详情
     */
    public final BLSceneDetailResult queryDetail(List<String> sceneIds,String familyId){
    	BLSceneDetailResult result = new BLSceneDetailResult();
        if (userId == null) {
            result.setStatus(-3003);
            result.setMsg(NOT_LOGIN_MESSAGE);
            return result;
        }
        
        if (sceneIds==null||familyId==null||sceneIds.isEmpty()) {
            result.setStatus(-3002);
            result.setMsg(PARAMS_ERROR_MESSAGE);
            return result;
        }

        try {
            // The body is a bare JSON array of ids, such as ["s1","s2"], not an object. An empty
            // list was rejected above.
            JSONArray params = new JSONArray(sceneIds);
            

            Map<String, String> headers = new HashMap<String, String>(1);
 	        headers.put("familyid", familyId);
            String resp = httpClient.sendRequest(
                    BLApiUrls.APPFront.URL_QUERY_SCENE_DETAIL(), headers, params.toString(),
                    timeout);

            if (resp != null) {
                JSONObject obj = new JSONObject(resp);
                result.setStatus(obj.optInt("error"));
                result.setMsg(obj.optString("msg", null));

                if (result.succeed()) {
                	
                	// scenedetail is read from the top level of the reply, unlike the history and
                	// current-scene queries, which read from data.
                	JSONArray array = obj.optJSONArray("scenedetail");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject  obj_info = array.getJSONObject(i);
                            BLSceneDetail detail = new BLSceneDetail(obj_info);
                            result.getDetail().add(detail);
                        }
                    }
                }
            } else {
                result.setStatus(-3006);
                result.setMsg(NO_RESPONSE_MESSAGE);
            }
        } catch (Exception e) {
            result.setStatus(-3001);
            result.setMsg(e.toString());
        }
    	
    	
    	return result;
    }
    
    /**
     * 查询当前控制的场景
     */
    public final BLSceneDetailResult queryCurrentScene(String familyId){
    	BLSceneDetailResult result = new BLSceneDetailResult();
        if (userId == null) {
            result.setStatus(-3003);
            result.setMsg(NOT_LOGIN_MESSAGE);
            return result;
        }
        
        if (familyId==null) {
            result.setStatus(-3002);
            result.setMsg(PARAMS_ERROR_MESSAGE);
            return result;
        }

        try {
            // The body is an empty JSON object, so the request relies on the identity and familyid
            // entries alone.
            JSONObject params = new JSONObject();

            Map<String, String> headers = new HashMap<String, String>(1);
 	        headers.put("familyid", familyId);
            String resp = httpClient.sendRequest(
                    BLApiUrls.APPFront.URL_QUERY_SCENE_CURRENT(), headers, params.toString(),
                    timeout);

            if (resp != null) {
                JSONObject obj = new JSONObject(resp);
                result.setStatus(obj.optInt("error"));
                result.setMsg(obj.optString("msg", null));

                if (result.succeed()) {
                	// tasklist sits under data. Each task is parsed into the same BLSceneDetail
                	// type that queryDetail fills, and a missing data object ends the call as
                	// -3001.
                	JSONObject data = obj.optJSONObject("data");
                	
                	JSONArray array = data.optJSONArray("tasklist");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject  obj_info = array.getJSONObject(i);
                            BLSceneDetail detail = new BLSceneDetail(obj_info);
                            result.getDetail().add(detail);
                        }
                    }
                }
            } else {
                result.setStatus(-3006);
                result.setMsg(NO_RESPONSE_MESSAGE);
            }
        } catch (Exception e) {
            result.setStatus(-3001);
            result.setMsg(e.toString());
        }


    	return result;
    }

}
