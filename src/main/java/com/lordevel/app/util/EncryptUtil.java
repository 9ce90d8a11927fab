package com.lordevel.app.util;

import android.util.Base64;

import com.lordevel.R;
import com.lordevel.app.act.CustomApplication;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>Encrypts a request payload: AES/ECB/PKCS5Padding with the key of the string resource
 * encrypt_key (UTF-8, 16 bytes), answered as Base64 text without line breaks.</p>
 */
public class EncryptUtil {

    public static String encrypt(String plain) throws Exception {
        String key = CustomApplication.getInstance().getString(R.string.encrypt_key);
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        byte[] encrypted = cipher.doFinal(plain.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
