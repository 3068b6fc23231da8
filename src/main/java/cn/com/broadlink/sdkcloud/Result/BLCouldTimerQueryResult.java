/*
 * Holds the timer list from a cloud query as a JSON array on top of the base result; the array is
 * null until it is set.
 */
package cn.com.broadlink.sdkcloud.Result;

import cn.com.broadlink.base.BLBaseResult;

import org.json.JSONArray;

public final class BLCouldTimerQueryResult extends BLBaseResult {
	private JSONArray	timeArray;

	/**
	 * 获取定时数组
	 * 
	 * @return JSONArray
	 */
	public final JSONArray getTimeArray() {
		return this.timeArray;
	}

	/**
	 * 设置定时数组
	 * 
	 * @param jsonArray
	 */
	public final void setTimeArray(final JSONArray jsonArray) {
		this.timeArray = jsonArray;

	}

}
