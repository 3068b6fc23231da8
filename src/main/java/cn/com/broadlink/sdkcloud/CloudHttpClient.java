/*
 * Sends POST requests that carry one shared account identity built from userId, loginSession and
 * lid. The timer and scene managers in this package write those fields directly, then call
 * sendRequest. sendRequest merges the caller's map with an encoded identity entry before handing
 * everything to the inherited post.
 */
package cn.com.broadlink.sdkcloud;

import android.util.Base64;

import cn.com.broadlink.base.BLAccountTrustManager;
import cn.com.broadlink.base.BLBaseHttpAccessor;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.TrustManager;

import org.json.JSONObject;

public class CloudHttpClient extends BLBaseHttpAccessor {
	/**
	 * These three fields are package-private so the managers can write them. They stay null until
	 * written, and a null one is dropped from the identity JSON.
	 */
	String userId;
	String loginSession;
	String lid;
	
	private static CloudHttpClient instance = null;
	
	private CloudHttpClient(){
		
	}

	/**
	 * The class lock guards creation, so concurrent first calls end up sharing one instance.
	 */
	public static CloudHttpClient getInstance() {
		synchronized (CloudHttpClient.class) {
			if (instance == null) {
				instance = new CloudHttpClient();
			}
		}
		return instance;
	}
	
	private Map<String,String> buildRequestParams(Map<String,String> param){
		
		// 创建请求参数identity
		
		Map<String,String> identityMap = new HashMap<String,String>();
        identityMap.put("userid", userId);
        identityMap.put("loginsession", loginSession);
        identityMap.put("lid", lid);
        
        // identity is Base64 of the map as JSON text, like {"userid":...,"loginsession":...,
        // "lid":...}. Null fields are left out, and NO_WRAP keeps it free of line breaks.
        String identity = Base64.encodeToString(new JSONObject(identityMap).toString().getBytes(), Base64.NO_WRAP);

        Map<String,String> params = new HashMap<String,String>();
        params.put("identity", identity);
        // 合并参数
        if (param!=null&&!param.isEmpty()) {
			for (String key : param.keySet()) {
				params.put(key, param.get(key));
			}
		}
        
        return params;
	}
	
	/**
	 * 发起Post请求
	 */
	public final String sendRequest(String url,
			Map<String, String> param, String body,int timeout) {
		// A null body throws NullPointerException here. The body is encoded with the platform
		// default charset, and each call builds a fresh BLAccountTrustManager.
		return post(url, buildRequestParams(param),
				body.getBytes(), timeout,
				new TrustManager[] { new BLAccountTrustManager() });
	}
	
	private void setUserId(String userId){
		this.userId = userId;
	}
	
	private void setLoginSession(String loginSession){
		this.loginSession = loginSession;
	}
	
	private void setLid(String lid){
		this.lid = lid;
	}
	
}
