/*
 * Fills a list screen from the package manager, choosing the source by the int extra "name_4":
 * system features for 1 and shared library names for 2. Any other value, or a missing extra read
 * as -1, sets no title and leaves the list empty. The names are sorted, counted into the subtitle
 * and shown through a plain ArrayAdapter.
 */
package com.cynedex.development.device;

import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.becomputer06.adt.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.NonScrollableActivity;

/**
 * Lists the system's available features ("name_4" = 1) or its shared library names (2), sorted,
 * with the count as subtitle.
 */
public class DeviceActivity1 extends NonScrollableActivity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		getLayoutInflater().inflate( R.layout.device_activity_2, rootLayout, true );

		PackageManager packageManager = getPackageManager();
		List<String> list = new ArrayList<>();

		switch ( getIntent().getIntExtra( "name_4", -1 ) )
		{
			case 1:
				setTitle( getString( R.string.system_features ) );
				// A feature without a name is the OpenGL ES version. With no features the array is null.
				FeatureInfo[] features = packageManager.getSystemAvailableFeatures();
				if ( features != null )
					for ( FeatureInfo feature : features )
						list.add( feature.name != null ? feature.name : "OpenGL ES " + feature.getGlEsVersion() );
				break;

			case 2:
				setTitle( getString( R.string.system_shared_libraries ) );
				String[] libraries = packageManager.getSystemSharedLibraryNames();
				if ( libraries != null )
					Collections.addAll( list, libraries );
				break;
		}

		// Strings sort in natural order, so upper-case names such as "OpenGL ES 3.2" come before
		// lower-case ones such as android.hardware.camera.
		Collections.sort( list );

		ActionBar actionBar = getSupportActionBar();
		if ( actionBar != null ) actionBar.setSubtitle( getString( R.string.count, list.size() ) );

		ListView listView = (ListView) findViewById( R.id.list );
		listView.setAdapter( new ArrayAdapter<>( this, android.R.layout.simple_list_item_1, list ) );
		// ListView shows the noListData view in place of the rows whenever the adapter has no
		// items, so a list of 0 names shows that view.
		listView.setEmptyView( findViewById( R.id.noListData ) );
	}
}
