/*
 * Carries one user's id, name, level and password as mutable strings, alongside fixed key strings
 * for a table name and three of its columns; nothing is validated or copied.
 */
package com.jaltavio.emenulib.vo;

public class UserInfo {
    public static final String TABLE_NAME = "user_info";
    public static final String USER_ID = "user_ID";
    public static final String USER_LEVEL = "user_level";
    public static final String USER_NAME = "user_name";
    private String mId;
    private String mLevel;
    private String mName;
    private String mPassword;

    /**
     * Starts the password as an empty string rather than null, so getmPassword returns "" until
     * setmPassword is called.
     */
    public UserInfo(String id, String name, String level) {
        this.mId = id;
        this.mName = name;
        this.mLevel = level;
        mPassword = "";
    }

    public UserInfo(String id, String name, String level, String password) {
        mId = id;
        mName = name;
        mLevel = level;
        mPassword = password;
    }

    /**
     * Hard-coded to false for every instance; no field is consulted.
     */
    public boolean isCustomer() {
        return false;
    }

    public String getId() {
        return mId;
    }

    public String getLevel() {
        return mLevel;
    }

    public String getName() {
        return mName;
    }

    public String getmPassword() {
        return mPassword;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setLevel(String level) {
        mLevel = level;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setmPassword(String password) {
        mPassword = password;
    }
}
