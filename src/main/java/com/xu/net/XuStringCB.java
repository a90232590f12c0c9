package com.xu.net;

/**
 * Answer of XuHttp.httpStr, called on the main thread.
 */
public interface XuStringCB {
    void onSuccess(String body);

    /**
     * @param code the HTTP status, or -1 when no answer came
     */
    void onFaileure(int code, Exception e);
}
