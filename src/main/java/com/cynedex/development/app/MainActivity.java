/*
 * Builds the launcher's five tabbed pages on top of TabsActivity and opens the page last stored
 * under "key_1". On each page change it stores the new position and sets the action bar subtitle
 * from that tab's title.
 */
package com.cynedex.development.app;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.becomputer06.adt.R;

import unnamed.DeviceDistributionFragment;
import unnamed.DeviceInfoFragment;
import unnamed.PackageListFragment;
import unnamed.SettingsListFragment;
import unnamed.TabsActivity;
import unnamed.ToolsListFragment;

/**
 * The launcher: five tabs. SettingsListFragment and PackageListFragment write their counts to tabs
 * 1 and 2, so those positions are fixed.
 */
public class MainActivity extends TabsActivity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		pagerAdapter.addTab( R.string.device_info, DeviceInfoFragment.class, null );
		pagerAdapter.addTab( R.string.settings, SettingsListFragment.class, null );
		pagerAdapter.addTab( R.string.packages, PackageListFragment.class, null );
		pagerAdapter.addTab( R.string.tools, ToolsListFragment.class, null );
		pagerAdapter.addTab( R.string.distribution, DeviceDistributionFragment.class, null );

		// Must come after the five addTab calls, because it binds the filled adapter to the pager.
		// Position 0, the device tab, is used when no page is stored.
		setupTabs( savedInstanceState, "key_1", 0 );
	}

	@Override
	public void onPageSelected( int position )
	{
		prefs.putInt( "key_1", position );

		// The counted tabs show their count as the subtitle while selected; the others show none.
		ActionBar actionBar = getSupportActionBar();
		if ( actionBar != null )
			actionBar.setSubtitle( position == 1 || position == 2 ? pagerAdapter.getPageTitle( position ) : null );
	}
}
