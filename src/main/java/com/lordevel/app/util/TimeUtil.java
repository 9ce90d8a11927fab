package com.lordevel.app.util;

/**
 * <p>Time stamps of requests.</p>
 */
public class TimeUtil {

    /** Milliseconds since the epoch. */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }
}
