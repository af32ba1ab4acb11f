/*
 * Holds a single message string with a getter and setter.
 */
package com.evvinix.mobile.module.personal.bean;

public class RefuseMsgBean {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
