/*
 * Provides static string helpers for UI code: stripping whitespace, making UUIDs and MD5 strings,
 * dropping supplementary code points, counting a weighted length, and parsing a small HTML-like
 * rich-text format. cutStringByTag splits raw markup into audio, img, div and p segments plus the
 * text between them, then removes empty p segments. The getters read one attribute from a segment
 * through getAttrValueFromTag, which returns the value from the last matching tag. The numeric
 * getters parse that value as a double and round it, falling back to 0. No state is shared between
 * calls.
 */
package com.ixleria.android.im.uikit.common.util.string;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理帮助类
 */
public class StringUtil {

    /**
     * Truncates rather than rounds, so 0.756f gives "75%"; Locale.US keeps the digits ASCII.
     */
    public static String getPercentString(float percent) {
        return String.format(Locale.US, "%d%%", (int) (percent * 100));
    }

    /**
     * 删除字符串中的各种空白字符
     *
     * @param inputStr 输入的字符串
     * @return 返回过滤后的字符串
     */
    public static String removeBlanks(final String inputStr) {
        if (inputStr == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(inputStr);
        // Walks backwards so that deleteCharAt does not shift the indices still to be visited.
        for (int i = sb.length() - 1; i >= 0; i--) {
            final char ch = sb.charAt(i);
            if (' ' == ch || '\n' == ch || '\t' == ch || '\r' == ch) {
                sb.deleteCharAt(i);
            }
        }
        return sb.toString();
    }

    /**
     * 生成32位UUID不包含"-"
     */
    public static String get32UUID() {
        // The standard 36-character UUID text has four hyphens, and removing them leaves 32 hex
        // characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * 判断字符串是否为空
     */
    public static boolean isEmpty(String input) {
        return TextUtils.isEmpty(input);
    }


    /**
     * 生成36位UUID
     */
    public static String get36UUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 生成MD5码
     */
    public static String makeMd5(final String info) {
        return MD5.getStringMD5(info);

    }

    /**
     * 过滤非BMP字符
     */
    public static final String filterUCS4(String s) {
        // Fast path: equal code point and char counts mean there are no surrogate pairs, so the
        // input is returned as is; null and empty also return unchanged.
        if (TextUtils.isEmpty(s) || s.codePointCount(0, s.length()) == s.length()) {
            return s;
        }

        StringBuilder sb = new StringBuilder();
        int offset = 0;
        while (offset < s.length()) {
            int codepoint = s.codePointAt(offset);
            // Advancing by charCount (2 for a pair) keeps offset on code point boundaries;
            // supplementary code points such as U+1F600 are skipped and everything else is kept.
            offset += Character.charCount(codepoint);
            // Surrogate pair
            if (!Character.isSupplementaryCodePoint(codepoint)) {
                sb.appendCodePoint(codepoint);
            }
        }
        return sb.toString();
    }

    /**
     * Example: "ab中" counts 1 + 1 + 2 = 4; chars 0 and 127 also count 2, and a surrogate pair
     * counts 4.
     */
    public static int counterChars(String s) {
        int length = 0;
        if(!TextUtils.isEmpty(s)) {
            for (int i = 0; i < s.length(); i++) {
                char ascii = s.charAt(i);
                // 可见 ASCII 字符计 1，其余计 2
                if (ascii > 0 && ascii < 127)
                    length++;
                else length += 2;

            }
        }
        return length;
    }

    public static List<String> cutStringByTag(String raw) {
        // Five alternatives: audio with closing tag, img with closing tag, self-closing img, div
        // with a src, and p; lazy quantifiers under DOTALL let a match span lines yet stop at the
        // first closing tag.
        final String regular = "(<audio.*?src=['\"](.*?)['\"].*?></audio>)|"+"(<img.*?src=['\"](.*?)['\"].*?></img>)|"+"(<img.*?src=['\"](.*?)['\"].*?/>)|"+
                "(<div.*?src=['\"](.*?)['\"].*?></div>)|"+"(<p>.*?</p>)";
        List<String> list = new ArrayList<>();
        Pattern p = Pattern.compile(regular, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(raw);
        int start = 0;
        // Any unmatched text before each match is added first, so joining the list rebuilds raw:
        // "a<p>x</p>b" gives ["a", "<p>x</p>", "b"].
        while (m.find()) {
            if (m.start() > start) {
                list.add(raw.substring(start, m.start()));
            }
            list.add(raw.substring(m.start(), m.end()));
            start = m.end();
        }
        if (start != raw.length())
            list.add(raw.substring(start, raw.length()));

         return filterSingleEmptyPTag(list);
    }

    public static String getImgSrc(String raw) {
        return getAttrValueFromTag(raw, "img", "src");
    }

    public static String getImgWidth(String raw) {
        return getAttrValueFromTag(raw, "img", "data-width");
    }

    public static String getImgHeight(String raw) {
        return getAttrValueFromTag(raw, "img", "data-height");
    }

    public static String getTxtSrc(String raw) {

        // The lookbehind and lookahead return only the inner text of the first p element.
        Pattern p = Pattern.compile("(?<=<p>)[\\s\\S]*?(?=</p>)", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(raw);
        if (m.find()) {
            return m.group(0);
        }

        return "";
    }

    public static String getFileName(String raw) {
        return getAttrValueFromTag(raw, "div", "data-name");
    }

    public static String getFileSrc(String raw) {
        return getAttrValueFromTag(raw, "div", "data-src");
    }

    public static String getAudioSrc(String raw) {
        return getAttrValueFromTag(raw, "audio", "src");
    }

    public static String getAudioExt(String raw) {
        return getAttrValueFromTag(raw, "audio", "data-ext");
    }


    public static long getFileSize(String raw) {
        long size = 0;
        try {
            String s = getAttrValueFromTag(raw, "div", "data-size");
            if (!TextUtils.isEmpty(s)) {
                // "12.6" becomes 13; a missing attribute or a parse failure leaves 0.
                size = Math.round(Double.parseDouble(s));
            }
        } catch (Exception e) {
        }

        return size;
    }

    public static String getFileExt(String raw) {
        return getAttrValueFromTag(raw, "div", "data-ext");
    }

    public static long getAudioDuration(String raw) {
         long duration = 0;
         try {
             String d = getAttrValueFromTag(raw, "audio", "data-duration");
             if (!TextUtils.isEmpty(d)) {
                 duration = Math.round(Double.parseDouble(d));
             }
         } catch (Exception e) {
         }

         return duration;
    }



    private static String getAttrValueFromTag(String raw, String tag, String attr) {
        String rt = null;
        Pattern p;
        Matcher m;
        // Matches the tag name only in lowercase or all uppercase; group 2 holds the attribute
        // text up to the first "/>", closing tag or ">".
        p = Pattern.compile("<(" + tag + "|" + tag.toUpperCase() + ")" + "(.*?)" + "(/>|></" + tag + ">|>)");
        m = p.matcher(raw);

        boolean result = m.find();
        // Every tag is scanned, so a later match overwrites an earlier one; null is returned when
        // no tag has the attribute.
        while (result) {
            String attrPart = m.group(2);
            Pattern pa = Pattern.compile("(" + attr + "|" + attr.toUpperCase() + ")=([\"|'])(.*?)([\"|'])");
            Matcher ma = pa.matcher(attrPart);
            if (ma.find()) {
                rt = ma.group(3);
            }
            result = m.find();
        }

        return rt;
    }

    /**
     * A segment containing "<p>" is kept only if its inner text is non-empty or the next segment
     * also has "<p>": ["<p></p>", "x"] gives ["x"].
     */
    private static List<String> filterSingleEmptyPTag(List<String> list) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String r = list.get(i);
            if (r.contains("<p>")) {
                String two = null;
                if (i + 1 < list.size()) {
                    two = list.get(i + 1);
                }

                if (!TextUtils.isEmpty(StringUtil.getTxtSrc(r)) || (two != null && two.contains("<p>"))){
                    result.add(r);
                }
            } else {
                result.add(r);
            }

        }
        return result;
    }
}
