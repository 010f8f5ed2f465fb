/*
 * Turns doubles into display texts, either trimmed to at most two decimals or with fixed decimals,
 * and shortens large scores with the 万 unit.
 */
package net.caltano.conf;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Number texts for coins, money and scores.
 */
public class NumberFormatter {

    /**
     * Up to two decimals without trailing zeros: 1.5 gives "1.5", 0.3456 gives "0.35".
     */
    public static String format(double value) {
        // String.valueOf keeps the shortest decimal form of the double (0.1 stays 0.1), and
        // HALF_UP makes 0.345 round to 0.35.
        BigDecimal number = new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP);
        number = number.stripTrailingZeros();
        // Zero is always returned as "0", whatever scale stripTrailingZeros leaves on it.
        return number.signum() == 0 ? "0" : number.toPlainString();
    }

    public static String formatMoney(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public static String formatDecimal(double value) {
        return String.format(Locale.US, "%.4f", value);
    }

    public static String formatPoints(int points) {
        return "+" + points;
    }

    /**
     * Compact score: 12345 gives "1.23万".
     */
    public static String formatScore(double score) {
        // Negative scores use the unit too; for example, 12345 becomes 1.2345, which is formatted
        // to "1.23", giving "1.23万".
        if (Math.abs(score) >= 10000) {
            return format(score / 10000) + "万";
        }
        return format(score);
    }
}
