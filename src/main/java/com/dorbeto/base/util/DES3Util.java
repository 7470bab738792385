package com.dorbeto.base.util;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Triple DES (DESede, CBC, PKCS5 padding) with the app's own key, for data the app keeps on the
 * device. The cipher text is Base64 text.
 */
public class DES3Util {

    private static final String KEY = "dorbetoBaseDes3Key2018!!"; // 24 bytes
    private static final String IV = "20180101"; // 8 bytes
    private static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

    public static String encrypt(String plainText) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Throws on null, on text that is not Base64, and on anything that does not decrypt to UTF-8
     * text with this key.
     */
    public static String decrypt(String encryptText) throws Exception {
        byte[] in = Base64.decode(encryptText, Base64.NO_WRAP);
        byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(in);
        return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(out)).toString();
    }

    private static Cipher cipher(int mode) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
        DESedeKeySpec spec = new DESedeKeySpec(KEY.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, factory.generateSecret(spec), new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
