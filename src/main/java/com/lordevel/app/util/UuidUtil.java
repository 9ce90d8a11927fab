package com.lordevel.app.util;

import java.util.UUID;

/**
 * <p>Random unique ids of requests.</p>
 */
public class UuidUtil {

    public static String getUuid() {
        return UUID.randomUUID().toString();
    }
}
