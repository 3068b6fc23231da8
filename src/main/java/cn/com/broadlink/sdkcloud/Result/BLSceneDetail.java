/*
 * Copies one scene-detail or running-task JSON object into read-only fields. Nothing is validated,
 * so any getter may return null.
 */
package cn.com.broadlink.sdkcloud.Result;

import org.json.JSONObject;

/**
 * 场景详情，由场景详情或正在执行的任务的 JSON 对象构造
 */
public class BLSceneDetail {

	private String		sceneId;
	private String		taskId;
	private JSONObject	moduleInfo;
	private JSONObject	devInfo;
	private JSONObject	subDevInfo;

	/**
	 * A null object leaves every field null; missing keys give null as well.
	 */
	public BLSceneDetail(JSONObject main) {
		if (main != null) {
			// The scene id is read from the moduleid key, which is the key scene answers use for
			// it.
			this.sceneId = main.optString("moduleid", null);
			this.taskId = main.optString("taskid", null);
			// optJSONObject also gives null when the key holds something other than an object,
			// such as a string.
			this.moduleInfo = main.optJSONObject("moduleinfo");
			this.devInfo = main.optJSONObject("devinfo");
			this.subDevInfo = main.optJSONObject("subdevinfo");
		}
	}

	public String getSceneId() {
		return this.sceneId;
	}

	public String getTaskId() {
		return this.taskId;
	}

	public JSONObject getModuleInfo() {
		return this.moduleInfo;
	}

	public JSONObject getDevInfo() {
		return this.devInfo;
	}

	public JSONObject getSubDevInfo() {
		return this.subDevInfo;
	}

}
