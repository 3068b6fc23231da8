/*
 * Adds a job ID string to the base result and makes it parcelable. writeToParcel writes the base
 * fields and then the ID, and the Parcel constructor reached through CREATOR reads them back in
 * that order.
 */
package cn.com.broadlink.sdkcloud.Result;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.base.BLBaseResult;

public class BLCloudTimerResult extends BLBaseResult {
	private String	jobId;

	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base fields must go first because the protected constructor reads them through
		// super(in) before reading the job ID; reordering either side would misalign the parcel.
		super.writeToParcel(dest, flags);
		dest.writeString(this.jobId);
	}

	public BLCloudTimerResult() {
	}

	protected BLCloudTimerResult(Parcel in) {
		super(in);
		this.jobId = in.readString();
	}

	/**
	 * Lets Android rebuild instances from a Parcel; newArray returns an array of nulls of the
	 * requested size.
	 */
	public static final Parcelable.Creator<BLCloudTimerResult>	CREATOR	= new Parcelable.Creator<BLCloudTimerResult>() {
																@Override
																public BLCloudTimerResult createFromParcel(final Parcel source) {
																	return new BLCloudTimerResult(source);
																}

																@Override
																public BLCloudTimerResult[] newArray(final int size) {
																	return new BLCloudTimerResult[size];
																}
															};

	/**
	 * 返回任务ID
	 * 
	 * @return String
	 */
	public String getJobId() {
		return this.jobId;
	}

	/**
	 * 设置任务ID
	 * 
	 * @param jobId
	 */
	public void setJobId(final String jobId) {
		this.jobId = jobId;
	}

}
