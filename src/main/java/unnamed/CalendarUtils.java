/*
 * Formats a Calendar with SimpleDateFormat and sets one, in place, to midnight.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarUtils {

    public static String formatDate(Calendar calendar) {
        return formatDate(calendar, "MMM dd, yyyy");
    }

    public static String formatDate(Calendar calendar, String pattern) {
        // A new formatter is made on each call. It prints in the default time zone, not the
        // calendar's, so a calendar set to another zone is shown in the default one.
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }

    /**
     * Sets the time of day to midnight, keeping the date.
     */
    public static void normalize(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
