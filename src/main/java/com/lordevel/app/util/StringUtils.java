package com.lordevel.app.util;

import com.lordevel.R;
import com.lordevel.app.act.CustomApplication;

/**
 * <p>String helpers: full urls of server paths, page titles, null-safe text.</p>
 */
public class StringUtils {

    /** An absolute http(s) url as it is; a path joined to api_base_url; null or "" gives "". */
    public static String getFullUrl(String url) {
        if (url == null || url.length() == 0) return "";
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) return url;
        // api_base_url ends with "/" (Retrofit requires it of the same setting).
        String base = CustomApplication.getInstance().getString(R.string.api_base_url);
        while (url.startsWith("/")) url = url.substring(1);
        return base + url;
    }

    /** A page title for display: trimmed, with line breaks and runs of blanks made one space. */
    public static String format(String title) {
        if (title == null) return "";
        return title.replaceAll("\\s+", " ").trim();
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** The two texts joined, a null one counting as "". */
    public static String concat(String first, String second) {
        return nullToEmpty(first) + nullToEmpty(second);
    }
}
