/*
 * Adds a linkage rule ID to the base result and carries it across a Parcel. writeToParcel writes
 * the base fields and then the rule ID. The protected Parcel constructor, reached through CREATOR,
 * reads them back in the same order.
 */
package cn.com.broadlink.sdkcloud.Result;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.base.BLBaseResult;

public final class BLLinkageInfoResult extends BLBaseResult {
	private String	ruleId;

	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(final Parcel dest, final int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.ruleId);
	}

	public BLLinkageInfoResult() {
	}

	/**
	 * Must mirror writeToParcel: super(in) consumes the base fields before the rule ID string is
	 * read. A null rule ID is written as null and read back as null.
	 */
	protected BLLinkageInfoResult(final Parcel in) {
		super(in);
		this.ruleId = in.readString();
	}

	public static final Parcelable.Creator<BLLinkageInfoResult>	CREATOR	= new Parcelable.Creator<BLLinkageInfoResult>() {
																	@Override
																	public BLLinkageInfoResult createFromParcel(final Parcel source) {
																		return new BLLinkageInfoResult(source);
																	}

																	@Override
																	public BLLinkageInfoResult[] newArray(final int size) {
																		return new BLLinkageInfoResult[size];
																	}
																};

	/**
	 * 获取规则ID
	 * 
	 * @return String
	 */
	public final String getRuleId() {
		return this.ruleId;
	}

	/**
	 * 设置规则ID
	 * 
	 * @param ruleId
	 */
	public final void setRuleId(final String ruleId) {
		this.ruleId = ruleId;
	}

}
