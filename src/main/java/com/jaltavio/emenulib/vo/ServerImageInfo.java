/*
 * Holds a server image's name, size and modified time, all supplied by its single constructor;
 * getter and setter names drop the field's m prefix.
 */
package com.jaltavio.emenulib.vo;

public class ServerImageInfo {
    private String mName;
    /**
     * Size and modified time are kept as longs, and no unit conversion happens here.
     */
    private long mSize;
    private long mModified_time;

    public ServerImageInfo(String mName,long mSize,long mModified_time){
        this.mName=mName;
        this.mSize=mSize;
        this.mModified_time=mModified_time;
    }

    public long getModified_time() {
        return mModified_time;
    }

    public String getName() {
        return mName;
    }

    public long getSize() {
        return mSize;
    }

    public void setModified_time(long mModified_time) {
        this.mModified_time = mModified_time;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setSize(long mSize) {
        this.mSize = mSize;
    }
}
