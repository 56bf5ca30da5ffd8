/*
 * Checks that AndroidVersion2.fromApiLevel returns the constant for the given API level, and null
 * for levels such as 20 and 35 that have none.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AndroidVersion2Test {

    @Test
    public void fromApiLevelFindsTheConstantOfThatLevelOrNone() {
        assertEquals(AndroidVersion2.Api3, AndroidVersion2.fromApiLevel(3));
        assertEquals(AndroidVersion2.Api10, AndroidVersion2.fromApiLevel(10));
        assertEquals(AndroidVersion2.Api24, AndroidVersion2.fromApiLevel(24));
        assertNull(AndroidVersion2.fromApiLevel(20));
        assertNull(AndroidVersion2.fromApiLevel(35));
    }
}
