/*
 * Checks how a MeasurementRecord's per-API-level shares are read on their own, summed over a
 * version group and summed from one level upward, and checks the fixed major and legend version
 * lists. The fixture's values are picked so that Api7 reads 0.7 and Api22 reads 2.2, which makes
 * each expected sum easy to trace.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.GregorianCalendar;

public class VersionDatasetTest {

    private static final MeasurementRecord RECORD = new MeasurementRecord(new GregorianCalendar(2016, 0, 1),
            "0.3", "0.4", "0.7", "0.8", "0.9", "1.0", "1.1", null, "1.3", "1.4", "1.5",
            "1.6", "1.7", "1.8", "1.9", "2.1", "2.2", "2.3", null);

    @Test
    public void getValueReadsEachLevelAndGetSummedValueAddsItsGroup() {
        assertEquals(new BigDecimal("0.7"), RECORD.getValue(AndroidVersion2.Api7));
        assertEquals(new BigDecimal("1.0"), RECORD.getValue(AndroidVersion2.Api10));
        assertEquals(new BigDecimal("2.2"), RECORD.getValue(AndroidVersion2.Api22));
        assertNull(RECORD.getValue(AndroidVersion2.Api24));

        // Sums cover the level's group: Api9 gives 0.9 + 1.0 = 1.9, Api11 gives 1.1 + 1.3 = 2.4
        // skipping a null, and Api16 gives 1.6 + 1.7 + 1.8 = 5.1.
        assertEquals(new BigDecimal("0.8"), RECORD.getSummedValue(AndroidVersion2.Api8));
        assertEquals(new BigDecimal("1.9"), RECORD.getSummedValue(AndroidVersion2.Api9));
        assertEquals(new BigDecimal("2.4"), RECORD.getSummedValue(AndroidVersion2.Api11));
        assertEquals(new BigDecimal("2.9"), RECORD.getSummedValue(AndroidVersion2.Api14));
        assertEquals(new BigDecimal("5.1"), RECORD.getSummedValue(AndroidVersion2.Api16));
        assertEquals(new BigDecimal("4.3"), RECORD.getSummedValue(AndroidVersion2.Api21));
        // Api10 sits inside Api9's group instead of leading one, so it has no summed value.
        assertNull(RECORD.getSummedValue(AndroidVersion2.Api10));
        assertNull(RECORD.getSummedValue(AndroidVersion2.Api24));
    }

    @Test
    public void sumSharesFromAddsTheLevelAndAboveOrGivesNullWithoutShares() {
        // 1.9 + 2.1 + 2.2 + 2.3 = 8.5, with Api24's null skipped rather than breaking the sum.
        assertEquals(new BigDecimal("8.5"), VersionDataset.sumSharesFrom(RECORD, AndroidVersion2.Api19));
        assertNull(VersionDataset.sumSharesFrom(RECORD, AndroidVersion2.Api24));
        // Entry 33 holds no shares, so the sum is null rather than zero.
        MeasurementRecord empty = VersionDataset.getVersions().get(33);
        assertNull(VersionDataset.sumSharesFrom(empty, AndroidVersion2.Api3));
    }

    @Test
    public void majorAndLegendVersionsInApiLevelOrder() {
        assertEquals(Arrays.asList(AndroidVersion2.Api8, AndroidVersion2.Api10, AndroidVersion2.Api15,
                AndroidVersion2.Api16, AndroidVersion2.Api17, AndroidVersion2.Api18, AndroidVersion2.Api19,
                AndroidVersion2.Api21, AndroidVersion2.Api22, AndroidVersion2.Api23, AndroidVersion2.Api24),
                VersionDataset.getMajorVersions());
        assertEquals(Arrays.asList(AndroidVersion2.Api8, AndroidVersion2.Api10, AndroidVersion2.Api15,
                AndroidVersion2.Api16, AndroidVersion2.Api19, AndroidVersion2.Api21, AndroidVersion2.Api23,
                AndroidVersion2.Api24), VersionDataset.getLegendVersions());
    }
}
