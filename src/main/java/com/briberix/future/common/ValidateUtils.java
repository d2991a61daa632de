/*
 * Checks login form input: phone numbers by pattern, passwords and verification codes by trimmed
 * length.
 */
package com.briberix.future.common;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class ValidateUtils {


    public static boolean isPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // Accepts exactly 11 digits starting with 13, 14, 15, 17 or 18; "13800000000" passes.
        return Pattern.matches("^(1[34578]){1}\\d{9}$", phone);
    }

    /**
     * 验证密码是否符合规则
     */
    public static boolean isValidPassword(String pwd) {
        // Passes when the trimmed password has at least 6 characters; null input throws.
        if (pwd.trim().length() > 5) {
            return true;
        }
        return false;
    }

    /**
     * 验证验证码
     */
    public static boolean isValidCode(String code) {
        if (code.trim().length() == 4) {
            return true;
        }
        return false;
    }

}
