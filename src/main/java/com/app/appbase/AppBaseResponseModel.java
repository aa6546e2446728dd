package com.app.appbase;

/**
 * Base of every server answer: whether it is an error and the server's message.
 */
public class AppBaseResponseModel extends AppBaseModel {
    boolean error;
    String message;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
