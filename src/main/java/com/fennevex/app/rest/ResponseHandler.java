package com.fennevex.app.rest;

/**
 * The result of one server call: whether it was executed (a 2xx reply), its value and a message.
 */
public class ResponseHandler {

    private boolean executed;
    private Object value;
    private String message = "";

    public boolean isExecuted() {
        return executed;
    }

    public void setExecuted(boolean executed) {
        this.executed = executed;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ResponseHandler{executed=" + executed + ", value=" + value + ", message='" + message + "'}";
    }
}
