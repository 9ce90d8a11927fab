package com.lordevel.app.utils;

import java.util.regex.Pattern;

/**
 * <p>Mobile phone number check: 11 digits starting with 1.</p>
 */
public class PhoneUtils {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
