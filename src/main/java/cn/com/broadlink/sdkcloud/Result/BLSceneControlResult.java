/*
 * Adds a scene run's task id, the value cancelScene takes; the inherited parcel code writes only
 * status and msg.
 */
package cn.com.broadlink.sdkcloud.Result;

import cn.com.broadlink.base.BLBaseResult;

/**
 * 场景控制结果，taskid 用于撤销场景
 */
public class BLSceneControlResult extends BLBaseResult {

	private String	taskid;

	/**
	 * 返回任务ID
	 * 
	 * @return String
	 */
	public String getTaskid() {
		return this.taskid;
	}

	/**
	 * 设置任务ID
	 * 
	 * @param taskid
	 */
	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

}
