/*
 * No setup is required before other calls here, whereas the real helper throws when used before
 * setup completes. dispose only logs, so calls after it still answer.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * Stand-in for the in-app billing service's helper (stubs/, see README). No billing service is part
 * of this build: it answers unpaid. Setup succeeds, no purchase ever succeeds, and every inventory
 * holds no purchase. It takes no key and checks none. Listeners are called before each call
 * returns.
 */
public class BillingHelper {

    private static final String TAG = BillingHelper.class.getSimpleName();

    /** The response that startSetup reports. Only a test sets another, for the setup-failure path. */
    static int setupResponse = BillingResult.OK;

    public interface BillingSetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public BillingHelper(Context context, String key) {
    }

    public void startSetup(BillingSetupListener listener) {
        listener.onSetupFinished(new BillingResult(setupResponse));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, String extraData) {
        listener.onPurchaseFinished(new BillingResult(BillingResult.USER_CANCELED), null);
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus, InventoryListener listener) {
        listener.onQueryInventoryFinished(new BillingResult(BillingResult.OK), new Inventory());
    }

    public void queryInventoryAsync(InventoryListener listener) {
        listener.onQueryInventoryFinished(new BillingResult(BillingResult.OK), new Inventory());
    }

    public void dispose() {
        Log.d(TAG, "Disposing.");
    }
}
