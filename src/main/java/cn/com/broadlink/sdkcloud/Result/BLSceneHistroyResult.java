/*
 * Carries scene history: a total count plus a list of BLSceneData records on top of the base
 * result. Both are parcelled after the base fields. The total is kept separately and is never
 * derived from the list's size.
 */
package cn.com.broadlink.sdkcloud.Result;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.base.BLBaseResult;

import java.util.ArrayList;
import java.util.List;

public class BLSceneHistroyResult extends BLBaseResult {

	private int					total;
	private List<BLSceneData>	sceneList	= new ArrayList<BLSceneData>();

	public int describeContents() {
		return 0;
	}

	/**
	 * The base fields come first, then total and the list. The Parcel constructor must read them
	 * in the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(this.total);
		// writeTypedList writes the element count and then each record through
		// BLSceneData.writeToParcel. A null list is written as a marker that createTypedArrayList
		// turns back into null.
		dest.writeTypedList(this.sceneList);
	}

	public BLSceneHistroyResult() {
	}

	protected BLSceneHistroyResult(Parcel in) {
		super(in);
		this.total = in.readInt();
		// Replaces the initial empty list with a new ArrayList built through BLSceneData.CREATOR,
		// one record for each written element.
		this.sceneList = in.createTypedArrayList(BLSceneData.CREATOR);
	}

	public static final Parcelable.Creator<BLSceneHistroyResult>	CREATOR	= new Parcelable.Creator<BLSceneHistroyResult>() {
																	@Override
																	public BLSceneHistroyResult createFromParcel(final Parcel source) {
																		return new BLSceneHistroyResult(source);
																	}

																	@Override
																	public BLSceneHistroyResult[] newArray(final int size) {
																		return new BLSceneHistroyResult[size];
																	}
																};

	public int getTotal() {
		return this.total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<BLSceneData> getSceneList() {
		return this.sceneList;
	}

	public void setSceneList(List<BLSceneData> sceneList) {
		this.sceneList = sceneList;
	}

}
