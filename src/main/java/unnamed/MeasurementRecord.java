/*
 * Holds one dated row of decimal measurements keyed by Android API level and answers lookups
 * either per level or per group of levels. The constructor parses each string into a BigDecimal
 * and keeps null for absent values. getValue returns the single value stored for a level.
 * getSummedValue instead adds neighbouring levels through the null-skipping sum helper, so the
 * first level of each group stands for the whole group.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Calendar;

public class MeasurementRecord {

    /**
     * Date of this row. The field is final but the Calendar itself is mutable, so a caller that
     * changes it changes this record too.
     */
    public final Calendar calendar;

    /**
     * One parsed value per API level; levels 5, 6 and 20 have no field, and null means the input
     * string was null.
     */
    private final BigDecimal value3;
    private final BigDecimal value4;
    private final BigDecimal value7;
    private final BigDecimal value8;
    private final BigDecimal value9;
    private final BigDecimal value10;
    private final BigDecimal value11;
    private final BigDecimal value12;
    private final BigDecimal value13;
    private final BigDecimal value14;
    private final BigDecimal value15;
    private final BigDecimal value16;
    private final BigDecimal value17;
    private final BigDecimal value18;
    private final BigDecimal value19;
    private final BigDecimal value21;
    private final BigDecimal value22;
    private final BigDecimal value23;
    private final BigDecimal value24;

    /**
     * Package-private, so records are built only inside this package. Any non-null string that is
     * not a valid decimal makes BigDecimal throw NumberFormatException, and no record is created.
     * For example, "12.5" parses to exactly 12.5.
     */
    MeasurementRecord(Calendar calendar, String value3, String value4, String value7, String value8,
    					String value9, String value10, String value11, String value12, String value13,
    					String value14, String value15, String value16, String value17, String value18, String value19,
    					String value21, String value22, String value23, String value24) {

        this.calendar = calendar;

        this.value3 = value3 != null ? new BigDecimal(value3) : null;
        this.value4 = value4 != null ? new BigDecimal(value4) : null;
        this.value7 = value7 != null ? new BigDecimal(value7) : null;
        this.value8 = value8 != null ? new BigDecimal(value8) : null;
        this.value9 = value9 != null ? new BigDecimal(value9) : null;
        this.value10 = value10 != null ? new BigDecimal(value10) : null;
        this.value11 = value11 != null ? new BigDecimal(value11) : null;
        this.value12 = value12 != null ? new BigDecimal(value12) : null;
        this.value13 = value13 != null ? new BigDecimal(value13) : null;
        this.value14 = value14 != null ? new BigDecimal(value14) : null;
        this.value15 = value15 != null ? new BigDecimal(value15) : null;
        this.value16 = value16 != null ? new BigDecimal(value16) : null;
        this.value17 = value17 != null ? new BigDecimal(value17) : null;
        this.value18 = value18 != null ? new BigDecimal(value18) : null;
        this.value19 = value19 != null ? new BigDecimal(value19) : null;
        this.value21 = value21 != null ? new BigDecimal(value21) : null;
        this.value22 = value22 != null ? new BigDecimal(value22) : null;
        this.value23 = value23 != null ? new BigDecimal(value23) : null;
        this.value24 = value24 != null ? new BigDecimal(value24) : null;
    }

    /**
     * Adds the non-null arguments and returns null when all are null or none are given, so a group
     * with no data stays distinct from one summing to zero. Example: sum(1.5, null, 2) gives 3.5,
     * and sum(null, null) gives null.
     */
    private static BigDecimal sum(BigDecimal... values) {
        BigDecimal sum = null;
        for (BigDecimal value : values) {
            if (value != null) {
                // The first non-null value becomes the start instead of ZERO, which is what lets
                // an all-null input come back as null.
                if (sum == null) sum = value; else sum = sum.add(value);
            }
        }
        return sum;
    }

    /**
     * Returns the stored value for exactly this level, or null when it was missing or the constant
     * has no case below. A null version throws NullPointerException at the switch.
     */
    public BigDecimal getValue(AndroidVersion2 version) {
        BigDecimal result = null;
        switch (version) {
            case Api3:
                result = value3;
                break;
            case Api4:
                result = value4;
                break;
            case Api7:
                result = value7;
                break;
            case Api8:
                result = value8;
                break;
            case Api9:
                result = value9;
                break;
            case Api10:
                result = value10;
                break;
            case Api11:
                result = value11;
                break;
            case Api12:
                result = value12;
                break;
            case Api13:
                result = value13;
                break;
            case Api14:
                result = value14;
                break;
            case Api15:
                result = value15;
                break;
            case Api16:
                result = value16;
                break;
            case Api17:
                result = value17;
                break;
            case Api18:
                result = value18;
                break;
            case Api19:
                result = value19;
                break;
            case Api21:
                result = value21;
                break;
            case Api22:
                result = value22;
                break;
            case Api23:
                result = value23;
                break;
            case Api24:
                result = value24;
                break;
        }
        return result;
    }

    /**
     * Only the first level of each group has a case, so asking for a later member such as Api10,
     * Api12 or Api22 returns null rather than a partial sum.
     */
    public BigDecimal getSummedValue(AndroidVersion2 version) {
        BigDecimal result = null;
        switch (version) {
            case Api3:
                result = value3;
                break;
            case Api4:
                result = value4;
                break;
            case Api7:
                result = value7;
                break;
            case Api8:
                result = value8;
                break;
            case Api9:
                // Levels 9 and 10 are combined: 1 and 2 give 3, and null with 2 gives 2.
                result = sum(value9, value10);
                break;
            case Api11:
                result = sum(value11, value12, value13);
                break;
            case Api14:
                result = sum(value14, value15);
                break;
            case Api16:
                // Example: value16 = 2, value17 = null and value18 = 3 give 5.
                result = sum(value16, value17, value18);
                break;
            case Api19:
                // A one-element sum returns value19 itself, null included, so this matches
                // getValue for the same level.
                result = sum(value19);
                break;
            case Api21:
                result = sum(value21, value22);
                break;
            case Api23:
                result = sum(value23);
                break;
            case Api24:
                result = sum(value24);
                break;
        }
        return result;
    }

}
