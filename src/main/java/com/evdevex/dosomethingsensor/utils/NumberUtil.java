package com.evdevex.dosomethingsensor.utils;

public class NumberUtil {

    /**
     * True for a non-empty run of decimal digits, e.g. "12"; false for "", "-1" or "1a".
     */
    public static boolean isNumeric(String value) {
        return value != null && value.matches("\\d+");
    }
}
