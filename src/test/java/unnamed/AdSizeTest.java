/*
 * Checks that the AdSize constants report the width and height of the AdSizeImpl they wrap, and
 * that equality and hash codes follow those wrapped dimensions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class AdSizeTest {

    @Test
    public void sizesAnswerThroughTheirDelegateAndEqualSizesAreEqual() {
        assertEquals(300, AdSize.MEDIUM_RECTANGLE.getWidth());
        assertEquals(250, AdSize.MEDIUM_RECTANGLE.getHeight());
        assertEquals(728, AdSize.LEADERBOARD.getWidth());
        assertEquals(90, AdSize.LEADERBOARD.getHeight());

        // A new AdSize wrapping 300 by 250 equals MEDIUM_RECTANGLE and has the same hash code.
        AdSize same = new AdSize(new AdSizeImpl(300, 250));
        assertEquals(AdSize.MEDIUM_RECTANGLE, same);
        assertEquals(AdSize.MEDIUM_RECTANGLE.hashCode(), same.hashCode());
        assertNotEquals(AdSize.MEDIUM_RECTANGLE, AdSize.FULL_BANNER);
        // A bare AdSizeImpl with the same dimensions is not equal to an AdSize.
        assertNotEquals(AdSize.MEDIUM_RECTANGLE, new AdSizeImpl(300, 250));
    }
}
