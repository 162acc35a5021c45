/*
 * Builds pieces of the payment request: chkNull turns null into an empty string, and
 * addToPostParams gives one pair that ends in the separator, so that pairs can be chained one
 * after another.
 */
package com.obrania.Utils;

/**
 * Helpers for the payment request.
 */
public class ServiceUtility {

    /**
     * Returns the value itself, or "" in place of null, so callers can always call toString().
     */
    public static Object chkNull(Object value) {
        return value == null ? "" : value;
    }

    /**
     * One form-encoded pair with its separator, as key=value&amp;.
     */
    public static String addToPostParams(String key, String value) {
        return key + Constants.PARAMETER_EQUALS + value + Constants.PARAMETER_SEP;
    }
}
