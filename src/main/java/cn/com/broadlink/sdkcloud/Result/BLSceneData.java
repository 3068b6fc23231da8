/*
 * Represents one scene run record, built either from a JSON object or from a Parcel. The JSON
 * constructor maps keys to fields, with sceneId taken from the moduleid key. writeToParcel and the
 * Parcel constructor move the six fields in one fixed order, which lets history results carry
 * lists of these records.
 */
package cn.com.broadlink.sdkcloud.Result;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class BLSceneData implements Parcelable {

	private String	sceneId;
	private String	taskId;
	private String	taskTime;
	private String	name;
	private String	result;
	private int		nextDelay;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.sceneId);
		dest.writeString(this.taskId);
		dest.writeString(this.taskTime);
		dest.writeString(this.name);
		dest.writeString(this.result);
		dest.writeInt(this.nextDelay);
	}

	public BLSceneData() {
	}

	/**
	 * A null object leaves every field at its default: null strings and a zero delay.
	 */
	public BLSceneData(JSONObject main) {
		if (main != null) {
			// The null fallback makes a missing key yield null rather than an empty string; for
			// example {"name":"x"} gives taskId null and name "x".
			this.sceneId = main.optString("moduleid", null);
			this.taskId = main.optString("taskid", null);
			this.taskTime = main.optString("tasktime", null);
			this.name = main.optString("name", null);
			// Unlike the lines above, optString without a fallback returns an empty string when
			// result is absent. optInt returns 0 for a missing or non-numeric nextdelay.
			this.result = main.optString("result");
			this.nextDelay = main.optInt("nextdelay");
		}
	}

	/**
	 * Must read in exactly the order writeToParcel writes: five strings, then the int.
	 */
	protected BLSceneData(Parcel in) {
		this.sceneId = in.readString();
		this.taskId = in.readString();
		this.taskTime = in.readString();
		this.name = in.readString();
		this.result = in.readString();
		this.nextDelay = in.readInt();
	}

	public static final Creator<BLSceneData>	CREATOR	= new Creator<BLSceneData>() {
															@Override
															public BLSceneData createFromParcel(final Parcel source) {
																return new BLSceneData(source);
															}

															@Override
															public BLSceneData[] newArray(final int size) {
																return new BLSceneData[size];
															}
														};

	public String getSceneId() {
		return this.sceneId;
	}

	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}

	public String getTaskId() {
		return this.taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskTime() {
		return this.taskTime;
	}

	public void setTaskTime(String taskTime) {
		this.taskTime = taskTime;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getResult() {
		return this.result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getNextDelay() {
		return this.nextDelay;
	}

	public void setNextDelay(int nextDelay) {
		this.nextDelay = nextDelay;
	}

}
