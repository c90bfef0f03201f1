/*
 * Response body of the face service, filled by Gson after FaceDataInterceptor rewrites the raw
 * JSON; token holds the login token that was moved out of data, and data holds the face search
 * result.
 */
package com.jaltavio.rest.faceApi;

import java.io.Serializable;

public class FaceData implements Serializable {
    private String token;
    private int rel; //0-成功
    private String msg;
    private MemberResult data;

    public String getToken() {
        return token;
    }

    public int getRel() {
        return rel;
    }

    public String getMsg() {
        return msg;
    }

    public MemberResult getData() {
        return data;
    }

    // 人脸搜索结果
    public class MemberResult {
        String mem_no;
        String user_info;

        public String getMem_no() {
            return mem_no;
        }

        public String getUser_info() {
            return user_info;
        }
    }
}
