package com.jaltavio.emenulib.vo;

/**
 * A dining area (区域) from ssdept.dat: f1 id, f2 name. Desks name it by getRoomId.
 */
public class RoomInfo {
    private String mId;
    private String mName;

    public RoomInfo(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getmId() {
        return mId;
    }

    public String getmName() {
        return mName;
    }
}
