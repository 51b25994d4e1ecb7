/*
 * Input validators for forms, payment, dates and location. Most are regex checks on the given
 * text, with a Luhn checksum for card numbers and recency, accuracy and provider rules for
 * comparing location fixes. Many string methods call methods on their argument directly, so
 * passing null throws NullPointerException unless a method checks for null itself.
 */
package com.ellenia.direto.utils;

import android.location.Location;

import com.ellenia.direto.model.PaymentOrder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtil {
    /**
     * Trims first, so whitespace-only text counts as blank; same rule as hasText.
     */
    public static boolean isNotBlank(String text) {
        return !text.trim().isEmpty();
    }

    public static boolean isCpf(String text) {
        // Accepts 11 digits in groups of 3, 3, 3 and 2, for example 123.456.789-09 or 12345678909.
        Pattern pattern = Pattern.compile("^[0-9]{3}.?[0-9]{3}.?[0-9]{3}-?[0-9]{2}$");
        return pattern.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        // The pattern is case-sensitive and has no CASE_INSENSITIVE flag, so only lowercase
        // letters match.
        Pattern pattern = Pattern.compile("^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$");
        return pattern.matcher(text).matches();
    }

    public static boolean isPhone(String text) {
        String replacedText = text.replaceAll("[^\\d]", "");
        Pattern patternWithParenthesis = Pattern.compile("^(\\([0-9]{2}\\))\\s?[0-9]{4,5}-?[0-9]{3,4}$");
        Pattern patternWithoutParenthesis = Pattern.compile("^([0-9]{2})\\s?[0-9]{4,5}-?[0-9]{3,4}$");
        Pattern patternWithOnlyPhoneNumber = Pattern.compile("^[0-9]{4,5}-?[0-9]{3,4}$");

        Matcher matcherWithParenthesis = patternWithParenthesis.matcher(text);
        Matcher matcherWithoutParenthesis = patternWithoutParenthesis.matcher(text);
        Matcher matcherOnlyPhoneNumber = patternWithOnlyPhoneNumber.matcher(text);

        // Needs at least 8 digits in total and one of three shapes. "(11) 98765-4321" matches the
        // first, "11 98765-4321" the second, and "9876-5432" the third.
        return replacedText.length() >= 8
               && (matcherWithParenthesis.matches()
                   || matcherWithoutParenthesis.matches()
                   || matcherOnlyPhoneNumber.matches()
                  );
    }

    public static boolean isDate(String text) {
        // Checks shape only (dd/dd/dddd); the day, month and year values are not range-checked.
        Pattern pattern = Pattern.compile("^[0-9]{2}/[0-9]{2}/[0-9]{4}$");
        return pattern.matcher(text).matches();
    }

    public static boolean hasMoreThanFiveChars(String text) {
        // The only string length check here that returns false for null instead of throwing.
        return text != null && text.length() > 5;
    }

    public static boolean hasText(String text) {
        return !text.trim().isEmpty();
    }

    public static boolean hasAtLeastSixChars(String text) {
        // Length is measured after trimming, so surrounding spaces do not count toward the six.
        return text.trim().length() >= 6;
    }

    public static boolean isEqual(String s, String t) {
        return s.equals(t);
    }


    public static boolean hasInstallments(PaymentOrder paymentOrder) {
        // The chosen payment method: both null and 0 count as none.
        return paymentOrder.paymentMethodId != null && paymentOrder.paymentMethodId != 0;
    }

    public static boolean isAtLeast(Double minimumOrderValue, Double orderValue) {
        // A null orderValue returns false, and the boundary is inclusive: a minimum of 20.0 with
        // an order of 20.0 passes. A null minimumOrderValue throws on unboxing.
        return orderValue != null && orderValue >= minimumOrderValue;
    }

    public static boolean isAccurateFix(Location location) {
        // Accepts a fix only if its accuracy radius is under 120 meters and its timestamp is no
        // more than 15 seconds old.
        return location != null && location.hasAccuracy() && location.getAccuracy() < 120 && location.getTime() >= System.currentTimeMillis() - 15 * 1000;
    }

    public static boolean isBetterLocation(Location location, Location currentBestLocation) {
        // With no current best, any location wins, even a null one.
        if (currentBestLocation == null)
            return true;

        if (location == null)
            return false;

        // check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // Fixes more than two minutes apart are decided by time alone.
        boolean isSignificantlyNewer = timeDelta > 2 * 60 * 1000;
        boolean isSignificantlyOlder = timeDelta < -2 * 60 * 1000;
        boolean isNewer = timeDelta > 0;

        if (isSignificantlyNewer) return true;
        else if (isSignificantlyOlder) return false;

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Null providers match only when both are null.
        boolean isFromSameProvider = (location.getProvider() == null) ? (currentBestLocation.getProvider() == null) : location.getProvider().equals(currentBestLocation.getProvider());

        // Example: a fix 30 s newer with accuracy 50 against 40 gives delta 10. It is less
        // accurate but not by more than 200, so it wins only if it comes from the same provider.
        return isMoreAccurate || (isNewer && !isLessAccurate) || (isNewer && !isSignificantlyLessAccurate && isFromSameProvider);
    }

    public static boolean isInRange(int a, int b, int t) {
        // Both ends are inclusive; if a > b, no t is in range.
        return t >= a && t <= b;
    }

    public static boolean isValidCardNumber(String cardNumber) {
        // Strips whitespace only, so "4111 1111 1111 1111" is accepted, while dashes make it
        // non-numeric and return false.
        String strippedNumber = cardNumber.replaceAll("[\\s]", "");
        if(!isNumeric(strippedNumber)) {
            return false;
        }

        int sum = 0;
        boolean alternate = false;
        // Luhn checksum: digits are read from the right, and every second one is doubled.
        for (int i = strippedNumber.length() - 1; i >= 0; i--) {
            int n = Character.getNumericValue(strippedNumber.charAt(i));
            if (alternate) {
                n *= 2;
                if (n > 9) {
                    // For doubled values 10 to 18, (n % 10) + 1 equals n - 9, e.g. 8*2 = 16
                    // becomes 7.
                    n = (n % 10) + 1;
                }
            }
            sum += n;
            alternate = !alternate;
        }
        return (sum % 10 == 0);
    }

    public static boolean isDigitsOnly(String text) {
        return isNumeric(text);
    }

    private static boolean isNumeric(String text) {
        // Requires at least one ASCII digit, so an empty string is not numeric.
        return text.matches("^[0-9]+$");
    }

    public static boolean isValidMonthYear(String monthRangeText) {
        // Split "09/21" into "09" and "21"
        String[] split = monthRangeText.split(Pattern.quote("/"));
        // Anything other than exactly one slash-separated pair fails, such as "0921" or "09/2/1".
        if (split.length != 2) {
            return false;
        }

        if (!isNumeric(split[0]) || !isNumeric(split[1])) {
            return false;
        }

        int monthNum = Integer.parseInt(split[0]);
        // Only the month is range-checked, so "13/21" fails; the year part only has to be digits.
        return monthNum > 0 && monthNum <= 12;
    }
}
