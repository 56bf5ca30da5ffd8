/*
 * Holds a fixed, date-ordered table of monthly version-share measurements and a few helpers over
 * it. The static initializer fills the list once when the class loads; each record holds a date
 * and nineteen share strings laid out in AndroidVersion2 declaration order, with null where a
 * version had no share. getVersions hands out the list itself, so every caller reads the same
 * instance. sumSharesFrom totals a record's tail of versions, the two version-list methods return
 * fresh fixed subsets, and the date methods copy the first and last record's date into new
 * normalized calendars.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Has only static members, so it is used through its static methods and data, never as an
 * instance.
 */
public class VersionDataset {

    /**
     * Sixty records are added below, one per month over five years, in chronological order;
     * getFirstDate and getLatest rely on that order when they take the first and last element.
     */
    private static final List<MeasurementRecord> versions = new ArrayList<MeasurementRecord>(60);

    static {
        // Month arguments are Calendar constants because GregorianCalendar months are zero-based.
        // This first record has shares only for Api3 through Api15, and its eleven non-null
        // strings add up to 100.0; the eight trailing nulls are Api16 to Api24.
        versions.add(new MeasurementRecord(
                new GregorianCalendar(2012, Calendar.JANUARY, 3),
                "0.6", "1.1", "8.5", "30.4", "0.6", "54.9", "0.1", "1.5", "1.7",
                "0.3", "0.3", null, null, null, null, null, null, null, null
        ));
        // Every later record keeps the same nineteen-value layout: a position turns null once that
        // version has no share, and newer versions take over trailing null positions in ascending
        // order.
        versions.add(new MeasurementRecord(new GregorianCalendar(2012, Calendar.FEBRUARY, 1),
                "0.6", "1.0", "7.6", "27.8", "0.5", "58.1", "0.1", "1.4", "1.9",
                "0.3", "0.7", null, null, null, null, null, null, null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2012, Calendar.MARCH, 5),
                "0.4", "0.8", "6.6", "25.3", "0.5", "61.5", "0.1", "1.1", "2.1",
                "0.4", "1.2", null, null, null, null, null, null, null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2012, Calendar.APRIL, 2),
                "0.3", "0.7", "6.0", "23.1", "0.5", "63.2", "0.1", "1.0", "2.2",
                "0.5", "2.4", null, null, null, null, null, null, null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2012, Calendar.MAY, 1),
                "0.3", "0.7", "5.5", "20.9", "0.5", "63.9", "0.1", "1.0", "2.2",
                "0.5", "4.4", null, null, null, null, null, null, null, null));
        // The seventh value, Api11, turns null here while Api12 and Api13 still have values, so
        // nulls do not always spread from the oldest version upward.
        versions.add(new MeasurementRecord(new GregorianCalendar(2012, Calendar.JUNE, 1),
                "0.3", "0.6", "5.2", "19.1", "0.4", "64.6", null, "0.7", "2.0",
                "0.4", "6.7", null, null, null, null, null, null, null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2012, Calendar.JULY, 2),
                "0.2", "0.5", "4.7", "17.3", "0.4", "63.6", null, "0.5", "1.9",
                "0.2", "10.7", null, null, null, null, null, null, null, null));
        // Api16 appears for the first time as the twelfth value, 0.8.
        versions.add(new MeasurementRecord(new GregorianCalendar(2012, Calendar.AUGUST, 1),
                "0.2", "0.5", "4.2", "15.5", "0.3", "60.3", null, "0.5", "1.8",
                "0.1", "15.8", "0.8", null, null, null, null, null, null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2012, Calendar.SEPTEMBER, 4),
                "0.2", "0.4", "3.7", "14.0", "0.3", "57.2", null, "0.5", "1.6",
                "0.1", "20.8", "1.2", null, null, null, null, null, null, null));
        // The tenth value, Api14, is null from this record onward.
        versions.add(new MeasurementRecord(new GregorianCalendar(2012, Calendar.OCTOBER, 1),
                "0.1", "0.4", "3.4", "12.9", "0.3", "55.5", null, "0.4", "1.5",
                null, "23.7", "1.8", null, null, null, null, null, null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2012, Calendar.NOVEMBER, 1),
                "0.1", "0.3", "3.1", "12.0", "0.3", "53.9", null, "0.4", "1.4",
                null, "25.8", "2.7", null, null, null, null, null, null, null));
        // Api17 enters at 0.8 as the thirteenth value.
        versions.add(new MeasurementRecord(new GregorianCalendar(2012, Calendar.DECEMBER, 3),
                "0.1", "0.3", "2.7", "10.3", "0.2", "50.6", null, "0.4", "1.2",
                null, "27.5", "5.9", "0.8", null, null, null, null, null, null));
        // Api3, the first value, is null in every record from here on, so from this record onward
        // sumSharesFrom gives the same total for Api3 and for Api4.
        versions.add(new MeasurementRecord(new GregorianCalendar(2013, Calendar.JANUARY, 3),
                null, "0.2", "2.4", "9.0", "0.2", "47.4", null, "0.4", "1.1",
                null, "29.1", "9.0", "1.2", null, null, null, null, null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2013, Calendar.FEBRUARY, 4),
                null, "0.2", "2.2", "8.1", "0.2", "45.4", null, "0.3", "1.0",
                null, "29.0", "12.2", "1.4", null, null, null, null, null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2013, Calendar.MARCH, 4),
                null, "0.2", "1.9", "7.6", "0.2", "44.0", null, "0.3", "0.9",
                null, "28.6", "14.9", "1.6", null, null, null, null, null, null));
        // Api12, the eighth value, is null from this record onward.
        versions.add(new MeasurementRecord(new GregorianCalendar(2013, Calendar.APRIL, 2),
                null, "0.1", "1.7", "4.0", "0.1", "39.7", null, null, "0.2",
                null, "29.3", "23.0", "2.0", null, null, null, null, null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2013, Calendar.MAY, 1),
                null, "0.1", "1.7", "3.7", "0.1", "38.4", null, null, "0.1",
                null, "27.5", "26.1", "2.3", null, null, null, null, null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2013, Calendar.JUNE, 3),
                null, "0.1", "1.5", "3.2", "0.1", "36.4", null, null, "0.1",
                null, "25.6", "29.0", "4.0", null, null, null, null, null, null));
        // A share can vanish for one record and return: the fifth value, Api9, is null here but
        // 0.1 in the next record, so its series gets a single null point.
        versions.add(new MeasurementRecord(new GregorianCalendar(2013, Calendar.JULY, 8),
                null, "0.1", "1.4", "3.1", null, "34.1", null, null, "0.1",
                null, "23.3", "32.3", "5.6", null, null, null, null, null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2013, Calendar.AUGUST, 1),
                null, "0.1", "1.2", "2.5", "0.1", "33.0", null, null, "0.1",
                null, "22.5", "34.0", "6.5", null, null, null, null, null, null));
        // Api4 and Api7, the second and third values, are null from here on.
        versions.add(new MeasurementRecord(new GregorianCalendar(2013, Calendar.SEPTEMBER, 4),
                null, null, null, "2.4", null, "30.7", null, null, "0.1",
                null, "21.7", "36.6", "8.5", null, null, null, null, null, null));
        // Api18 first appears as the fourteenth value, 1.5.
        versions.add(new MeasurementRecord(new GregorianCalendar(2013, Calendar.OCTOBER, 2),
                null, null, null, "2.2", null, "28.5", null, null, "0.1",
                null, "20.6", "36.5", "10.6", "1.5", null, null, null, null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2013, Calendar.NOVEMBER, 1),
                null, null, null, "1.7", null, "26.3", null, null, "0.1",
                null, "19.8", "37.3", "12.5", "2.3", null, null, null, null, null));
        // Api19 first appears as the fifteenth value, 1.1.
        versions.add(new MeasurementRecord(new GregorianCalendar(2013, Calendar.DECEMBER, 2),
                null, null, null, "1.6", null, "24.1", null, null, "0.1",
                null, "18.6", "37.4", "12.9", "4.2", "1.1", null, null, null, null));
        // Worked example: the non-null shares here add up to 100.0, and sumSharesFrom with Api15
        // adds 16.9 + 35.9 + 15.4 + 7.8 + 1.4 = 77.4.
        versions.add(new MeasurementRecord(new GregorianCalendar(2014, Calendar.JANUARY, 8),
                null, null, null, "1.3", null, "21.2", null, null, "0.1",
                null, "16.9", "35.9", "15.4", "7.8", "1.4", null, null, null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2014, Calendar.FEBRUARY, 4),
                null, null, null, "1.3", null, "20.0", null, null, "0.1",
                null, "16.1", "35.5", "16.3", "8.9", "1.8", null, null, null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2014, Calendar.MARCH, 3),
                null, null, null, "1.2", null, "19.0", null, null, "0.1",
                null, "15.2", "35.3", "17.1", "9.6", "2.5", null, null, null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2014, Calendar.APRIL, 1),
                null, null, null, "1.1", null, "17.8", null, null, "0.1",
                null, "14.3", "34.4", "18.1", "8.9", "5.3", null, null, null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2014, Calendar.MAY, 1),
                null, null, null, "1.0", null, "16.2", null, null, "0.1",
                null, "13.4", "33.5", "18.8", "8.5", "8.5", null, null, null, null));
        // Api13, the ninth value, is null from here on.
        versions.add(new MeasurementRecord(new GregorianCalendar(2014, Calendar.JUNE, 4),
                null, null, null, "0.8", null, "14.9", null, null, null,
                null, "12.3", "29.0", "19.1", "10.3", "13.6", null, null, null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2014, Calendar.JULY, 7),
                null, null, null, "0.7", null, "13.5", null, null, null,
                null, "11.4", "27.8", "19.7", "9.0", "17.9", null, null, null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2014, Calendar.AUGUST, 12),
                null, null, null, "0.7", null, "13.6", null, null, null,
                null, "10.6", "26.5", "19.8", "7.9", "20.9", null, null, null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2014, Calendar.SEPTEMBER, 9),
                null, null, null, "0.7", null, "11.4", null, null, null,
                null, "9.6", "25.1", "20.7", "8.0", "24.5", null, null, null, null));
        // Every share is null in this record; the chart still gets a point per series for this
        // date, each with null, and sumSharesFrom returns null for any starting version.
        versions.add(new MeasurementRecord(new GregorianCalendar(2014, Calendar.OCTOBER, 1),
                null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2014, Calendar.NOVEMBER, 3),
                null, null, null, "0.6", null, "9.8", null, null, null,
                null, "8.5", "22.8", "20.8", "7.3", "30.2", null, null, null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2014, Calendar.DECEMBER, 1),
                null, null, null, "0.5", null, "9.1", null, null, null,
                null, "7.8", "21.3", "20.4", "7.0", "33.9", null, null, null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2015, Calendar.JANUARY, 5),
                null, null, null, "0.4", null, "7.8", null, null, null,
                null, "6.7", "19.2", "20.3", "6.5", "39.1", null, null, null, null));
        // Api21 first appears as the sixteenth value, 1.6.
        versions.add(new MeasurementRecord(new GregorianCalendar(2015, Calendar.FEBRUARY, 2),
                null, null, null, "0.4", null, "7.4", null, null, null,
                null, "6.4", "18.4", "19.8", "6.3", "39.7", "1.6", null, null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2015, Calendar.MARCH, 2),
                null, null, null, "0.4", null, "6.9", null, null, null,
                null, "5.9", "17.3", "19.4", "5.9", "40.9", "3.3", null, null, null));
        // Api22 first appears as the seventeenth value, 0.4.
        versions.add(new MeasurementRecord(new GregorianCalendar(2015, Calendar.APRIL, 6),
                null, null, null, "0.4", null, "6.4", null, null, null,
                null, "5.7", "16.5", "18.6", "5.6", "41.4", "5.0", "0.4", null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2015, Calendar.MAY, 4),
                null, null, null, "0.3", null, "5.7", null, null, null,
                null, "5.3", "15.6", "18.1", "5.5", "39.8", "9.0", "0.7", null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2015, Calendar.JUNE, 1),
                null, null, null, "0.3", null, "5.6", null, null, null,
                null, "5.1", "14.7", "17.5", "5.2", "39.2", "11.6", "0.8", null, null));
        // Second all-null record, handled the same way as the first.
        versions.add(new MeasurementRecord(new GregorianCalendar(2015, Calendar.JULY, 1),
                null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2015, Calendar.AUGUST, 3),
                null, null, null, "0.3", null, "4.6", null, null, null,
                null, "4.1", "13.0", "15.9", "4.7", "39.3", "15.5", "2.6", null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2015, Calendar.SEPTEMBER, 7),
                null, null, null, "0.2", null, "4.1", null, null, null,
                null, "3.7", "12.1", "15.2", "4.5", "39.2", "15.9", "5.1", null, null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2015, Calendar.OCTOBER, 5),
                null, null, null, "0.2", null, "3.8", null, null, null,
                null, "3.4", "11.4", "14.5", "4.3", "38.9", "15.6", "7.9", null, null));
        // Api23 first appears as the eighteenth value, 0.3.
        versions.add(new MeasurementRecord(new GregorianCalendar(2015, Calendar.NOVEMBER, 2),
                null, null, null, "0.2", null, "3.8", null, null, null,
                null, "3.3", "11.0", "13.9", "4.1", "37.8", "15.5", "10.1", "0.3", null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2015, Calendar.DECEMBER, 7),
                null, null, null, "0.2", null, "3.4", null, null, null,
                null, "2.9", "10.0", "13.0", "3.9", "36.6", "16.3", "13.2", "0.5", null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2016, Calendar.JANUARY, 4),
                null, null, null, "0.2", null, "3.0", null, null, null,
                null, "2.7", "9.0", "12.2", "3.5", "36.1", "16.9", "15.7", "0.7", null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2016, Calendar.FEBRUARY, 1),
                null, null, null, "0.1", null, "2.7", null, null, null,
                null, "2.5", "8.8", "11.7", "3.4", "35.5", "17.0", "17.1", "1.2", null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2016, Calendar.MARCH, 7),
                null, null, null, "0.1", null, "2.6", null, null, null,
                null, "2.3", "8.1", "11.0", "3.2", "34.3", "16.9", "19.2", "2.3", null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2016, Calendar.APRIL, 4),
                null, null, null, "0.1", null, "2.6", null, null, null,
                null, "2.2", "7.8", "10.5", "3.0", "33.4", "16.4", "19.4", "4.6", null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2016, Calendar.MAY, 2),
                null, null, null, "0.1", null, "2.2", null, null, null,
                null, "2.0", "7.2", "10.0", "2.9", "32.5", "16.2", "19.4", "7.5", null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2016, Calendar.JUNE, 6),
                null, null, null, "0.1", null, "2.0", null, null, null,
                null, "1.9", "6.8", "9.4", "2.7", "31.6", "15.4", "20.0", "10.1", null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2016, Calendar.JULY, 11),
                null, null, null, "0.1", null, "1.9", null, null, null,
                null, "1.7", "6.4", "8.8", "2.6", "30.1", "14.3", "20.8", "13.3", null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2016, Calendar.AUGUST, 1),
                null, null, null, "0.1", null, "1.7", null, null, null,
                null, "1.6", "6.0", "8.3", "2.4", "29.2", "14.1", "21.4", "15.2", null));
        versions.add(new MeasurementRecord(new GregorianCalendar(2016, Calendar.SEPTEMBER, 5),
                null, null, null, "0.1", null, "1.5", null, null, null,
                null, "1.4", "5.6", "7.7", "2.3", "27.7", "13.1", "21.9", "18.7", null));
        // Third record in which every share is null.
        versions.add(new MeasurementRecord(new GregorianCalendar(2016, Calendar.OCTOBER, 1),
                null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null));
        // Api24 first appears here as the nineteenth value, 0.3, so sumSharesFrom with Api24
        // returns null for every earlier record.
        versions.add(new MeasurementRecord(new GregorianCalendar(2016, Calendar.NOVEMBER, 7),
                null, null, null, "0.1", null, "1.3", null, null, null,
                null, "1.3", "4.9", "6.8", "2.0", "25.2", "11.3", "22.8", "24.0", "0.3"));
        // Last record, so getLatest returns it and getLatestDate copies its date.
        versions.add(new MeasurementRecord(new GregorianCalendar(2016, Calendar.DECEMBER, 5),
                null, null, null, "0.1", null, "1.2", null, null, null,
                null, "1.2", "4.5", "6.4", "1.9", "24.0", "10.8", "23.2", "26.3", "0.4"));
    }


    // Sums the shares of all versions at or above the given API level; null if none of them has a value
    public static BigDecimal sumSharesFrom(MeasurementRecord record, AndroidVersion2 fromVersion) {
        // Starts as null, not zero, so a caller can tell a record with no shares in range from one
        // whose shares add to zero; for example, the first record with Api24 gives null.
        BigDecimal sum = null;
        for (AndroidVersion2 v : AndroidVersion2.values()) {
            // Compares apiLevel rather than enum position, so fromVersion itself is included and
            // the absent levels 5, 6 and 20 need no handling. For the last record with Api21 the
            // sum is 10.8 + 23.2 + 26.3 + 0.4 = 60.7.
            if (v.apiLevel >= fromVersion.apiLevel) {
                BigDecimal value = record.getValue(v);
                if (value != null) {
                    if (sum == null) {
                        // Created only for the first non-null share, so a null result means every
                        // share in range was null, as in the all-null records.
                        sum = new BigDecimal(0);
                    }
                    // BigDecimal addition is exact, so the decimal sums carry no binary rounding
                    // error.
                    sum = sum.add(value);
                }
            }
        }

        return sum;
    }

    /**
     * Returns the backing list itself, not a copy; VersionChartFragment iterates it directly, and
     * any change made through it is seen by every caller.
     */
    public static List<MeasurementRecord> getVersions() {
        return versions;
    }

    public static int getCount() {
        // Sixty with the records added above.
        return versions.size();
    }

    public static MeasurementRecord getLatest() {
        // The last element is the most recent record because of the chronological order; the
        // static initializer has always filled the list before this can run, so the index is never
        // negative.
        return versions.get(versions.size() - 1);
    }

    public static List<AndroidVersion2> getMajorVersions() {
        // Builds a new list on every call, so callers may change it freely; capacity 11 matches
        // the eleven constants added. Api3, Api4, Api7, Api9 and Api11 to Api14 are left out.
        List<AndroidVersion2> result = new ArrayList<AndroidVersion2>(11);

        result.add(AndroidVersion2.Api8);  //Froyo (2.2)
        result.add(AndroidVersion2.Api10); //Gingerbread (2.3.3-2.3.7)
        result.add(AndroidVersion2.Api15); //Ice Cream Sandwich (4.0.3-4.0.4)
        result.add(AndroidVersion2.Api16); //Jellybean (4.1)
        result.add(AndroidVersion2.Api17); //Jellybean (4.2)
        result.add(AndroidVersion2.Api18); //Jellybean (4.3)
        result.add(AndroidVersion2.Api19); //KitKat (4.4)
        result.add(AndroidVersion2.Api21); //Lollipop (5.0)
        result.add(AndroidVersion2.Api22); //Lollipop (5.1)
        result.add(AndroidVersion2.Api23); //Marshmallow (6.0)
        result.add(AndroidVersion2.Api24); //Nougat (7.0)
        return result;
    }

    public static List<AndroidVersion2> getLegendVersions() {
        // A smaller fresh subset of eight: the major versions without Api17, Api18 and Api22.
        List<AndroidVersion2> result = new ArrayList<AndroidVersion2>(8);

        result.add(AndroidVersion2.Api8);
        result.add(AndroidVersion2.Api10);
        result.add(AndroidVersion2.Api15);
        result.add(AndroidVersion2.Api16);
        result.add(AndroidVersion2.Api19);
        result.add(AndroidVersion2.Api21);
        result.add(AndroidVersion2.Api23);
        result.add(AndroidVersion2.Api24);

        return result;
    }

    public static Calendar getFirstDate() {
        // Copies only the year, month and day of the first record into a new calendar, so
        // normalizing or changing the result never touches the stored record's calendar.
        GregorianCalendar c = new GregorianCalendar(
                getVersions().get(0).calendar.get(Calendar.YEAR),
                getVersions().get(0).calendar.get(Calendar.MONTH),
                getVersions().get(0).calendar.get(Calendar.DAY_OF_MONTH)
        );
        CalendarUtils.normalize(c);
        return c;
    }

    public static Calendar getLatestDate() {
        // Same copy as getFirstDate, taken from the record getLatest returns.
        GregorianCalendar c = new GregorianCalendar(
                getLatest().calendar.get(Calendar.YEAR),
                getLatest().calendar.get(Calendar.MONTH),
                getLatest().calendar.get(Calendar.DAY_OF_MONTH)
        );
        CalendarUtils.normalize(c);
        return c;
    }
}
