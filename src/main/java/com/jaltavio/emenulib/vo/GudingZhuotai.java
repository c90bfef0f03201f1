package com.jaltavio.emenulib.vo;

/**
 * The fixed desk (固定桌台) of this device, from the deskid, user, pass and idle elements of
 * caipu.dat.
 */
public class GudingZhuotai {
    private String mDeskID = "";
    private String mUser = "";
    private String mPass = "";
    private int mIdle;

    public String getDeskID() {
        return mDeskID;
    }

    public void setDeskID(String deskID) {
        mDeskID = deskID;
    }

    public String getUser() {
        return mUser;
    }

    public void setUser(String user) {
        mUser = user;
    }

    public void setPass(String pass) {
        mPass = pass;
    }

    public void setIdle(int idle) {
        mIdle = idle;
    }
}
