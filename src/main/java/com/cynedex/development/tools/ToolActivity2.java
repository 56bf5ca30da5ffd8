/*
 * Lists installed apps that can move to external storage, or those already on it, depending on the
 * checked radio button, with a search box that narrows the list. Each resume or radio change
 * starts a LoadPackagesTask, and the loading flag keeps a second task from starting while one
 * runs. The task reads apps from InstalledAppCache in the background, then on the UI thread keeps
 * those that match the storage choice, stores them as PackageAdapter's full set and applies any
 * saved search again. The search text is kept in the intent's extras so it survives reloads.
 * Tapping a row opens the system app-details screen, or drops the app if it is no longer
 * installed.
 */
package com.cynedex.development.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.becomputer06.adt.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.AppInfo;
import unnamed.DevUtils;
import unnamed.InstalledAppCache;
import unnamed.NonScrollableActivity;
import unnamed.StringHelper;

public class ToolActivity2 extends NonScrollableActivity implements SearchView.OnQueryTextListener, AdapterView.OnItemClickListener, Filter.FilterListener, RadioGroup.OnCheckedChangeListener
{
	ProgressBar progressBar;
	RadioGroup storageOptions;
	LinearLayout listHeader;
	ListView list;
	TextView emptyView;

	PackageAdapter adapter;
	/**
	 * Set to true before a task starts and cleared at the end of showResults, so onResume and
	 * onCheckedChanged never start overlapping loads.
	 */
	boolean loading;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		getLayoutInflater().inflate( R.layout.tool_activity_2, rootLayout, true );

		progressBar = (ProgressBar) findViewById( R.id.progressBar );

		storageOptions = (RadioGroup) findViewById( R.id.storageLocationOptions );
		storageOptions.setOnCheckedChangeListener( this );

		listHeader = (LinearLayout) findViewById( R.id.listHeader );
		adapter = new PackageAdapter(this, new ArrayList<AppInfo>(0));
		list = (ListView) findViewById( R.id.list );
		list.setAdapter( adapter );
		list.setOnItemClickListener( this );
		emptyView = (TextView) findViewById( R.id.noListData );
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		getMenuInflater().inflate( R.menu.search_options, menu );
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu( Menu menu )
	{
		SearchView searchView = (SearchView) MenuItemCompat.getActionView( menu.findItem( R.id.search ) );
		searchView.setQueryHint( getString( R.string.search_by_label_package_name ) );

		Intent intent = getIntent();

		// name_3 marks a search as active; the search view is expanded so that a restored query is
		// visible.
		if ( intent.hasExtra( "name_3" ) )
			searchView.setIconified( false );
		else searchView.setIconified( true );
		
		if ( intent.hasExtra( "name_7" ) )
		{
			// On the first menu preparation the listener is attached only after this call, so
			// restoring the text does not start a filter here; showResults applies the query again
			// after each load.
			searchView.setQuery( intent.getStringExtra( "name_7" ), false );
		}

		searchView.setOnQueryTextListener( this );

		return true;
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		AppInfo appInfo = (AppInfo) parent.getAdapter().getItem( position );

		try
		{
			// Used only as an existence check: it throws NameNotFoundException when the app was
			// removed after the list loaded.
			getPackageManager().getPackageInfo( appInfo.packageName, 0 );
			Intent settingsIntent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts( "package", appInfo.packageName, null ) );
			startActivity( settingsIntent );
		}
		catch ( PackageManager.NameNotFoundException e )
		{
			// Removes the stale app from the cache and from both adapter lists, so it does not
			// come back on the next filter or reload.
			InstalledAppCache.getInstance().removeApp( appInfo.packageName );
			adapter.removePackage(appInfo);
			adapter.notifyDataSetChanged();
			DevUtils.showToast(this, String.format(getString(R.string.package_not_found_message), appInfo.label));
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (!loading)
		{
			loading = true;
			new LoadPackagesTask().execute();
		}
	}

	@Override
	public void onCheckedChanged( RadioGroup group, int checkedId )
	{
		if ( !loading )
		{
			loading = true;
			new LoadPackagesTask().execute();
		}
	}

	@Override
	public boolean onQueryTextChange( String query )
	{
		Intent intent = getIntent();
		// Clearing the extras for an empty query keeps later reloads from filtering again with old
		// text.
		if ( StringHelper.isEmpty( query ) )
		{
			intent.removeExtra( "name_3" );
			intent.removeExtra( "name_7" );
		}
		else
		{
			intent.putExtra( "name_3", true );
			intent.putExtra( "name_7", query );
		}

		// Filtering is asynchronous; when it is done, onFilterComplete receives the number of
		// matches.
		adapter.getFilter().filter( query, this );

		return true;
	}

	@Override
	public boolean onQueryTextSubmit( String s )
	{
		// Returning false leaves submit to the SearchView's default handling; the list is already
		// filtered on every change.
		return false;
	}

	@Override
	public void onFilterComplete( int count )
	{
		if ( count == 0 ) listHeader.setVisibility( View.GONE );
		else listHeader.setVisibility( View.VISIBLE );
		updateSubtitle();
	}

	void updateSubtitle()
	{
		ActionBar actionBar = getSupportActionBar();
		if ( actionBar != null ) actionBar.setSubtitle( getString( R.string.count, adapter.getCount() ) );
	}

	private static class ViewHolder
	{
		final TextView label;
		final TextView name;
		final TextView versionCode;
		final TextView versionName;
		final TextView installedTime;
		final TextView lastUpdatedTime;
		final ImageView extractIcon;
		final ImageView changeLocationIcon;

		public ViewHolder( TextView label, TextView name, TextView versionCode,
		                   TextView versionName, TextView installedTime,
		                   TextView lastUpdatedTime, ImageView extractIcon,
		                   ImageView changeLocationIcon )
		{
			this.label = label;
			this.name = name;
			this.versionCode = versionCode;
			this.versionName = versionName;
			this.installedTime = installedTime;
			this.lastUpdatedTime = lastUpdatedTime;
			this.extractIcon = extractIcon;
			this.changeLocationIcon = changeLocationIcon;
		}
	}

	/**
	 * Holds two lists: packages is the full set for the current storage choice and is the source
	 * for the filter, while the ArrayAdapter's own items are the rows shown.
	 */
	public class PackageAdapter extends ArrayAdapter
	{
		final List<AppInfo> packages;
		private Filter filter;

		public PackageAdapter( Context context, List<AppInfo> packages )
		{
			super( context, R.layout.tab_3_1, R.id.label, packages );
			// The copy makes the full set a separate list from the one ArrayAdapter displays, so
			// clearing the visible rows leaves the full set intact.
			this.packages = new ArrayList<>( packages );
		}

		/**
		 * Replaces only the full set; the caller must also call setVisiblePackages to change what
		 * is shown.
		 */
		public void setAllPackages( List<AppInfo> list )
		{
			packages.clear();
			packages.addAll( list );
		}

		public void removePackage( AppInfo appInfo )
		{
			// super.remove calls ArrayAdapter's own remove, not the override below, so there is no
			// recursion.
			packages.remove(appInfo);
			super.remove( appInfo );
		}

		public void setVisiblePackages( List<AppInfo> list )
		{
			clear();
			if ( list.isEmpty() ) notifyDataSetInvalidated();
			else
			{
				for ( AppInfo appInfo : list )
					add( appInfo );
				notifyDataSetChanged();
			}
		}

		@Override
		public Filter getFilter()
		{
			// Created once on first use and reused, so every query goes through the same filter.
			if ( filter == null )
				filter = new PackageFilter();
			return filter;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent )
		{
			View item;
			ViewHolder holder;
			if ( convertView == null )
			{
				// The ArrayAdapter inflates tab_3_1 and fills R.id.label itself; the text is
				// overwritten below.
				item = super.getView( position, null, parent );

				holder = new ViewHolder( (TextView) item.findViewById( R.id.label ),
				                         (TextView) item.findViewById( R.id.name ),
				                         (TextView) item.findViewById( R.id.version_code ),
				                         (TextView) item.findViewById( R.id.version_name ),
				                         (TextView) item.findViewById( R.id.installed_time ),
				                         (TextView) item.findViewById( R.id.last_updated_time ),
				                         (ImageView) item.findViewById( R.id.extractApk ),
				                         (ImageView) item.findViewById( R.id.changeStorageLocation ) );
				// The holder is stored on the view, so recycled rows skip the findViewById
				// lookups.
				item.setTag( holder );
			}
			else
			{
				item = convertView;
				holder = (ViewHolder) convertView.getTag();
			}

			AppInfo appInfo = (AppInfo) getItem( position );
			holder.label.setText( appInfo.label );
			holder.name.setText( appInfo.packageName );
			holder.versionCode.setText( String.valueOf( appInfo.versionCode ) );
			holder.versionName.setText( appInfo.versionName );
			holder.installedTime.setText( appInfo.firstInstalled );
			holder.lastUpdatedTime.setText( appInfo.lastUpdated );

			// Both action icons are hidden on every row of this screen.
			holder.extractIcon.setVisibility( View.GONE );
			holder.changeLocationIcon.setVisibility( View.GONE );

			return item;
		}

		/**
		 * Sends every remove through removePackage, so the full set stays in step with the visible
		 * rows.
		 */
		@Override
		public void remove(Object appInfo)
		{
			removePackage((AppInfo) appInfo);
		}
	}

	/**
	 * Orders the matches by rank. Example with query "ma": label "Maps" matches in the first pass,
	 * "Google Maps" in the second pass, and a label "Post" with package com.example.mail in the
	 * third.
	 */
	class PackageFilter extends Filter
	{
		@Override
		protected FilterResults performFiltering( CharSequence constraint )
		{
			FilterResults filterResults = new FilterResults();
			// The copy lets matched entries be removed from it without touching the adapter's full
			// set, and the removals keep an app from matching twice.
			List<AppInfo> packages = new ArrayList<>( adapter.packages );

			if ( constraint != null && constraint.length() != 0 )
			{
				// An English-locale lowercase makes the match ignore case the same way on every
				// device locale.
				String query = constraint.toString().toLowerCase( Locale.ENGLISH );

				// label prefix matches first, then label word matches, then package name segment matches
				List<AppInfo> matches = new ArrayList<>();
				Iterator<AppInfo> iterator = packages.iterator();
				AppInfo appInfo;

				while ( iterator.hasNext() )
				{
					appInfo = iterator.next();
					if ( appInfo.label.toLowerCase( Locale.ENGLISH ).startsWith( query ) )
					{
						matches.add( appInfo );
						iterator.remove();
					}
				}

				iterator = packages.iterator();
				while ( iterator.hasNext() )
				{
					appInfo = iterator.next();
					String[] words = appInfo.label.toLowerCase( Locale.ENGLISH ).split( " " );
					// Single-word labels are skipped because the first pass already checked their
					// only word.
					if ( words.length > 1 )
					{
						for ( String word : words )
						{
							if ( word.startsWith( query ) )
							{
								matches.add( appInfo );
								iterator.remove();
								break;
							}
						}
					}
				}

				// This is the last pass, so no removal is needed to avoid duplicates.
				for ( AppInfo app : packages )
				{
					String[] segments = app.packageName.toLowerCase( Locale.ENGLISH ).split( "\\." );
					for ( String segment : segments )
					{
						if ( segment.startsWith( query ) )
						{
							matches.add( app );
							break;
						}
					}
				}

				filterResults.values = matches;
				filterResults.count = matches.size();
			}
			else
			{
				// A null or empty query returns the whole full set.
				filterResults.values = packages;
				filterResults.count = packages.size();
			}

			return filterResults;
		}

		@Override
		protected void publishResults( CharSequence constraint, FilterResults results )
		{
			// performFiltering always stores an ArrayList of AppInfo here, so the unchecked cast
			// holds.
			List<AppInfo> matches = (List<AppInfo>) results.values;
			adapter.setVisiblePackages( matches );
		}
	}

	class LoadPackagesTask extends AsyncTask<Void, Void, List<AppInfo>>
	{
		/**
		 * Any exception is swallowed and null is returned; showResults turns null into an empty
		 * list and an error toast.
		 */
		protected List<AppInfo> loadPackages( Void... params )
		{
			List<AppInfo> packages = null;

			try
			{
				packages = InstalledAppCache.getInstance().getApps( getPackageManager() );
			}
			catch ( Exception e )
			{
			}

			return packages;
		}

		protected void showResults( List<AppInfo> packages )
		{
			// The empty view is attached only after loading, so the no-data text never appears
			// under the progress bar.
			list.setEmptyView( emptyView );
			progressBar.setVisibility( View.GONE );
			findViewById(R.id.storageLocationOptionsLabel).setVisibility( View.VISIBLE );
			storageOptions.setVisibility( View.VISIBLE );

			if ( packages == null )
			{
				packages = new ArrayList<>(0);
				DevUtils.showToast( ToolActivity2.this,
				                    "Error loading Packages." );
			}

			List<AppInfo> appList = new ArrayList<>();

			// Only the two storage buttons add apps; if neither is checked, the list stays empty.
			int radioButtonId = storageOptions.getCheckedRadioButtonId();

			for ( AppInfo appInfo : packages )
			{
				if ( radioButtonId == R.id.moveToExternalStorage )
				{
					if ( appInfo.canMoveToSd() )
						appList.add( appInfo );
				}
				else if ( radioButtonId == R.id.moveFromExternalStorage )
				{
					if ( appInfo.isOnSdCard() )
						appList.add( appInfo );
				}
			}

			adapter.setAllPackages( appList );
			adapter.setVisiblePackages( appList );

			if (!adapter.isEmpty()) listHeader.setVisibility( View.VISIBLE );

			// Applies the saved search again; its completion updates the header and the subtitle
			// once more.
			String searchQuery = getIntent().getStringExtra( "name_7" );
			if ( StringHelper.isNotEmpty( searchQuery ) )
				adapter.getFilter().filter( searchQuery, ToolActivity2.this );
			updateSubtitle();

			// Cleared last, so a radio change made during the load cannot start a second task.
			loading = false;
		}

		@Override
		protected List<AppInfo> doInBackground( Void... params )
		{
			return loadPackages( params );
		}

		@Override
		protected void onPostExecute( List<AppInfo> result )
		{
			showResults( result );
		}

		@Override
		protected void onPreExecute()
		{
			// Clears only the visible rows; the full set stays until showResults replaces it.
			adapter.clear();
			adapter.notifyDataSetInvalidated();
			list.setEmptyView( null );
			findViewById(R.id.storageLocationOptionsLabel).setVisibility( View.GONE );
			storageOptions.setVisibility( View.GONE );
			listHeader.setVisibility( View.GONE );
			emptyView.setVisibility( View.GONE );
			progressBar.setVisibility( View.VISIBLE );
		}
	}
}
