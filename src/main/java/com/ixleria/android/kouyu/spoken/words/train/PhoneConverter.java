/*
 * Rewrites, in place, each phone code in a scored-phone list into the phonetic text to display,
 * using an exact-match chain of string comparisons. Codes not in the chain are left as they are.
 * No output string equals any input code, so running the conversion a second time over the same
 * list changes nothing.
 */
package com.ixleria.android.kouyu.spoken.words.train;

import com.ixleria.android.kouyu.spoken.model.WordResponse;

import java.util.List;

public class PhoneConverter {
    /**
     * Mutates the beans and returns nothing. A null or empty list is a no-op. The conversion must
     * run before the phones are rendered, because rendering measures each converted string's
     * length.
     */
    public static void convertPhonetics(List<WordResponse.ObjBean.PhoneBean> phoneBeanList) {
        if (phoneBeanList == null || phoneBeanList.size() <= 0) {
            return;
        }

        // Comparisons are case-sensitive and put the literal first, so a null phone matches
        // nothing and stays null. Upper-case codes such as "IH" also pass through unchanged.
        for (WordResponse.ObjBean.PhoneBean phoneBean : phoneBeanList) {
            if ("ih".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("\u026a");
            } else if ("ax".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("\u0259");
            } else if ("oh".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("\u0252");
            } else if ("uh".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("\u028a");
            } else if ("ah".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("\u028c");
            } else if ("eh".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("e");
            } else if ("ae".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("\u00e6");
            } else if ("iy".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("i");
            } else if ("er".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("\u025c");
            } else if ("axr".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("\u025a");
            } else if ("ao".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("\u0254");
            } else if ("uw".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("u");
            } else if ("aa".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("\u0251");
            } else if ("ey".equals(phoneBean.getPhone())) {
                // Diphthong codes map to two-character strings, so a bean's phone can grow from
                // one symbol to two. Span ranges built from getPhone().length() then cover both
                // characters.
                phoneBean.setPhone("e\u026a");
            } else if ("ay".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("a\u026a");
            } else if ("oy".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("\u0254\u026a");
            } else if ("aw".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("a\u028a");
            } else if ("ow".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("\u0259\u028a");
            } else if ("ia".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("\u026a\u0259");
            } else if ("ea".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("\u025b\u0259");
            } else if ("ua".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("\u028a\u0259");
            } else if ("th".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("\u03b8");
            } else if ("dh".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("\u00f0");
            } else if ("sh".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("\u0283");
            } else if ("zh".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("\u0292");
            } else if ("ch".equals(phoneBean.getPhone())) {
                // Affricate codes also become two characters: a plain letter followed by an
                // escaped symbol.
                phoneBean.setPhone("t\u0283");
            } else if ("jh".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("d\u0292");
            } else if ("hh".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("h");
            } else if ("ng".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("\u014b");
            } else if ("y".equals(phoneBean.getPhone())) {
                phoneBean.setPhone("j");
            }
        }
    }
}
