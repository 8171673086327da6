/*
 * Shows short Android toasts from a string or a string resource id. It does nothing for a null
 * context, an id of 0 or below, or a null or empty text.
 */
package com.lanvatec.artemis.util;

import android.content.Context;
import android.widget.Toast;

/**
 * toast util.
 *
 *
 */
public class ToastUtil {

    public static void showToast(Context context, int msgId) {
        if (context != null && msgId > 0) {
            display(context, context.getResources().getString(msgId));
        }
    }

    public static void showToast(Context context, String text) {
        if (context != null && text != null && !"".equals(text)) {
            display(context, text);
        }
    }

    public static void display(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
