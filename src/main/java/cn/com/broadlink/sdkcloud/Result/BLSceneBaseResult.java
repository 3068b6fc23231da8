/*
 * Extends the base result with a scene ID and a family version string, both parcelled after the
 * base fields. Writing and reading must keep one order: base fields, then scene ID, then family
 * version.
 */
package cn.com.broadlink.sdkcloud.Result;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.base.BLBaseResult;

public class BLSceneBaseResult extends BLBaseResult {

	private String	sceneId;
	private String	familyVersion;

	public String getSceneId() {
		return this.sceneId;
	}

	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}

	public String getFamilyVersion() {
		return this.familyVersion;
	}

	public void setFamilyVersion(String familyVersion) {
		this.familyVersion = familyVersion;
	}

	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.sceneId);
		dest.writeString(this.familyVersion);
	}

	public BLSceneBaseResult() {
	}

	/**
	 * Reads sceneId before familyVersion because writeToParcel writes them in that order. Both are
	 * plain strings, so swapping the reads would silently exchange the values rather than fail.
	 */
	protected BLSceneBaseResult(Parcel in) {
		super(in);
		this.sceneId = in.readString();
		this.familyVersion = in.readString();
	}

	public static final Parcelable.Creator<BLSceneBaseResult>	CREATOR	= new Parcelable.Creator<BLSceneBaseResult>() {
																@Override
																public BLSceneBaseResult createFromParcel(final Parcel source) {
																	return new BLSceneBaseResult(source);
																}

																@Override
																public BLSceneBaseResult[] newArray(final int size) {
																	return new BLSceneBaseResult[size];
																}
															};

}
