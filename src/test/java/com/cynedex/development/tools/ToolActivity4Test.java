/*
 * Robolectric tests for ToolActivity4, which requests location updates and starts
 * MockLocationProviderService from typed coordinates. recordTestProviders swaps the
 * LocationManager's binder service for a proxy that logs every test-provider call and passes each
 * set fix on to registered listeners; it is called before the activity and service are built.
 * enter fills both fields and presses the start button. The tests then run the service by hand
 * with the intents the activity or its alarm queued, and check the call log, the on-screen log,
 * the scheduled alarm and the button states.
 */
package com.cynedex.development.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.becomputer06.adt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolActivity4Test {

    /**
     * The test application; its shadow grants permissions and holds the queue of started-service
     * intents that the tests pop.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Ordered log of proxy calls, as "method provider" entries and "lat,lng" strings. JUnit makes
     * a new instance per test, so each test starts with an empty list.
     */
    private final List<String> testProviderCalls = new ArrayList<>();

    /**
     * Robolectric's location service ignores test providers: wrap it to record those calls and to
     * hand each test fix on to the location listeners, as the system does.
     */
    private void recordTestProviders() throws Exception {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The private mService field is read first so the proxy can forward every call to the real
        // service.
        Object service = ReflectionHelpers.getField(manager, "mService");
        Class<?> type = Class.forName("android.location.ILocationManager");
        // The proxy implements the hidden ILocationManager interface, so every manager call passes
        // through this handler before reaching the saved service.
        ReflectionHelpers.setField(manager, "mService", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // args[0] is the provider name, giving entries such as "addTestProvider gps".
            if (method.getName().endsWith("TestProvider")) testProviderCalls.add(method.getName() + " " + args[0]);
            if (method.getName().equals("setTestProviderLocation")) {
                Location fix = (Location) args[1];
                // Doubles are printed, so a longitude typed as "-20" is logged as "-20.0".
                testProviderCalls.add(fix.getLatitude() + "," + fix.getLongitude());
                shadowOf(manager).simulateLocation(fix);
            }
            // Forwards to the real service and returns its result, so apart from logging and
            // simulating, the manager behaves as before.
            return method.invoke(service, args);
        }));
    }

    private ToolActivity4 start() {
        // setup() runs the activity through create, start and resume. Each call builds a new
        // instance, which the first test uses to check state seen after a restart.
        return Robolectric.buildActivity(ToolActivity4.class, new Intent(app, ToolActivity4.class)).setup().get();
    }

    private static void enter(ToolActivity4 activity, String latitude, String longitude) {
        ((EditText) activity.findViewById(R.id.latitude)).setText(latitude);
        ((EditText) activity.findViewById(R.id.longitude)).setText(longitude);
        // performClick runs the handler synchronously, so any toast or started-service intent can
        // be checked right after this returns.
        activity.findViewById(R.id.startLocationProvider).performClick();
    }

    @Test
    public void startsUpdatesAndStopsTheMockProvider() throws Exception {
        // The permission is granted before the activity starts so that pressing getLocation can
        // register a listener.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        recordTestProviders();
        ToolActivity4 activity = start();
        // A second press replaces the first listener instead of adding one.
        activity.findViewById(R.id.getLocation).performClick();
        activity.findViewById(R.id.getLocation).performClick();
        // Two presses leave exactly one registered listener.
        assertEquals(1, shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().size());
        enter(activity, "10.5", "-20");
        // Robolectric only records started services; the intent is taken here and used below to
        // build and run the service by hand.
        Intent startIntent = shadowOf(app).getNextStartedService();
        assertEquals("com.cynedex.development.START_LOCATION_PROVIDER", startIntent.getAction());
        assertEquals("Update", ((Button) activity.findViewById(R.id.startLocationProvider)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stopLocationProvider).getVisibility());

        ServiceController<MockLocationProviderService> service =
                Robolectric.buildService(MockLocationProviderService.class, startIntent).create().startCommand(0, 1);
        // Idling the main looper runs the queued listener callbacks before the on-screen log is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The service first removes any gps test provider, then adds it, then sets the fix parsed
        // from "10.5" and "-20".
        assertEquals("[removeTestProvider gps, addTestProvider gps, 10.5,-20.0]", testProviderCalls.toString());
        String log = ((TextView) activity.findViewById(R.id.currentLocation)).getText().toString();
        // The log text is the failure message, so a failed check shows what the view held.
        assertTrue(log, log.contains("onLocationChanged") && log.contains("lat=10.5") && log.contains("lng=-20.0"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        assertEquals("com.cynedex.development.UPDATE_LOCATION", shadowOf(next.operation).getSavedIntent().getAction());
        // The update alarm fires more than 80000 ms after now, not at once.
        assertTrue(next.triggerAtTime > System.currentTimeMillis() + 80000);
        // The scheduled update sends the same point again.
        service.withIntent(shadowOf(next.operation).getSavedIntent()).startCommand(0, 2);
        assertEquals("10.5,-20.0", testProviderCalls.get(testProviderCalls.size() - 1));

        ToolActivity4 restarted = start();
        // A fresh activity still shows "Update", so the running state is not held only by the
        // first instance.
        assertEquals("Update", ((Button) restarted.findViewById(R.id.startLocationProvider)).getText().toString());
        restarted.findViewById(R.id.stopLocationProvider).performClick();
        assertEquals(View.GONE, restarted.findViewById(R.id.stopLocationProvider).getVisibility());
        // The stop press queued an intent; delivering it makes the service remove the gps test
        // provider.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
        assertEquals("removeTestProvider gps", testProviderCalls.get(testProviderCalls.size() - 1));
    }

    @Test
    public void emptyMalformedOrOutOfRangeCoordinatesStartNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // No proxy is installed here because no service is ever run.
        ToolActivity4 activity = start();
        // Each row holds latitude, longitude and the expected toast. Latitude must lie in [-90,
        // 90] and longitude in [-180, 180]; "-" and "." fail to parse.
        String[][] cases = {
                {"", "0", "Please enter Latitude."},
                {"90.5", "0", "Please enter valid Latitude."},
                {"-90.5", "0", "Please enter valid Latitude."},
                {"-", "0", "Please enter valid Latitude."},
                {"0", "", "Please enter Longitude."},
                {"0", "180.5", "Please enter valid Longitude."},
                {"0", "-180.5", "Please enter valid Longitude."},
                {"0", ".", "Please enter valid Longitude."}};
        for (String[] c : cases) {
            // Reset so showedToast sees only the toasts from this case.
            ShadowToast.reset();
            enter(activity, c[0], c[1]);
            assertTrue(c[2], ShadowToast.showedToast(c[2]));
            // A rejected input never starts the service.
            assertNull(shadowOf(app).getNextStartedService());
        }
        // The boundaries -90 and 180 are accepted, so both ranges are inclusive.
        enter(activity, "-90", "180");
        assertEquals("com.cynedex.development.START_LOCATION_PROVIDER", shadowOf(app).getNextStartedService().getAction());
    }
}
