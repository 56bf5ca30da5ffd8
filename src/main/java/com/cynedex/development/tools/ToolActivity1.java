/*
 * Shows two converter tabs inside the pager of the shared TabsActivity and saves the index of the
 * selected tab in preferences under key_3.
 */
package com.cynedex.development.tools;

import android.os.Bundle;

import com.becomputer06.adt.R;

import unnamed.DimensionConverterFragment;
import unnamed.DimensionFragment;
import unnamed.TabsActivity;

public class ToolActivity1 extends TabsActivity
{
	@Override
	protected boolean isNoTitle()
	{
		return true;
	}

	@Override
	public void onPageSelected( int position )
	{
		prefs.putInt( "key_3", position );
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// k1 is set only by the shortcut that ShortcutActivity builds, which opens this screen
		// with no action bar.
		if ( getIntent().getBooleanExtra("k1", false) )
		{
			getSupportActionBar().hide();
		}

		pagerAdapter.addTab( R.string.pixel_dip_converter, DimensionFragment.class, null );
		pagerAdapter.addTab( R.string.pixel_sp_converter, DimensionConverterFragment.class, null );

		// Passes the preference key and the intent's key_3 extra to setupTabs as the starting tab;
		// when the extra is absent the default is 0, the first tab.
		setupTabs( savedInstanceState, "key_3", getIntent().getIntExtra( "key_3", 0 ) );
	}
}
