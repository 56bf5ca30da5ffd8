/*
 * Formats nullable numbers for display with the default locale's digits and separators, without
 * thousands grouping, and shows "---" for null. It also checks whether a string parses as an int.
 * Each call builds a fresh DecimalFormat, so no formatter state is shared between calls.
 */
package unnamed;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * This is used to format float and integer number format values
 */
public class NumberFormatUtils {

    public static String formatFloat(Float value) {
        String result;

        if(value == null) {
            result = "---";
        }
        else {
            // At most two fraction digits and none forced, so 3.14159 prints as "3.14" and 2.0 as
            // "2"; a locale with a comma separator gives "3,14".
            DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
            df.setMaximumFractionDigits(2);
            df.setGroupingUsed(false);
            result = df.format(value);
        }
        return result;
    }

    public static String formatFloatWithDigits(Float value, int minFractionDigits, int maxFractionDigits) {
        String result;

        if(value == null) {
            result = "---";
        }
        else {
            DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
            // For example, value 1.5 with min 2 and max 4 prints "1.50".
            df.setMinimumFractionDigits(minFractionDigits);
            df.setMaximumFractionDigits(maxFractionDigits);
            df.setGroupingUsed(false);
            result = df.format(value);
        }
        return result;
    }

    public static String formatDecimal(BigDecimal value) {
        String result;
        if(value == null) {
            result = "---";
        }
        else {
            DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
            // Exactly one fraction digit, so 12 becomes "12.0" and 3.14159 becomes "3.1".
            df.setMinimumFractionDigits(1);
            df.setMaximumFractionDigits(1);
            df.setGroupingUsed(false);
            result = df.format(value.doubleValue());
        }
        return result;
    }

    public static boolean isInteger(String str) {
        boolean isInteger = false;
        // Only the empty string is skipped here. Null passes this check, but Integer.valueOf
        // throws NumberFormatException for it, so it also yields false. So does text outside the
        // int range, such as "3000000000".
        if(!StringHelper.isEmpty(str)) {
            try {
                Integer.valueOf(str);
                isInteger = true;
            }
            catch(NumberFormatException nfe) {
                ;
            }
        }
        return isInteger;
    }

    public static String formatPercent(Float value) {
        String result;
        if(value == null) {
            result = "---";
        }
        else {
            DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
            df.setMinimumFractionDigits(1);
            df.setMaximumFractionDigits(1);
            df.setGroupingUsed(false);
            // The value is not scaled, so 45 prints as "45.0%", not "4500.0%".
            result = df.format(value.doubleValue()) + "%";
        }
        return result;
    }

    public static String formatPercentDecimal(BigDecimal value) {
        String result;
        if(value == null) {
            result = "---";
        }
        else {
            DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
            df.setMinimumFractionDigits(1);
            df.setMaximumFractionDigits(1);
            df.setGroupingUsed(false);
            result = df.format(value.doubleValue()) + "%";
        }
        return result;
    }
}
