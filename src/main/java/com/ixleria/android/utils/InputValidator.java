/*
 * Static checks for user-entered text, each returning false for null or empty input, plus a helper
 * that masks the middle digits of a phone number.
 */
package com.ixleria.android.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/***
 * 参数输入是否合法验证
 */
public class InputValidator {

    /**
     * 校验用户名
     *
     * @param username
     * @return 校验通过返回true，否则返回false
     */
    public static boolean isValidUsername(String username) {
        if (TextUtils.isEmpty(username) || username.length() > 16 || username.length() < 2) {
            return false;
        }
        // Allowed characters are ASCII letters and digits, ideographs from U+4E00 to U+9FA5,
        // underscore and hyphen; the 2 to 16 length limit is checked first.
        Pattern p = Pattern.compile("^[0-9a-zA-Z\\u4e00-\\u9fa5_-]*$");
        return p.matcher(username).matches();
    }

    /**
     * 校验手机号
     *
     * @param mobile
     * @return 校验通过返回true，否则返回false
     */
    public static boolean isValidMobile(String mobile) {
        // Only the length of 11 and the leading "1" are checked; the other characters are not
        // examined.
        return !(TextUtils.isEmpty(mobile) || !mobile.startsWith("1") || mobile.length() != 11);
    }

    /**
     * 校验邮箱
     *
     * @param email
     * @return 校验通过返回true，否则返回false
     */
    public static boolean isValidEmail(String email) {
        String regex ="^([a-zA-Z0-9_\\-\\.]+)@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        return !TextUtils.isEmpty(email) && Pattern.compile(regex).matcher(email).find();
    }

    /***
     * 验证密码的合法性，长度需在6到16位之间
     * @param pswd
     * @return
     */
    public static boolean isValidPassword(String pswd) {
        return !(TextUtils.isEmpty(pswd) || pswd.length() < 6 || pswd.length() > 16);
    }

    /**
     * 验证密码的合法性，只支持字母和数字
     *
     * @param pswd
     * @return
     */
    public static boolean isValidAlphanumericCode(String pswd) {
        return !TextUtils.isEmpty(pswd) &&    // 不为空
                Pattern.compile("^[0-9a-zA-Z]+$").matcher(pswd).find() && // 只支持数字和字母
                6 >= pswd.length() && pswd.length() >= 4;  //密码不长度四个字符6字符之间
    }

    /***
     * 验证姓名，只支持2到12个中文汉字或3到20个大小写字母
     * @param name
     * @return
     */
    public static boolean isValidName(String name) {
        // Pattern.matches requires the whole name to fit one alternative, so a name mixing Chinese
        // and Latin letters fails.
        return !TextUtils.isEmpty(name) && Pattern.matches("(([\u4e00-\u9fa5]{2,12})|([a-zA-Z]{3,20}))", name);  // 姓名的合法性
    }


    /***
     * 将手机号的中时4位替换为*
     * @param mobile
     * @return
     */
    public static String maskPhoneNumber(String mobile) {
        // Replaces indexes 3 to 6, so "13812345678" becomes "138****5678". Null input, or input
        // shorter than 3 characters, throws inside the try and comes back unchanged.
        try {
            StringBuffer buffer = new StringBuffer(mobile);
            buffer.replace(3, 7, "****");
            mobile = buffer.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mobile;
    }
}
