package com.jaltavio.emenulib.vo;

/**
 * A return or gift reason from tuidyy.dat: f1 id, f2 name, f3 type ("02" = gift reason).
 */
public class ReasonInfo {
    private String mId;
    private String mName;
    private String mType;

    public ReasonInfo(String id, String name, String type) {
        mId = id;
        mName = name;
        mType = type;
    }

    public String getmId() {
        return mId;
    }

    public String getmName() {
        return mName;
    }

    public String getmType() {
        return mType;
    }
}
