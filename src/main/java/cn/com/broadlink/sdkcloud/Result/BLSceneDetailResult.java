/*
 * Holds a list of scene details on the base result. The list starts empty rather than null, though
 * setDetail can store null.
 */
package cn.com.broadlink.sdkcloud.Result;

import cn.com.broadlink.base.BLBaseResult;

import java.util.ArrayList;
import java.util.List;

public class BLSceneDetailResult extends BLBaseResult {

	private List<BLSceneDetail>	detail	= new ArrayList<BLSceneDetail>();

	public List<BLSceneDetail> getDetail() {
		return this.detail;
	}

	public void setDetail(List<BLSceneDetail> detail) {
		this.detail = detail;
	}
}
