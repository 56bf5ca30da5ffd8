/*
 * Lists every APK archive found under external storage, lets the user search them, and opens the
 * folder holding a chosen one. ScanTask walks storage on a background thread and hands batches of
 * files to the UI thread, where each is parsed with the package manager and added to ApkAdapter.
 * The adapter keeps the full list of found entries apart from the rows it shows, and ApkFilter
 * ranks matches from the full list and replaces the shown rows. The search text is kept as extras
 * on the activity's intent, so the search box and the filter come back after a rescan or a menu
 * rebuild. A scan starts from onCreate, from a granted storage permission, or on return from the
 * folder chooser.
 */
package com.cynedex.development.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.becomputer06.adt.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.DevUtils;
import unnamed.InstalledAppInfo;
import unnamed.NonScrollableActivity;
import unnamed.StringHelper;

/**
 * Serves as the query listener of the search box, the click listener of the list and the listener
 * told when each filter run ends, so all three callbacks act on the one adapter.
 */
public class ToolActivity3 extends NonScrollableActivity implements SearchView.OnQueryTextListener, AdapterView.OnItemClickListener, Filter.FilterListener {
    /**
     * Column header above the list; it is shown once entries are listed and hidden when a filter
     * run finds none.
     */
    LinearLayout headerLayout;
    ApkAdapter adapter;
    /**
     * Most recent scan started; the next scan's onPreExecute cancels it and takes its place.
     */
    ScanTask scanTask;

    /**
     * Uses the adapter's shown row count, so after filtering the subtitle gives the number of
     * matches, not the number of files found.
     */
    void updateSubtitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setSubtitle(getString(R.string.count, adapter.getCount()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 102 is the folder chooser opened from onItemClick; any return from it, whatever the
        // result code, starts a fresh scan.
        if (requestCode == 102) {
            new ScanTask().execute(new Void[0]);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.tool_activity_3, rootLayout, true);
        headerLayout = (LinearLayout) rootLayout.findViewById(R.id.listHeader);
        // Starts empty; entries arrive only through a scan.
        adapter = new ApkAdapter(this, new ArrayList<InstalledAppInfo>(0));
        adapter.setNotifyOnChange(true);
        final ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // A false result means no permission request is pending, so scanning starts at once;
        // otherwise onRequestPermissionsResult with code 101 starts it after the user grants.
        if (!DevUtils.checkAndRequestPermissions(this, getString(R.string.request_write_external_storage_permission_find_apk_files), new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, 101)) {
            new ScanTask().execute(new Void[0]);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_options, menu);
        return true;
    }

    @Override
    public void onFilterComplete(int count) {
        // A count of zero hides the header so only the empty view set in onScanFinished shows.
        if (count == 0) {
            headerLayout.setVisibility(View.GONE);
        } else {
            headerLayout.setVisibility(View.VISIBLE);
        }
        updateSubtitle();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads from the list's own adapter, so the position refers to the shown, possibly
        // filtered, rows and not to the full list.
        final InstalledAppInfo app = (InstalledAppInfo) parent.getAdapter().getItem(position);
        // Code 102 makes the return from the chooser trigger a rescan in onActivityResult.
        DevUtils.openFileChooser(this, "Open folder containing this" + " APK file" + StringHelper.LINE_SEPARATOR + app.parentDir.getAbsolutePath(), 
				app.parentDir, 102, "Could not open folder containing this" + " APK file.");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        searchView.setQueryHint(getString(R.string.search_apk_files));
        // The intent extras carry the search state: name_3 marks the box as open and name_7 holds
        // the query; onQueryTextChange keeps both up to date.
        final Intent intent = getIntent();
        if (intent.hasExtra("name_3")) {
            searchView.setIconified(false);
        } else {
            searchView.setIconified(true);
        }
        if (intent.hasExtra("name_7")) {
            // Passing false sets the text without submitting it.
            searchView.setQuery(intent.getStringExtra("name_7"), false);
        }
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        final Intent intent = getIntent();
        // An empty query drops both extras, so a later rescan shows the full list and the box
        // starts collapsed.
        if (StringHelper.isEmpty(query)) {
            intent.removeExtra("name_3");
            intent.removeExtra("name_7");
        } else {
            intent.putExtra("name_3", true);
            intent.putExtra("name_7", query);
        }
        // Filtering runs off the UI thread; when it ends, onFilterComplete gets the match count.
        adapter.getFilter().filter(query, this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView, since filtering already
        // follows each text change.
        return false;
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 101 is the storage request made in onCreate; a grant starts the scan, while a
        // denial leaves the list empty and repeats the request message as a toast.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new ScanTask().execute(new Void[0]);
            } else {//Permission has been denied.
                DevUtils.showToast(this, getString(R.string.request_write_external_storage_permission_find_apk_files));
            }
        }
    }

    /**
     * Ranks matches in six passes over a copy of the full list: label prefix, a word of the label,
     * package name prefix, a segment of the package name, a word of the file name, then a part of
     * the folder path. Matches from earlier passes come first. Each test is a case-insensitive
     * prefix test; for the query map, the label Google Maps fails the first pass and matches in
     * the second through its word maps.
     */
    class ApkFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            final FilterResults results = new FilterResults();
            // The copy is made through the synchronized list's toArray, which holds its lock, so
            // it is taken in one step even while a scan is adding entries.
            final List<InstalledAppInfo> list = new ArrayList<InstalledAppInfo>(adapter.items);
            // A null or empty query returns every found entry, which restores the full list.
            if (constraint == null || constraint.length() == 0) {
                results.values = list;
                results.count = list.size();
            } else {
                // Lowered once here, while each candidate is lowered in every pass that tests it.
                final String prefix = constraint.toString().toLowerCase();
                final List<InstalledAppInfo> matches = new ArrayList<InstalledAppInfo>();
                InstalledAppInfo info;
                // Entries matched in the first five passes are removed from the copy, so no later
                // pass adds them a second time.
                Iterator<InstalledAppInfo> iterator = list.iterator();
                while (iterator.hasNext()) {
                    info = iterator.next();
                    if (info.label.toLowerCase().startsWith(prefix)) {
                        matches.add(info);
                        iterator.remove();
                    }
                }
                iterator = list.iterator();
                while (iterator.hasNext()) {
                    info = iterator.next();
                    // Only labels of two or more words are checked here, because a one-word label
                    // was already tested whole in the first pass.
                    String[] words = Pattern.compile("[\\s_.-]").split(info.label.toLowerCase());
                    if (words.length > 1) {
                        for (String word: words) {
                            if (word.startsWith(prefix)) {
                                matches.add(info);
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
                iterator = list.iterator();
                while (iterator.hasNext()) {
                    info = iterator.next();
                    // Whole package name prefix, so the query com.ex matches com.example.app.
                    if (info.packageName.toLowerCase().startsWith(prefix)) {
                        matches.add(info);
                        iterator.remove();
                    }
                }
                iterator = list.iterator();
                while (iterator.hasNext()) {
                    info = iterator.next();
                    // Splitting com.example.maps gives com, example and maps, so the query exa
                    // matches here when the first pass did not.
                    String[] words = Pattern.compile("[\\s_.-]").split(info.packageName.toLowerCase());
                    if (words.length > 1) {
                        for (String word: words) {
                            if (word.startsWith(prefix)) {
                                matches.add(info);
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
                iterator = list.iterator();
                int index;
                while (iterator.hasNext()) {
                    info = iterator.next();
                    // Takes the file name after the last slash and drops its extension; a path
                    // with no slash or a name with no dot is skipped. For
                    // /sdcard/Download/my-app_v2.apk the words are my, app and v2, so the query
                    // app matches.
                    index = info.path.lastIndexOf('/');
                    if (index != -1) {
                        String filePath = info.path.substring(index + 1);
                        index = filePath.lastIndexOf('.');
                        if (index != -1) {
                            filePath = filePath.substring(0, index);
                            String[] words = Pattern.compile("[\\s_-]").split(filePath.toLowerCase());
                            for (String word: words) {
                                if (word.startsWith(prefix)) {
                                    matches.add(info);
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                    }
                }
                iterator = list.iterator();
                String[] parts;
                while (iterator.hasNext()) {
                    info = iterator.next();
                    // This is the last pass, so matches are not removed from the copy. Each part
                    // of the parent folder's absolute path is tested, so a query naming a folder,
                    // such as download, lists every archive inside it.
                    parts = Pattern.compile("[\\s_.-/]").split(info.parentDir.getAbsolutePath().toLowerCase());
                    for (String part: parts) {
                        if (part.startsWith(prefix)) {
                            matches.add(info);
                            break;
                        }
                    }
                }
                results.values = matches;
                results.count = matches.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread and replaces only the shown rows, never the full list in
            // items.
            final List<InstalledAppInfo> list = (List<InstalledAppInfo>) results.values;
            adapter.replaceItems(list);
        }
    }

    /**
     * Caches the five text views of one row so getView looks them up only when a row is first
     * inflated.
     */
    static class ViewHolder {
        final TextView labelView;
        final TextView nameView;
        final TextView versionCodeView;
        final TextView versionNameView;
        final TextView filePathView;
        public ViewHolder(TextView labelView, TextView nameView, TextView versionCodeView, TextView versionNameView, TextView filePathView) {
            this.labelView = labelView;
            this.nameView = nameView;
            this.versionCodeView = versionCodeView;
            this.versionNameView = versionNameView;
            this.filePathView = filePathView;
        }
    }

    /**
     * Holds two lists: items with every entry found by the current scan, and the ArrayAdapter's
     * own list with the rows shown. addItem and clearItems change both, while replaceItems changes
     * only the shown rows, so every filter run can start again from items.
     */
    class ApkAdapter extends ArrayAdapter<InstalledAppInfo> {
        List<InstalledAppInfo> items;
        private Filter filter;

        public ApkAdapter(Context context, List<InstalledAppInfo> list) {
            super(context, R.layout.tool_activity_3_1, R.id.name, list);
            // Synchronized, because the filter copies it on a background thread while a scan adds to
            // it on the UI thread.
            items = Collections.synchronizedList(new ArrayList<InstalledAppInfo>(list));
        }

        public void clearItems() {
            items.clear();
            clear();
        }

        public void replaceItems(List<InstalledAppInfo> list) {
            clear();
            if (list.isEmpty()) {
                notifyDataSetInvalidated();
            } else {
                for (InstalledAppInfo item : list) {
                    add(item);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Called once per parsed archive during a scan; the entry is shown at once, even while a
         * query is active, until onScanFinished filters again.
         */
        public void addItem(InstalledAppInfo item) {
            items.add(item);
            add(item);
        }

        @Override
        public Filter getFilter() {
            // One ApkFilter is created on first use and reused, so a new filter request replaces
            // any request still queued on it.
            if (filter == null) {
                filter = new ApkFilter();
            }
            return filter;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            if (view == null) {
                // The superclass inflates the row layout passed to the constructor and writes the
                // item's text into R.id.name; the package name overwrites that text below.
                view = super.getView(position, null, parent);
                holder = new ViewHolder((TextView) view.findViewById(R.id.label), (TextView) view.findViewById(R.id.name), (TextView) view.findViewById(R.id.version_code), (TextView) view.findViewById(R.id.version_name), (TextView) view.findViewById(R.id.filePath));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // getItem reads the shown rows, which may be a filtered subset.
            final InstalledAppInfo app = getItem(position);
            holder.labelView.setText(app.label);
            holder.nameView.setText(app.packageName);
            holder.versionCodeView.setText(String.valueOf(app.versionCode));
            holder.versionNameView.setText(app.versionName);
            holder.filePathView.setText(app.path);
            return view;
        }
    }

    /**
     * Raw AsyncTask whose overrides only cast and forward to the named methods. The storage walk
     * runs in the background, while parsing archives and changing the adapter happen in
     * onProgressUpdate on the UI thread.
     */
    class ScanTask extends AsyncTask {
        /**
         * Lists the top level of external storage: each subfolder is walked fully and its archives
         * are published as one batch, and each archive at the top level is published alone. A
         * missing storage root or a null listing ends the scan with nothing found.
         */
        protected Void scanExternalStorage(Void[] params) {
            final File file = Environment.getExternalStorageDirectory();
            if (file == null || !file.exists()) {
                return null;
            }
            final File[] files = file.listFiles();
            if (files == null) {
                return null;
            }
            for (File child: files) {
                if (child.isDirectory()) {
                    final List<File> list = new ArrayList<File>();
                    collectApkFiles(child, list);
                    // A folder with no archives publishes nothing.
                    if (!list.isEmpty()) {
                        publishProgress(list.toArray(new File[list.size()]));
                    }
                } else {
                    final String filePath = child.getAbsolutePath();
                    final int slashIndex = filePath.lastIndexOf('/');
                    if (slashIndex != -1) {
                        final String fileName = filePath.substring(slashIndex + 1);
                        final int dotIndex = fileName.lastIndexOf('.');
                        // The text after the last dot is compared ignoring case, so App.APK
                        // counts, but app.apk.bak and a name with no dot do not.
                        if (dotIndex != -1 && "apk".equalsIgnoreCase(fileName.substring(dotIndex + 1))) {
                            publishProgress(new File[]{child});
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Depth-first walk that adds every archive under folder to apkFiles; a folder whose
         * listing is null is skipped.
         */
        void collectApkFiles(final File folder, final List<File> apkFiles) {
            final File[] files = folder.listFiles();
            if (files != null) {
                for (final File file: files) {
                    if (file.isDirectory()) {
                        collectApkFiles(file, apkFiles);
                    } else {
                        final String filePath = file.getAbsolutePath();
                        final int slashIndex = filePath.lastIndexOf('/');
                        if (slashIndex != -1) {
                            final String fileName = filePath.substring(slashIndex + 1);
                            final int dotIndex = fileName.lastIndexOf('.');
                            if (dotIndex != -1 && "apk".equalsIgnoreCase(fileName.substring(dotIndex + 1))) {
                                apkFiles.add(file);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Runs on the UI thread after the walk; the empty view is attached only now, so no empty
         * message shows while the scan is still running.
         */
        protected void onScanFinished(Void result) {
            findViewById(R.id.progressBar).setVisibility(View.GONE);
            final ListView listView = (ListView) findViewById(R.id.list);
            listView.setEmptyView(findViewById(R.id.noListData));
            // Entries added during the scan skipped the filter, so a saved query is applied again
            // to the full list.
            final String queryText = getIntent().getStringExtra("name_7");
            if (StringHelper.isNotEmpty(queryText)) {
                adapter.getFilter().filter(queryText, ToolActivity3.this);
            }
            updateSubtitle();
        }

        protected void addApkFiles(final File[] files) {
            for (final File file : files) {
                final String filePath = file.getAbsolutePath();
                final PackageManager packageManager = getPackageManager();
                // Returns null for a file the package manager cannot parse, and such files are
                // left out.
                final PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, 0);
                if (packageInfo != null) {
                    if (packageInfo.applicationInfo != null) {
                        // Points both source paths at the archive, so resources later read through
                        // the package manager come from this file.
                        packageInfo.applicationInfo.sourceDir = filePath;
                        packageInfo.applicationInfo.publicSourceDir = filePath;
                    }
                    adapter.addItem(new InstalledAppInfo(file, packageManager, packageInfo));
                    // The subtitle and header are updated after each entry, so the count grows
                    // while the scan runs.
                    updateSubtitle();
                    if (!adapter.isEmpty()) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return scanExternalStorage((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onScanFinished((Void) result);
        }

        @Override
        protected void onPreExecute() {
            // Clearing first, and cancelling a scan that is still running, keeps a rescan (after the
            // permission grant or the folder chooser) from listing files twice.
            if (scanTask != null)
                scanTask.cancel(false);
            // Recorded so that a later scan can cancel this one.
            scanTask = this;
            adapter.clearItems();
            findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Object[]  values) {
            // A cancelled scan may still have batches queued.
            if (!isCancelled())
                addApkFiles((File[]) values);
        }
    }
}
