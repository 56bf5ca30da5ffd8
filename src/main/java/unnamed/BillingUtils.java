/*
 * Wraps an asynchronous billing helper in three one-shot operations: starting a purchase, looking
 * up one SKU's details and loading the inventory. Each operation creates a new BillingHelper with
 * a key built from string resources and starts its setup. Only inside the setup listener does it
 * issue the real request, and it reports the outcome to an optional BillingCallback. The two
 * queries dispose their helper on every path reached from setup. The purchase operation returns
 * its helper instead, and exceptions are logged through CrashHandler.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.becomputer06.adt.R;
import com.cynedex.development.app.DevToolsApplication;

import java.util.ArrayList;
import java.util.List;

public class BillingUtils {

    /**
     * Log tag passed to CrashHandler for every exception caught in this class.
     */
    private static final String tag = BillingUtils.class.getSimpleName();

    private BillingUtils() {
        ;
    }

    /**
     * Base callback with empty bodies, so callers override only the outcome they need. onSuccess
     * receives a Purchase from the purchase flow and an Inventory from both queries, and the
     * receiver must cast it.
     */
    public static class BillingCallback {

        public void onSuccess(Object result) {
            ;
        }

        public void onFailure() {
            ;
        }
    }

    /**
     * Returns the BillingHelper so the caller can dispose of it
     */
    public static BillingHelper launchPurchaseFlow2(final Activity activity, final String purchaseSku, final int purchaseRequestCode, final String extraData, final BillingCallback callback) {
        // The helper is returned right after startSetup is called, and the purchase itself is
        // launched only from the setup listener.
        final BillingHelper iabHelper = new BillingHelper(activity, getLicenseKey());
        iabHelper.startSetup(new BillingHelper.BillingSetupListener() {

            @Override
            public void onSetupFinished(BillingResult result) {
                if(result.isSuccess()) {
                    try {
                        iabHelper.launchPurchaseFlow(activity, purchaseSku, purchaseRequestCode, new BillingHelper.PurchaseFinishedListener() {
                            @Override
                            public void onPurchaseFinished(BillingResult result, Purchase info) {
                                if(result.isSuccess()) {
                                    if(callback != null) {
                                        callback.onSuccess(info);
                                    }
                                }
                                else {
                                    if(callback != null) {
                                        callback.onFailure();
                                    }
                                }
                            }
                        }, extraData);
                    }
                    catch(Exception e) {
                        // On this path the callback is not called; the exception goes only to
                        // CrashHandler.
                        CrashHandler.logException(e, tag, "Exception in launchPurchaseFlow()");
                    }
                }
                else {
                    // A failed setup is reported as onFailure, and no purchase is attempted.
                    if(callback != null) {
                        callback.onFailure();
                    }
                }
            }
        });
        return iabHelper;
    }

    public static void getSkuDetails2(Context context, final String sku, final BillingCallback callback) {
        final BillingHelper iabHelper = new BillingHelper(context, getLicenseKey());
        iabHelper.startSetup(new BillingHelper.BillingSetupListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                if(result.isSuccess()) {
                    try {
                        // The query takes lists, so the single SKU goes into a one-element list,
                        // and an empty list fills the second list argument.
                        List<String> skuList = new ArrayList<>();
                        skuList.add(sku);

                        iabHelper.queryInventoryAsync(true, skuList, new ArrayList(0), new BillingHelper.InventoryListener() {
                            @Override
                            public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
                                if(result.isSuccess()) {
                                    if(callback != null) {
                                        callback.onSuccess(inventory);
                                    }
                                }
                                else {
                                    if(callback != null) {
                                        callback.onFailure();
                                    }
                                }
                                // The helper is disposed after the callback returns, whatever the
                                // result, so each query helper serves exactly one request.
                                disposeIabHelper2(iabHelper);
                            }
                        });
                    }
                    catch(Exception e) {
                        CrashHandler.logException(e, tag, "Exception in getSkuDetails()");
                        // The query listener may never run after this exception, so the helper is
                        // released here instead.
                        disposeIabHelper2(iabHelper);
                    }
                }
                else {
                    if(callback != null) {
                        callback.onFailure();
                    }
                    disposeIabHelper2(iabHelper);
                }
            }
        });
    }

    public static void wasSkuPurchased2(Context context, final BillingCallback callback) {
        final BillingHelper iabHelper = new BillingHelper(context, getLicenseKey());
        iabHelper.startSetup(new BillingHelper.BillingSetupListener() {

            @Override
            public void onSetupFinished(BillingResult result) {
                if(result.isSuccess()) {
                    try {
                        // Uses the listener-only overload with no SKU lists, and the resulting
                        // Inventory goes to onSuccess for the caller to inspect.
                        iabHelper.queryInventoryAsync(new BillingHelper.InventoryListener() {

                                @Override
                                public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
                                    if(result.isSuccess()) {
                                        if(callback != null) {
                                            callback.onSuccess(inventory);
                                        }
                                    }
                                    else {
                                        if(callback != null) {
                                            callback.onFailure();
                                        }
                                    }
                                    disposeIabHelper2(iabHelper);
                                }
                            }
                        );
                    }
                    catch(Exception e) {
                        CrashHandler.logException(e, tag, "Exception in wasSkuPurchased()");
                        disposeIabHelper2(iabHelper);
                    }
                }
                else {
                    if(callback != null) {
                        callback.onFailure();
                    }
                    disposeIabHelper2(iabHelper);
                }
            }
        });
    }

    /**
     * Null is ignored, and any exception from dispose is logged rather than thrown, so every
     * callback path above can call this without being interrupted.
     */
    public static void disposeIabHelper2(BillingHelper iabHelper) {
        if(iabHelper != null) {
            try {
                iabHelper.dispose();
            }
            catch(Exception e) {
                CrashHandler.logException(e, tag, "Exception in disposeIabHelper()");
            }
        }
    }

    /**
     * Builds the key by joining fifteen string resources in a fixed order, with one character
     * removed or replaced in three of them. Changing the order or these edits changes the key. It
     * reads the application context, so it needs no context from the caller.
     */
    private static String getLicenseKey() {
        Context appCtx = DevToolsApplication.getContext();
        return appCtx.getString(R.string.k3).replace("Z","")+appCtx.getString(R.string.k10).replace("D","I")+appCtx.getString(R.string.k9)+
                appCtx.getString(R.string.k2)+appCtx.getString(R.string.k15)+appCtx.getString(R.string.k8)+appCtx.getString(R.string.k13).replace("B", "")+
                appCtx.getString(R.string.k1)+appCtx.getString(R.string.k4)+appCtx.getString(R.string.k7)+appCtx.getString(R.string.k12)+appCtx.getString(R.string.k5)+
                appCtx.getString(R.string.k11)+appCtx.getString(R.string.k14)+appCtx.getString(R.string.k6);
    }
}
