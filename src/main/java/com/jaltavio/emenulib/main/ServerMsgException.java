package com.jaltavio.emenulib.main;

/**
 * An error reply of the restaurant server (login refused, "err:" replies, &lt;describe&gt;), with the
 * server's text as its message. Unchecked, since the ServerClient calls declare no throws.
 */
public class ServerMsgException extends RuntimeException {

    public ServerMsgException(String msg) {
        super(msg);
    }
}
