/*
 * Log helpers: tagFor builds a prefixed class-name log tag, and stripControlChars removes control
 * and Unicode "Other" category characters from a message, giving an empty string for null.
 */
package com.amazon.avls.experience.util;

import android.os.Build;

public final class LogUtils {

    public static String tagFor(final Class<?> clazz) {
        final String className = "FireTV-AVLS:" + clazz.getSimpleName();
        // Older releases limit log tags to 23 characters.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 && className.length() > 23) {
            return className.substring(0, 23);
        }
        return className;
    }

    public static String stripControlChars(final String msg) {
        if (msg != null) {
            return msg.replaceAll("[\\p{Cntrl}\\p{C}]", "");
        }
        return "";
    }
}
