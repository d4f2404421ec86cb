/*
 * All checks are null-safe and stateless. isIllegal and isInitToken both come down to isBlank, so
 * a token of only spaces counts as not issued.
 */
package com.selnotix.cwealth.util;

/**
 * Checks on the stored user token (and other plain strings). A token is only usable once the
 * server has issued one: the empty token stored before the first login (or after the token was
 * lost) is the init token, and no user-service request may be sent with it.
 */
public class TokenValidator {

    /** True for null or a zero-length text. */
    public static boolean isEmpty(CharSequence text) {
        // A single space is not empty here, but isBlank treats it as blank.
        return text == null || text.length() == 0;
    }

    /** True for null or a text of white space only. */
    public static boolean isBlank(String text) {
        // trim removes leading and trailing white space, so "  " gives true and " a " gives false.
        return text == null || text.trim().length() == 0;
    }

    /** True while the token is the init token, i.e. none has been issued yet. */
    public static boolean isInitToken(String token) {
        return isBlank(token);
    }

    /** True when a request must not be sent with this token. */
    public static boolean isIllegal(String token) {
        return isInitToken(token);
    }
}
