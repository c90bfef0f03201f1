package com.jaltavio.rest.guopan;

/**
 * Reply of pos_get_dish: status "1" is success, info the server's message.
 */
public class PosDish {
    private String status;
    private String info;

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }
}
