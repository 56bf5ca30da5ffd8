/*
 * Callback through which a banner adapter reports a failed ad load.
 */
package unnamed;

@Deprecated
public interface MediationBannerListener {

    public void onAdFailedToLoad(BannerMediationAdapter<?, ?> adapter, MediationTypes.ErrorCode errorCode);
}
