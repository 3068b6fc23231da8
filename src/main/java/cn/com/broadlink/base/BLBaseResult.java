/*
 * Holds the status code and message that every cloud answer shares, and writes them to an Android
 * Parcel. status starts at 0, so a result whose status was never set reports succeed() as true.
 */
package cn.com.broadlink.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 接口返回结果基类
 */
public class BLBaseResult implements Parcelable {
    /** 状态码，0 表示成功 */
    private int status;
    /** 状态描述 */
    private String msg;

    public BLBaseResult() {
    }

    /**
     * Reads status and then msg, the order writeToParcel writes them. Subclasses must read their
     * own fields after calling this constructor.
     */
    protected BLBaseResult(Parcel in) {
        this.status = in.readInt();
        this.msg = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.msg);
    }

    /**
     * 是否成功
     *
     * @return 状态码为 0 时返回 true
     */
    public boolean succeed() {
        return this.status == 0;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
