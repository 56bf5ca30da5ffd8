/*
 * Keeps the application context in a static field set when the process starts, so code that has no
 * context of its own can read it through getContext.
 */
package com.cynedex.development.app;

import android.app.Application;
import android.content.Context;

/**
 * The Application named in the manifest. It keeps the application context for code that has no
 * context of its own, such as SettingsListFragment's static list and BillingUtils.
 */
public class DevToolsApplication extends Application
{
	private static Context context;

	public static Context getContext()
	{
		// Null until onCreate has run.
		return context;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		context = getApplicationContext();
	}
}
