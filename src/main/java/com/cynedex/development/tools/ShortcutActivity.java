/*
 * Asks the launcher to add a home-screen shortcut and then closes at once without showing a
 * screen. The integer extra name_10 picks the shortcut: 1 builds one that opens the system
 * developer settings, and 2 builds one that opens ToolActivity1 with the k1 flag set. Any other
 * value, including the default 0 when the extra is missing, sends nothing and only finishes. Each
 * request is a broadcast of the launcher's install-shortcut action carrying the target intent, the
 * label and the icon resource as extras, followed by a toast that names the shortcut.
 */
package com.cynedex.development.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.becomputer06.adt.R;

import unnamed.DevUtils;

public class ShortcutActivity extends Activity
{
	public ShortcutActivity()
	{
		super();
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// The application context sends the broadcast and resolves the icon resource, so neither
		// is tied to this short-lived activity.
		Context context = getApplicationContext();
		final int shortcutType = getIntent().getIntExtra( "name_10", 0 );

		if ( shortcutType == 1 )
		{
			Intent devSettingsIntent = new Intent( Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS );
			Intent shortcutIntent = new Intent( "com.android.launcher.action.INSTALL_SHORTCUT" );
			shortcutIntent.putExtra( Intent.EXTRA_SHORTCUT_INTENT, devSettingsIntent );
			shortcutIntent.putExtra( Intent.EXTRA_SHORTCUT_NAME, getString( R.string.dev_settings ) );
			Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext( context,
			                                                                                    R.mipmap.ic_development_settings );
			shortcutIntent.putExtra( Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource );
			context.sendBroadcast( shortcutIntent );
			DevUtils.showToast( this, "Shortcut named '" + getString( R.string.dev_settings ) + "' has been created." );
		}
		else if ( shortcutType == 2 )
		{
			Intent dimensionConverter = new Intent( context,
			                                        ToolActivity1.class );

			dimensionConverter.setAction( Intent.ACTION_MAIN );
			// ToolActivity1 checks k1 and hides its action bar, so the shortcut opens the
			// converter without a title bar.
			dimensionConverter.putExtra( "k1", true );

			Intent shortcutIntent = new Intent( "com.android.launcher.action.INSTALL_SHORTCUT" );
			shortcutIntent.putExtra( Intent.EXTRA_SHORTCUT_INTENT, dimensionConverter );
			shortcutIntent.putExtra( Intent.EXTRA_SHORTCUT_NAME, getString( R.string.dimension_converter ) );
			Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext( context,
			                                                                                    R.mipmap.ic_dimension_converter );
			shortcutIntent.putExtra( Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource );
			context.sendBroadcast( shortcutIntent );
			DevUtils.showToast( this, "Shortcut named '" + getString( R.string.dimension_converter ) + "' has been created." );
		}

		// Runs on every path, including an unknown shortcut type, so the activity never stays on
		// screen.
		finish();
	}
}
