package com.lanvatec.artemis.util;

import org.json.JSONException;

/**
 * Logging contract; the methods here declare no behaviour of their own.
 */
public interface Logger {

    void logError(String tag, String method, Exception e);

    void logCodes(Integer... integers);

    void logInfo(String s);

    void logInfoWithArgs(String s, Object[] args);

    void logWithArgs(String method, String tag, Object[] params, Object code);

    /**
     * May throw JSONException while building the JSON value.
     */
    Object formatJson(String param1, Object[] param2) throws JSONException;

}
