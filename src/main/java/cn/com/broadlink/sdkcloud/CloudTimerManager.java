/*
 * Wraps the cloud timer endpoints. Each public method checks login and then its arguments, builds
 * a JSON body, and posts it through the shared CloudHttpClient with familyid in the request map.
 * It then turns the reply into a result object. Status follows one pattern: -3003 when not logged
 * in, -3002 for bad arguments, the reply's error field when a reply arrives, -3006 when none does,
 * and -3001 for any exception. httpClient has to be set by initSession before onLogin runs,
 * because onLogin writes through it.
 */
package cn.com.broadlink.sdkcloud;

import cn.com.broadlink.base.BLAccountLoginListener;
import cn.com.broadlink.base.BLApiUrls;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.sdkcloud.Result.BLCloudTimerResult;
import cn.com.broadlink.sdkcloud.Result.BLCouldTimerQueryResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * BroadLink 定时云接口
 */
public final class CloudTimerManager implements BLAccountLoginListener {
    /**
     * 错误消息
     */
    private static final String NOT_LOGIN_MESSAGE = "not login";
    private static final String PARAMS_ERROR_MESSAGE = "params input error";
    private static final String NO_RESPONSE_MESSAGE = "Server has no return data";

    String lid;
    String license;

    /**
     * A null value means not logged in. Every public method checks it first and returns -3003
     * without sending anything.
     */
    private String userId = null;
    private String loginSession = null;

    /**
     * The same value is passed unchanged to every sendRequest call in this class.
     */
    private int timeout = 30000;

    CloudHttpClient httpClient = null;
    
    @Override
    public final void onLogin(BLLoginResult loginResult) {
        // Needs httpClient to be set already by BLCloudTimer.init. Writing the identity to the
        // shared client also affects the scene manager.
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
        // Storing lid on the shared client puts it into the identity entry of every later request.
        httpClient.lid = this.lid;
    }

    /**
     * 添加定时器
     */
    public final BLCloudTimerResult addCloudTimer(JSONObject timerObj,String familyId){

    	BLCloudTimerResult result = new BLCloudTimerResult();
		 
		 // Login is checked before arguments, so a logged-out call with null arguments reports
		 // -3003, not -3002.
		 if (userId == null) {
		 result.setStatus(-3003);
		 result.setMsg(NOT_LOGIN_MESSAGE);
		 return result;
		 }
		 
		 if (timerObj==null||familyId==null) {
		 result.setStatus(-3002);
		 result.setMsg(PARAMS_ERROR_MESSAGE);
		 return result;
		 }
		 
		 try {

		 // familyid travels only in the request map, and the caller's timer JSON is sent unchanged
		 // as the body.
		 Map<String, String> headers = new HashMap<String, String>(1);
	     headers.put("familyid", familyId);
	     String resp = httpClient.sendRequest( BLApiUrls.APPFront.URL_ADD_CLOUD_TIMER(), headers, timerObj.toString(), timeout);
		 
		 if (resp != null) {
		 
		 JSONObject obj = new JSONObject(resp);
		 // optInt gives 0 when error is missing, so a reply without that field gets status 0. A
		 // missing msg leaves the message null.
		 result.setStatus(obj.optInt("error"));
		 result.setMsg(obj.optString("msg", null));

		 // jobid is read only on success. Otherwise it stays unset on the result.
		 if (result.succeed()) {
		 //设置对象的数据
			 result.setJobId(obj.optString("jobid", null));
		 }
		 } else {
		 result.setStatus(-3006);
		 result.setMsg(NO_RESPONSE_MESSAGE);
		 }
		 } catch (Exception e) {
		 // Any exception, including a reply that is not valid JSON, becomes -3001 with the
		 // exception text as the message. This overwrites any status already set from the reply.
		 result.setStatus(-3001);
		 result.setMsg(e.toString());
		 }
		 
		 return result;
		 
    }
    
    /**
     * 删除定时器
     */
    public final BLBaseResult deleteCloudTimer(String jobId,int actionType,String familyId){
    	BLBaseResult result = new BLBaseResult();
		 
		 if (userId == null) {
		 result.setStatus(-3003);
		 result.setMsg(NOT_LOGIN_MESSAGE);
		 return result;
		 }
		 
		 // actionType must be 0 or 1. For example, 2 or -1 returns -3002 without sending a
		 // request.
		 if (jobId ==null||familyId==null||actionType<0||actionType>1) {
		 result.setStatus(-3002);
		 result.setMsg(PARAMS_ERROR_MESSAGE);
		 return result;
		 }
		 
		 try {
			//请求参数
		    JSONObject body = new JSONObject();
		    
		    // The body holds only jobid and actiontype. No userid is sent here.
		    body.put("jobid", jobId);
		    body.put("actiontype", actionType);
			  
		 Map<String, String> headers = new HashMap<String, String>(1);
	     headers.put("familyid", familyId);
	     String resp = httpClient.sendRequest(BLApiUrls.APPFront.URL_DEL_CLOUD_TIMER(), headers, body.toString(), timeout);
		 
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
     * 修改定时器
     */
    public final BLCloudTimerResult modifyCloudTimer(JSONObject timerObj,String jobId,String familyId){

    	BLCloudTimerResult result = new BLCloudTimerResult();
		 
		 if (userId == null) {
		 result.setStatus(-3003);
		 result.setMsg(NOT_LOGIN_MESSAGE);
		 return result;
		 }
		 
		 if (jobId ==null||familyId == null||timerObj == null) {
		 result.setStatus(-3002);
		 result.setMsg(PARAMS_ERROR_MESSAGE);
		 return result;
		 }
		 
		 // timerObj is changed in place: jobid is added to the caller's own object before sending,
		 // replacing any jobid it already held.
		 try {
		 //修改参数
			 timerObj.put("jobid", jobId);
		 
		//参数设置
		 Map<String, String> headers = new HashMap<String, String>(1);
	     headers.put("familyid", familyId);
	     String resp = httpClient.sendRequest(BLApiUrls.APPFront.URL_MODIFY_CLOUD_TIMER(), headers, timerObj.toString(), timeout);
		 
		 if (resp != null) {
		 
		 JSONObject obj = new JSONObject(resp);
		 result.setStatus(obj.optInt("error"));
		 result.setMsg(obj.optString("msg", null));

		 if (result.succeed()) {
			//设置返回数据
			 result.setJobId(obj.optString("jobid", null));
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
     * 查询场景定时器列表
     */
    public final BLCouldTimerQueryResult querySceneTimers(String sceneId,String familyId){

    	BLCouldTimerQueryResult result = new BLCouldTimerQueryResult();
		 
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
		 
		 // type is always 1 here and in queryDeviceTimers. The two methods use the same query URL
		 // and differ only in sending sceneid versus did, and in reading scenetimers versus
		 // devtimers.
		 JSONObject params = new JSONObject();
		 params.put("userid", userId);
		 params.put("type", 1);
		 params.put("familyid", familyId);
		 params.put("sceneid", sceneId);
			  
		 Map<String, String> headers = new HashMap<String, String>(1);
	     headers.put("familyid", familyId);
	     String resp = httpClient.sendRequest(BLApiUrls.APPFront.URL_QUERY_CLOUD_TIMER(), headers, params.toString(), timeout);
		 
		 if (resp != null) {
		 
		 JSONObject obj = new JSONObject(resp);
		 result.setStatus(obj.optInt("error"));
		 result.setMsg(obj.optString("msg", null));

		 if (result.succeed()) {
			 // optJSONArray returns null when the key is missing or is not an array, so a
			 // successful result can still hold a null array.
			 result.setTimeArray(obj.optJSONArray("scenetimers"));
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
     * 查询设备定时器列表
     */
    public final BLCouldTimerQueryResult queryDeviceTimers(String did,String subdid,String familyId){

    	BLCouldTimerQueryResult result = new BLCouldTimerQueryResult();
		 
		 if (userId == null) {
		 result.setStatus(-3003);
		 result.setMsg(NOT_LOGIN_MESSAGE);
		 return result;
		 }
		 
		 // subdid is optional and is not checked here. It is added to the body only when non-null.
		 if (did==null||familyId==null) {
		 result.setStatus(-3002);
		 result.setMsg(PARAMS_ERROR_MESSAGE);
		 return result;
		 }
		 
		 try {
		 
		 JSONObject params = new JSONObject();
		 params.put("userid", userId);
		 params.put("type", 1);
		 params.put("familyid", familyId);
		 params.put("did", did);
		 //子设备数据添加
		 if (subdid!=null) {
			 params.put("subdid", subdid);
		 }	  
		 Map<String, String> headers = new HashMap<String, String>(1);
	     headers.put("familyid", familyId);
	     String resp = httpClient.sendRequest(BLApiUrls.APPFront.URL_QUERY_CLOUD_TIMER(), headers, params.toString(), timeout);
		 
		 if (resp != null) {
		 
		 JSONObject obj = new JSONObject(resp);
		 result.setStatus(obj.optInt("error"));
		 result.setMsg(obj.optString("msg", null));

		 if (result.succeed()) {
			 // The device query reads its list from devtimers, not scenetimers.
			 result.setTimeArray(obj.optJSONArray("devtimers"));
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
