/*
 * Feeds given coordinates to the GPS provider through LocationManager's test-provider calls, and
 * ignores any other provider name. setLocation installs the test provider on first use, then
 * pushes a Location with the given latitude and longitude. disableProvider removes it. The mocked
 * flag, set once installation succeeds, stops later calls from installing the provider again.
 */
package unnamed;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.SystemClock;

public class TestLocationProvider {

    private final String providerName;
    private final Context context;
    private boolean mocked;

    public TestLocationProvider(Context context, String provider) {
        this.providerName = provider;
        this.context = context;
    }

    /**
     * Acts only while GPS is enabled. It removes any earlier test provider, adds one that reports
     * altitude and bearing support with low power and fine accuracy, enables it and marks the
     * instance mocked.
     */
    private void enableProvider() {
        if (LocationManager.GPS_PROVIDER.equals(providerName)) {
            if (DevUtils.isProviderEnabled(context,
                    LocationManager.GPS_PROVIDER)) {
                disableProvider();
                LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                service.addTestProvider(providerName, false, false, false,
                        false, true, false, true, Criteria.POWER_LOW,
                        Criteria.ACCURACY_FINE);
                service.setTestProviderEnabled(providerName, true);
                mocked = true;
            }
        }
    }

    public void disableProvider() {
        LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Removal errors, e.g. when no test provider exists yet, are printed rather than thrown,
        // so this can run before any provider was added.
        try {
            service.removeTestProvider(providerName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLocation(double latitude, double longitude) {
        if (LocationManager.GPS_PROVIDER.equals(providerName)) {
            if (!mocked) {
                enableProvider();
            }
            if (DevUtils.isProviderEnabled(context,
                    LocationManager.GPS_PROVIDER)) {
                LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // Reports the provider as available, stamped with the current time, before the new
                // fix is pushed.
                service.setTestProviderStatus(providerName,
                        LocationProvider.AVAILABLE, null,
                        System.currentTimeMillis());
                Location newLocation = new Location(providerName);
                newLocation.setLatitude(latitude);
                newLocation.setLongitude(longitude);
                // The fix carries a fixed altitude of 2 and accuracy of 1, with the current
                // wall-clock time.
                newLocation.setAltitude(2);
                newLocation.setAccuracy(1);
                newLocation.setTime(System.currentTimeMillis());
                // From API 17 a Location without elapsed realtime nanos counts as incomplete and
                // setTestProviderLocation rejects it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    newLocation.setElapsedRealtimeNanos(SystemClock
                            .elapsedRealtimeNanos());
                }
                service.setTestProviderLocation(providerName, newLocation);
            }
        }
    }
}
