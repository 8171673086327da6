/*
 * Scores password strength from the password's length and from how many of three character classes
 * it uses: digits, ASCII letters and the listed symbols. getPasswordStrength strips characters
 * with removeIllegalChars only to check the minimum length. It then counts classes with
 * countCharTypes, which tests one character at a time with isAllDigits, isAllLetters and
 * containsSymbol.
 */
package com.lanvatec.artemis.util;

import java.util.regex.Pattern;

/**
 * password util.
 *
 *
 */
public abstract class PasswordUtil {

    /**
     * Returns 0 for a blank password and 5 when fewer than 5 characters remain after
     * removeIllegalChars. Otherwise the score depends on how many character classes the password
     * contains and on its length. For example, "abc123" gives 20 + 6/2*3 = 29.
     */
    public static int getPasswordStrength(String password) {
        int passwordStrength = 0;
        if (!StringUtil.isBlank(password)) {
            String str = removeIllegalChars(password);
            if (str.length() < 5) {
                passwordStrength = 5;
            } else {
                // The class count here, and the lengths below, use the original password, not the
                // stripped str.
                int state = PasswordUtil.countCharTypes(password);
                if (state == 1) {
                    passwordStrength = 10 + password.length() / 2;
                } else if (state == 2) {
                    passwordStrength = 20 + password.length() / 2 * 3;
                } else if (state == 3) {
                    // Length is halved with integer division before scaling. For example, 8
                    // characters across all three classes give 50 + 4*5 = 70. A password whose
                    // characters fit no class gives state 0, and the score stays 0.
                    passwordStrength = 50 + password.length() / 2 * 5;
                }
            }
        }
        return passwordStrength;
    }

    public static int countCharTypes(String password) {
        boolean[] chars = { false, false, false };
        if (!StringUtil.isBlank(password)) {
            char[] passwordChars = password.toCharArray();
            for (int i = 0; i < passwordChars.length; i++) {
                // Each character is wrapped as a one-character string so that the whole-string
                // regex checks test it alone.
                String passwordChar = new String(new char[] { passwordChars[i] });
                if (PasswordUtil.isAllDigits(passwordChar)) {
                    chars[0] = true;
                }
                if (PasswordUtil.isAllLetters(passwordChar)) {
                    chars[1] = true;
                }
                if (PasswordUtil.containsSymbol(passwordChar)) {
                    chars[2] = true;
                }
            }
            int count = 0;
            for (boolean tempBool : chars) {
                if (tempBool) {
                    count++;
                }
            }
            return count;
        } else {
            return 0;
        }
    }

    public static boolean isAllDigits(String password) {
        // The * quantifier also matches an empty string, so "" returns true.
        return Pattern.matches("^[0-9]*$", password);
    }

    public static boolean isAllLetters(String password) {
        return Pattern.matches("^[A-Za-z]*$", password);
    }

    public static boolean containsSymbol(String password) {
        // Pattern.matches needs the whole input to match the single bracket class, so this returns
        // true only for one character from the set.
        return Pattern
                .matches(
                        "[\\ ,\\.,\\`,\\~,\\!,\\@,\\#,\\$,\\%,\\^,\\+,\\*,\\&,\\\\,\\/,\\?,\\|,\\:,\\.,\\,\\{,\\},\\(,\\),\\'',\\;,\\=,\"]",
                        password);
    }

    // 去除字符串中特殊字符
    public static String removeIllegalChars(String in) {
        if (in == null || "".equals(in)) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        char current;
        for (int i = 0; i < in.length(); i++) {
            current = in.charAt(i);
            // Works per char, so each surrogate half falls outside every range and is dropped. A
            // character outside the Basic Multilingual Plane, such as an emoji, is therefore
            // removed entirely.
            if (current == 0x9 || current == 0xA || current == 0xD
                    || (current >= 0x20 && current <= 0xD7FF)
                    || (current >= 0xE000 && current <= 0xFFFD)
                    || (current >= 0x10000 && current <= 0x10FFFF)) {
                out.append(current);
            }
        }
        return out.toString();
    }
}
