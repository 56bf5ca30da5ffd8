/*
 * Tests BillingUtils' purchase flow, SKU-details query and purchase check against BillingHelper,
 * whose setup outcome comes from its static setupResponse field. Each call reports once through
 * the BillingCallback, which appends to reported in call order. Disposals are counted from the
 * "Disposing." lines logged under the BillingHelper tag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingUtilsTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final List<Object> reported = new ArrayList<>();
    /**
     * A failure is recorded as the string "failure", so one list holds both outcomes in order.
     */
    private final BillingUtils.BillingCallback callback = new BillingUtils.BillingCallback() {
        @Override
        public void onSuccess(Object result) {
            reported.add(result);
        }

        @Override
        public void onFailure() {
            reported.add("failure");
        }
    };

    @After
    public void setupSucceedsAgain() {
        // setupResponse is static and would carry over into other tests, so it is reset after each
        // one.
        BillingHelper.setupResponse = BillingResult.OK;
    }

    private static int disposals() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BillingHelper"))
            if (item.msg.equals("Disposing.")) count++;
        return count;
    }

    /** Runs the three calls; the purchase flow's helper is disposed by its caller. */
    private void runAll() {
        // Clearing the log first means disposals() counts only this run.
        ShadowLog.clear();
        BillingHelper helper = BillingUtils.launchPurchaseFlow2(activity, "sku", 1, "extra", callback);
        // The purchase flow returns its helper undisposed; the caller must dispose it with
        // disposeIabHelper2.
        assertEquals(0, disposals());
        BillingUtils.disposeIabHelper2(helper);
        BillingUtils.getSkuDetails2(activity, "sku", callback);
        BillingUtils.wasSkuPurchased2(activity, callback);
        // The two queries dispose their own helpers, which brings the total to 3.
        assertEquals(3, disposals());
    }

    @Test
    public void unpaidPurchaseFailsAndQueriesReportAnEmptyInventory() {
        runAll();
        assertEquals(3, reported.size());
        // With no payment made, the purchase reports failure while both queries report an
        // Inventory.
        assertEquals("failure", reported.get(0));
        assertTrue(reported.get(1) instanceof Inventory);
        assertTrue(reported.get(2) instanceof Inventory);
    }

    @Test
    public void failedSetupReportsFailureAndDisposes() {
        // When setup fails, all three calls report failure and each helper is still disposed, as
        // runAll's count of 3 shows.
        BillingHelper.setupResponse = BillingResult.USER_CANCELED;
        runAll();
        assertEquals(3, reported.size());
        for (Object result : reported) assertEquals("failure", result);
    }
}
