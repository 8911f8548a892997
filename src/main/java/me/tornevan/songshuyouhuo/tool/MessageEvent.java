/*
 * Holds one text message, set by the constructor and read directly.
 */
package me.tornevan.songshuyouhuo.tool;

public class MessageEvent {
    public String msg;

    public MessageEvent(String msg) {
        this.msg = msg;
    }
}
