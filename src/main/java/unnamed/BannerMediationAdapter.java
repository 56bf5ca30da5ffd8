/*
 * Contract for a mediation adapter, typed by its extra and server parameter classes, that requests
 * a banner for an activity, size and request config and exposes the banner view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

@Deprecated
public interface BannerMediationAdapter<ADDITIONAL_PARAMETERS extends AdditionalParams, SERVER_PARAMETERS extends ServerParams> extends MediationAdapter<ADDITIONAL_PARAMETERS, SERVER_PARAMETERS> {

    public void requestBannerAd(MediationBannerListener listener, Activity activity, SERVER_PARAMETERS serverParams, AdSize adSize, AdRequestConfig requestConfig, ADDITIONAL_PARAMETERS additionalParams);

    public View getBannerView();
}
