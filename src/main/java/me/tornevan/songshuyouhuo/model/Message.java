package me.tornevan.songshuyouhuo.model;

/**
 * The server's answer to a request: a code (0 for success), a message, and an id where the request
 * made or found one.
 */
public class Message {

    private int code;
    private String msg;
    private String id;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getId() {
        return id;
    }
}
