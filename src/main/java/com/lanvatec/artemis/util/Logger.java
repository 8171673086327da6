package com.lanvatec.artemis.util;

import org.json.JSONException;

/**
 * Callbacks of a screen's requests, called by {@link RequestHelper}: logInfoWithArgs when a request
 * starts, formatJson to send it and return the server's reply, then logWithArgs with that reply or
 * logError when it fails. logCodes and logInfo are not called.
 */
public interface Logger {

    void logError(String tag, String method, Exception e);

    void logCodes(Integer... integers);

    void logInfo(String s);

    void logInfoWithArgs(String method, Object[] args);

    void logWithArgs(String method, String tag, Object[] args, Object result);

    /**
     * May throw JSONException while building the JSON value.
     */
    Object formatJson(String method, Object[] args) throws JSONException;

}
