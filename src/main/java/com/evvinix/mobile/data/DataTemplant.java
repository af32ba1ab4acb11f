/*
 * Generic reply envelope: state and msg carry the outcome, data holds the typed payload, and
 * session_id and reply_count ride along. There are no setters, so values only arrive through
 * whatever fills the private fields.
 */
package com.evvinix.mobile.data;

/**
 * 服务器返回的对象数据模板 {"state":1,"msg":"","data":{...}}
 */
public class DataTemplant<T> {
    private int state;
    private String msg;
    private T data;
    private String session_id;
    private int reply_count;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public String getSession_id() {
        return session_id;
    }

    public int getReply_count() {
        return reply_count;
    }

    @Override
    public String toString() {
        // Prints state, msg and data but leaves out session_id and reply_count.
        return "DataTemplant{state=" + state + ", msg='" + msg + "', data=" + data + "}";
    }
}
