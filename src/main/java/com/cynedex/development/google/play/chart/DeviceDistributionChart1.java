/*
 * Opens a tabbed chart screen with three pages, by version, by codename and by API level, each a
 * fragment created with no arguments. The selected page is written to prefs under key_2, the same
 * key that is given to setupTabs.
 */
package com.cynedex.development.google.play.chart;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.becomputer06.adt.R;

import unnamed.CodenameChartFragment;
import unnamed.TabsActivity;
import unnamed.VersionChartFragment;
import unnamed.VersionChartFragment2;

/**
 * 介绍：机型分布的图表，按版本、代号和 API 级别分页显示
 */

public class DeviceDistributionChart1 extends TabsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pagerAdapter.addTab(R.string.version, VersionChartFragment2.class, null);
		pagerAdapter.addTab(R.string.codename, CodenameChartFragment.class, null);
		pagerAdapter.addTab(R.string.api_level, VersionChartFragment.class, null);
		setupTabs(savedInstanceState, "key_2", 1);
	}

	@Override
	public void onPageSelected(int position) {
		prefs.putInt("key_2", position);
	}

	@Override
	public void onBackPressed() {
		ActionBar actionBar = getSupportActionBar();
		// A hidden action bar marks fullscreen mode, so Back leaves fullscreen before it closes
		// the screen.
		if (actionBar != null && !actionBar.isShowing()) {
			exitFullscreen();
		} else {
			super.onBackPressed();
		}
	}
}
