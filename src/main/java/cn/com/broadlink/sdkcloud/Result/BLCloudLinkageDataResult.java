/*
 * Carries three linkage-related JSON arrays of a cloud result: device info, linkage rules and
 * linkage modules. They sit on top of the base result fields. Each array is held by reference and
 * stays null until its setter is called.
 */
package cn.com.broadlink.sdkcloud.Result;

import cn.com.broadlink.base.BLBaseResult;

import org.json.JSONArray;

public final class BLCloudLinkageDataResult extends BLBaseResult {
	/**
	 * Stored as the setter receives it, not copied, so later changes made to the same array
	 * through another reference show up here.
	 */
	private JSONArray	devinfoArray;

	private JSONArray	linkageArray;

	private JSONArray	moduleArray;

	/**
	 * 得到设备信息数组
	 * 
	 * @return
	 */
	public final JSONArray getDevinfoArray() {
		return this.devinfoArray;
	}

	/**
	 * 设置设备信息数组
	 * 
	 * @param devinfoArray
	 */
	public final void setDevinfoArray(final JSONArray devinfoArray) {
		this.devinfoArray = devinfoArray;
	}

	/**
	 * 返回联动规则数组
	 * 
	 * @return
	 */
	public final JSONArray getLinkageArray() {
		return this.linkageArray;
	}

	/**
	 * 设置联动规则数组
	 * 
	 * @param linkageArray
	 */
	public final void setLinkageArray(final JSONArray linkageArray) {
		this.linkageArray = linkageArray;
	}

	/**
	 * 得到联动模块数组
	 * 
	 * @return
	 */
	public final JSONArray getModuleArray() {
		return this.moduleArray;
	}

	/**
	 * 设置联动模块数组
	 * 
	 * @param moduleArray
	 */
	public final void setModuleArray(final JSONArray moduleArray) {
		this.moduleArray = moduleArray;
	}

}
