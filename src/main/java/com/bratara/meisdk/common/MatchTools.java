package com.bratara.meisdk.common;

import java.util.regex.Pattern;

public class MatchTools {

    /**
     * Mainland China mobile number: 11 digits starting with 13x..19x.
     */
    public static boolean isMobileNO(String mobiles) {
        if (mobiles == null) {
            return false;
        }
        // The whole string must match, so spaces, a + prefix or a country code fail.
        return Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }
}
