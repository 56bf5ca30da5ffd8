/*
 * Controls a GPS mock location provider and shows live GPS updates. Start checks the latitude and
 * longitude fields, stores them in preferences and sends a start action to
 * MockLocationProviderService; later presses send the same action as an update, and Stop sends a
 * stop action. The running state is kept in preferences under key_16 rather than in a field, so
 * the button labels are right after the activity is recreated. A separate button registers a GPS
 * listener that appends every callback to a text view, and onDestroy removes it.
 */
package com.cynedex.development.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.becomputer06.adt.R;

import unnamed.DevUtils;
import unnamed.Preferences;
import unnamed.ScrollableActivity;
import unnamed.StringHelper;

public class ToolActivity4 extends ScrollableActivity implements  View.OnClickListener {
    /**
     * The one listener currently registered for GPS updates; each press of the getLocation button
     * replaces it.
     */
    LocationListener locationListener;
    private Preferences preferences;
    private Button startButton;
    private Button stopButton;

    /**
     * Reads and checks the coordinates, then sends the start action and returns true. An empty,
     * malformed or out-of-range value, or a pending permission request, returns false with a toast
     * and changes no state.
     */
    private boolean updateMockLocation() {
        double latitude = 0;
        EditText latitudeEditText = (EditText) findViewById(R.id.latitude);
        String latitudeStrIn = latitudeEditText.getText().toString();
        if (StringHelper.isEmpty(latitudeStrIn)) {
            DevUtils.showToast(this, "Please enter Latitude.");
            return false;
        } else {
            try {
                // Double.valueOf ignores surrounding spaces and accepts forms such as 1e1, read as
                // 10; anything else it rejects throws NumberFormatException.
                latitude = Double.valueOf(latitudeStrIn);
            } catch (NumberFormatException e) {
                DevUtils.showToast(this, "Please enter valid Latitude.");
                return false;
            }

            // Bounds are inclusive: -90 and 90 pass, while 90.5 fails with the same message as
            // text that is not a number.
            if (latitude < -90.0 || latitude > 90.0) {
                DevUtils.showToast(this, "Please enter valid Latitude.");
                return false;
            }
        }
        double longitude = 0;
        EditText longitudeEditText = (EditText) findViewById(R.id.longitude);
        String longitudeStrIn = longitudeEditText.getText().toString();

        if (StringHelper.isEmpty(longitudeStrIn)) {
            DevUtils.showToast(this, "Please enter Longitude.");
            return false;
        } else {
            try {
                longitude = Double.valueOf(longitudeStrIn);
            } catch (NumberFormatException e) {
                DevUtils.showToast(this, "Please enter valid Longitude.");
                return false;
            }
            // Inclusive as well, so 179.9 passes and 180.1 fails.
            if (longitude < -180.0 || longitude > 180.0) {
                DevUtils.showToast(this, "Please enter valid Longitude.");
                return false;
            }
        }
        // Checked only after both values are valid; after a grant, onRequestPermissionsResult
        // calls startMockProvider, which reads the fields again.
        if (DevUtils.checkAndRequestPermissions(this, getString(R.string.request_access_fine_location_permission_mock_location_provider), new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 101)) {
            return false;//Permission has not been granted, wait for user input.
        }
        // The values go to preferences, not to the intent, which carries only the action.
        preferences.putDouble("key_17", latitude);
        preferences.putDouble("key_18", longitude);
        preferences.putInt("key_19", 90000);
        Intent intent = new Intent(this, MockLocationProviderService.class);
        intent.setAction("com.cynedex.development.START_LOCATION_PROVIDER");
        startService(intent);
        // The running flag is set only on this success path, after the start action is sent;
        // onClick reads it to choose between start and update.
        preferences.putBoolean("key_16", true);
        startButton.setText(R.string.update);
        stopButton.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Start and update differ only in their toast, as both go through updateMockLocation.
     */
    private void startMockProvider() {
        if (updateMockLocation())
            DevUtils.showToast(this, "GPS mock location provider started.");
    }

    private void updateMockProvider() {
        if (updateMockLocation())
            DevUtils.showToast(this, "GPS mock location provider updated.");
    }

    /**
     * Sends the stop action and clears the running flag without checking whether the provider was
     * running.
     */
    private void stopMockProvider() {
        Intent intent = new Intent(this, MockLocationProviderService.class);
        intent.setAction("com.cynedex.development.STOP_LOCATION_PROVIDER");
        startService(intent);
        preferences.putBoolean("key_16", false);
        startButton.setText(R.string.start);
        stopButton.setVisibility(View.GONE);
        DevUtils.showToast(this, "GPS mock location provider updated.");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.startLocationProvider) {
            // The stored flag, not the button text, decides whether this press starts or updates.
            if (!preferences.getBoolean("key_16", false)) {
                startMockProvider();
            } else {
                updateMockProvider();
            }
        } else if (view.getId() == R.id.stopLocationProvider) {
            stopMockProvider();
        } else if (view.getId() == R.id.getLocation) {
            try {
                final TextView currentLocationView = (TextView) findViewById(R.id.currentLocation);
                // A listener from an earlier press is removed, so only the newest one stays
                // registered and onDestroy removes it.
                if (locationListener != null)
                    ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
                // Each callback appends to the text view, so the log grows with every event and is
                // not cleared.
                locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        StringBuffer strBuf = new StringBuffer();
                        // A null location appends only the callback name.
                        if (location != null) {
                            strBuf.append(StringHelper.LINE_SEPARATOR + " prov=" + location.getProvider());
                            strBuf.append(StringHelper.LINE_SEPARATOR + " lat=" + location.getLatitude());
                            strBuf.append(StringHelper.LINE_SEPARATOR + " lng=" + location.getLongitude());
                            strBuf.append(StringHelper.LINE_SEPARATOR + " has alt=" + location.hasAltitude());
                            strBuf.append(StringHelper.LINE_SEPARATOR + " alt=" + location.getAltitude());
                            strBuf.append(StringHelper.LINE_SEPARATOR + " has acc=" + location.hasAccuracy());
                            strBuf.append(StringHelper.LINE_SEPARATOR + " acc=" + location.getAccuracy());
                            strBuf.append(StringHelper.LINE_SEPARATOR + " has speed=" + location.hasSpeed());
                            strBuf.append(StringHelper.LINE_SEPARATOR + " speed=" + location.getSpeed());
                            strBuf.append(StringHelper.LINE_SEPARATOR + " has bea=" + location.hasBearing());
                            strBuf.append(StringHelper.LINE_SEPARATOR + " bea=" + location.getBearing());
                            strBuf.append(StringHelper.LINE_SEPARATOR + " time=" + location.getTime());
                            strBuf.append(StringHelper.LINE_SEPARATOR + " ela time=" + location.getElapsedRealtimeNanos());
                            strBuf.append(StringHelper.LINE_SEPARATOR + " FromMockProvider=" + location.isFromMockProvider());
                            strBuf.append(StringHelper.LINE_SEPARATOR + " extras=" + location.getExtras());
                            strBuf.append(StringHelper.LINE_SEPARATOR + " toString=" + location.toString());
                        }
                        currentLocationView.append(StringHelper.LINE_SEPARATOR + StringHelper.LINE_SEPARATOR + "onLocationChanged" + strBuf);
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append(" prov=" + provider);
                        currentLocationView.append(StringHelper.LINE_SEPARATOR + StringHelper.LINE_SEPARATOR + "onProviderDisabled" + strBuf);
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append(" prov=" + provider);
                        currentLocationView.append(StringHelper.LINE_SEPARATOR + StringHelper.LINE_SEPARATOR + "onProviderEnabled" + strBuf);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append(" prov=" + provider).
						append(" status=" + status).
						append(" extras=" + extras);
                        currentLocationView.append(StringHelper.LINE_SEPARATOR + StringHelper.LINE_SEPARATOR + "onStatusChanged" + strBuf);
                    }
                };
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // GPS updates with a minimum interval of 60000 ms and a minimum movement of 1
                // metre.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000 * 60, 1, locationListener);
            } catch (Exception e) {
                // Any failure here, such as a SecurityException when location permission is
                // missing, is shown in a toast instead of ending the activity.
                e.printStackTrace();
                DevUtils.showToast(this, "Error getting location. " + e.getMessage());
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because the restore step below reads the running flag from it.
        preferences = new Preferences(this);

        getLayoutInflater().inflate(R.layout.tool_4, rootLayout, true);
        startButton = (Button) findViewById(R.id.startLocationProvider);
        startButton.setOnClickListener(this);

        stopButton = (Button) findViewById(R.id.stopLocationProvider);
        stopButton.setOnClickListener(this);
        // Brings back the update and stop buttons if the provider was left running.
        if (preferences.getBoolean("key_16", false)) {
            startButton.setText(R.string.update);
            stopButton.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.getLocation).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // The try keeps a failure to remove updates from stopping super.onDestroy.
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeUpdates(locationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
	
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 101 is the location request made in updateMockLocation.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // After a grant, the provider starts only when the flag says it is not running; a
                // request raised by an update press is not sent again.
                if (!preferences.getBoolean("key_16", false)) {
                    startMockProvider();
                }
            } else {//Permission has been denied.
                DevUtils.showToast(this, getString(R.string.request_access_fine_location_permission_mock_location_provider));
            }
        } else {
            // Other request codes go to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
