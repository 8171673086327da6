package com.lanvatec.artemis.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class StringUtil {

    /**
     * 判断给定字符串是否空白串。 空白串是指由空格、制表符、回车符、换行符组成的字符串 若输入字符串为null或空字符串，返回真
     * 
     * @param input
     * @return boolean
     */
    public static boolean isBlank(String input) {
        // Null, empty, and all-whitespace input count as blank.
        if (input == null || input.length() == 0)
            return true;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (!Character.isWhitespace(c)) {
                return false;
            }
        }
        return true;
    }

    // 验证密码是否合法
    public static boolean isValidPassword(String password) {
        // Requires 5 to 20 characters, all drawn from the character set given here.
        // Pattern.matches throws NullPointerException on null input.
        return Pattern
                .matches(
                        "[A-Za-z0-9_[\\ ,\\.,\\`,\\~,\\!,\\@,\\#,\\$,\\%,\\^,\\+,\\*,\\&,\\\\,\\/,\\?,\\|,\\:,\\.,\\,\\{,\\},\\(,\\),\\'',\\;,\\=,\"]]{5,20}$",
                        password);
    }

    // 验证手机号码是否合法
    public static boolean isPhoneNumber(String phoneNumber) {
        // Allows an optional "+digits" prefix. After it come 11 digits that start with 1 and then
        // 3, 4, 5 or 8.
        return Pattern.matches("(\\+\\d+)?1[3458]\\d{9}$", phoneNumber);
    }

    /**
     * Removes control and other non-valid XML 1.0 characters from string to be
     * placed in XML. The following are valid XML characters:
     * 
     * Char ::= #x9 | #xA | #xD | [#x20-#xD7FF] | [#xE000-#xFFFD] |
     * [#x10000-#x10FFFF]
     * 
     * @param in
     *            String whose contents will have control and other non-valid
     *            characters removed.
     * @return cleaned String
     */
    public static String stripControlChars(String in) {
        // The string is read by code point, so a surrogate pair is kept as one character in the
        // 0x10000 to 0x10FFFF range, while a lone surrogate half and control characters are dropped.
        if (in == null || "".equals(in)) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        int current;
        for (int i = 0; i < in.length(); i += Character.charCount(current)) {
            current = in.codePointAt(i);
            if (current == 0x9 || current == 0xA || current == 0xD
                    || (current >= 0x20 && current <= 0xD7FF)
                    || (current >= 0xE000 && current <= 0xFFFD)
                    || (current >= 0x10000 && current <= 0x10FFFF)) {
                out.appendCodePoint(current);
            }
        }
        return out.toString();
    }

    // 全角转半角
    public static String toHalfWidth(String str) {
        // Throws NullPointerException on null input.
        char[] ca = str.toCharArray();
        for (int i = 0; i < ca.length; i++) {
            if (ca[i] == '　') {
                ca[i] = ' ';
            } else if (ca[i] > '\uff00' && ca[i] < '｟') {
                ca[i] = (char) (ca[i] - 65248);
            }
        }
        return new String(ca);
    }

    // 标点点符号标准化 , 括号中文括号替换成英文括号
    public static String normalizePunctuation(String str) {
        String deleteBackticks;
        // Maps full-width brackets, the exclamation mark and the colon to ASCII. Removes 『』, then
        // trims the result.
        str = str.replace("（", "(").replace("）", ")")
                .replaceAll("！", "!").replaceAll("：", ":");
        Pattern p = Pattern.compile("[『』]");
        Matcher m = p.matcher(str);
        deleteBackticks = m.replaceAll("");
        deleteBackticks = deleteBackticks.trim();
        return deleteBackticks;
    }

}
