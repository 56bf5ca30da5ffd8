/*
 * Tests NumberFormatUtils under a fixed default locale: float, decimal and percent formatting with
 * their digit counts, "---" for null, and isInteger's acceptance of int-range strings only.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.Locale;

public class NumberFormatUtilsTest {

    @Test
    public void formatsDigitsAndNull() {
        Locale before = Locale.getDefault();
        // Output follows the default locale, so US is set for a "." decimal point; finally
        // restores the old default so other tests are unaffected.
        Locale.setDefault(Locale.US);
        try {
            // Rounds to at most two decimals with no grouping: 12345.678 gives "12345.68".
            assertEquals("12345.68", NumberFormatUtils.formatFloat(12345.678f));
            assertEquals("1.50", NumberFormatUtils.formatFloatWithDigits(1.5f, 2, 2));
            // formatDecimal always shows one decimal: 3 gives "3.0" and 3.14159 gives "3.1".
            assertEquals("3.0", NumberFormatUtils.formatDecimal(new BigDecimal("3")));
            assertEquals("3.1", NumberFormatUtils.formatDecimal(new BigDecimal("3.14159")));
            // The input is already a percentage, so 12.345 gives "12.3%" rather than being
            // multiplied by 100.
            assertEquals("12.3%", NumberFormatUtils.formatPercent(12.345f));
            assertEquals("45.7%", NumberFormatUtils.formatPercentDecimal(new BigDecimal("45.67")));
            assertEquals("---", NumberFormatUtils.formatFloat(null));
            assertEquals("---", NumberFormatUtils.formatPercent(null));
            Locale.setDefault(Locale.GERMANY);
            // Under the German locale the decimal mark is a comma, and trailing zeros are dropped:
            // 1.5 gives "1,5".
            assertEquals("1,5", NumberFormatUtils.formatFloat(1.5f));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void isIntegerOnlyForIntRange() {
        assertTrue(NumberFormatUtils.isInteger("-42"));
        assertFalse(NumberFormatUtils.isInteger(""));
        assertFalse(NumberFormatUtils.isInteger(null));
        assertFalse(NumberFormatUtils.isInteger("1.5"));
        // 2147483648 is one above Integer.MAX_VALUE, so it is rejected even though it is all
        // digits.
        assertFalse(NumberFormatUtils.isInteger("2147483648"));
    }
}
