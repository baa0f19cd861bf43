// Stand-in for the maker's unserved util library (com.yeung.util): text checks.
package com.yeung.util;

/**
 * Tells empty, blank and numeric text apart.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * True for null or zero-length text.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * True for null or empty text and for text made only of whitespace.
     */
    public static boolean isSpaceOnly(CharSequence text) {
        return isEmpty(text) || isAllWhitespace(text);
    }

    /**
     * True when every character is whitespace (spaces, tabs, line breaks).
     */
    public static boolean isAllWhitespace(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for non-empty text made only of the digits 0-9.
     */
    public static boolean isNumeric(CharSequence text) {
        if (isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
}
