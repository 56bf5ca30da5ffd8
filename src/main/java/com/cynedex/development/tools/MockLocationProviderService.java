/*
 * Runs a self-repeating loop that pushes a stored latitude and longitude into a test provider
 * registered as the GPS provider. A start action creates the provider if needed and then continues
 * into the update action. Each update, while GPS is enabled, sets the saved coordinates and
 * schedules an alarm that restarts this service with the update action after the saved delay. A
 * stop action disables the provider, and so does destroying the service.
 */
package com.cynedex.development.tools;

import android.app.Service;
import android.content.Intent;
import android.location.LocationManager;
import android.os.IBinder;

import unnamed.DevUtils;
import unnamed.Preferences;
import unnamed.TestLocationProvider;

public class MockLocationProviderService extends Service
{
	public IBinder onBind( Intent intent )
	{
		return null;
	}

	private Preferences settings;
	private TestLocationProvider mockProvider;

	@Override
	public void onCreate()
	{
		super.onCreate();
		settings = new Preferences( this );
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if ( mockProvider != null )
			mockProvider.disableProvider();
	}

	@Override
	public int onStartCommand( Intent intent, int flags, int startId )
	{
		try
		{
			String action = intent != null ? intent.getAction() : null;

			if ( "com.cynedex.development.START_LOCATION_PROVIDER".equals( action ) )
			{
				if ( mockProvider == null )
					mockProvider = new TestLocationProvider( getBaseContext(), LocationManager.GPS_PROVIDER );

				// Rewriting the action sends a start request through the update branch below, so
				// the first location is pushed at once instead of after one delay.
				action = "com.cynedex.development.UPDATE_LOCATION";
			}

			if ( "com.cynedex.development.UPDATE_LOCATION".equals( action ) )
			{
				if ( mockProvider == null )
					mockProvider = new TestLocationProvider( getBaseContext(), LocationManager.GPS_PROVIDER );

				// When GPS is disabled no alarm is scheduled, so the loop ends until another start
				// or update intent arrives.
				if ( DevUtils.isProviderEnabled( this, LocationManager.GPS_PROVIDER ) )
				{
					double lat = settings.getDouble( "key_17", 0.000000 );
					double lng = settings.getDouble( "key_18", 0.000000 );

					mockProvider.setLocation( lat, lng );

					// The delay is added to System.currentTimeMillis(), so it is in milliseconds;
					// the default of 100000 gives an update every 100 seconds.
					int delay = settings.getInt( "key_19", 100000 );

					// schedule the next location update
					intent = new Intent( this,
					                     MockLocationProviderService.class );
					intent.setAction( "com.cynedex.development.UPDATE_LOCATION" );

					DevUtils.scheduleAlarm( this,
					                        1,
					                        intent,
					                        System.currentTimeMillis() + delay );
				}
			}
			else if ( "com.cynedex.development.STOP_LOCATION_PROVIDER".equals( action ) && mockProvider != null )
			{
				mockProvider.disableProvider();
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		// With START_STICKY a restarted service may get a null intent; the null check on the
		// action above lets that call do nothing.
		return START_STICKY;
	}
}
