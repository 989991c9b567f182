// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-core), which this build does not
// ship; the app's codeless-logging copy (app/codeless) calls it under these names. Only the members it
// calls; nothing is sent anywhere (no network).
package com.facebook.codeless;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Numbers {
    private static final Pattern NUMBER = Pattern.compile("[-+]?\\d+(?:[.,]\\d+)*");

    /** The first number in a text such as a price ("$1,299.50" gives 1299.5); 0 when there is none. */
    public static double toDouble(String text) {
        Matcher matcher = NUMBER.matcher(text);
        if (!matcher.find()) {
            return 0.0;
        }
        String number = matcher.group();
        int decimal = Math.max(number.lastIndexOf('.'), number.lastIndexOf(','));
        // A last separator followed by exactly three digits groups thousands; otherwise it is the decimal point.
        if (decimal >= 0 && number.length() - decimal - 1 == 3) {
            decimal = -1;
        }
        String whole = (decimal < 0 ? number : number.substring(0, decimal)).replaceAll("[.,]", "");
        return Double.parseDouble(decimal < 0 ? whole : whole + "." + number.substring(decimal + 1));
    }
}
