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
 * Lists every APK file found on external storage, with a search box that narrows the list by
 * label, package name, file name or folder. A scan runs on creation once the storage permission is
 * held, and again after returning from the folder chooser.
 */
public class ToolActivity3 extends NonScrollableActivity implements SearchView.OnQueryTextListener, AdapterView.OnItemClickListener, Filter.FilterListener {
    LinearLayout headerLayout;
    ApkAdapter adapter;
    ScanTask scanTask;

    /**
     * Shows the number of rows currently displayed, which is the filtered count rather than the
     * total scanned. Does nothing when there is no action bar.
     */
    void updateSubtitle() {
        ActionBar actionBar;
        actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setSubtitle(getString(R.string.count, adapter.getCount()));
    }

    @Override
    protected void onActivityResult(int p1, int p2, Intent p3) {
        // 102 is the request code onItemClick passes to the file chooser. On return, the whole
        // storage is rescanned and the result code and data are ignored.
        if (p1 == 102) {
            final ScanTask asyncTask = new ScanTask();
            asyncTask.execute(new Void[0]);
        } else {
            super.onActivityResult(p1, p2, p3);
        }
    }

    @Override
    protected void onCreate(Bundle p1) {
        super.onCreate(p1);
        getLayoutInflater().inflate(R.layout.tool_activity_3, rootLayout, true);
        headerLayout = (LinearLayout) rootLayout.findViewById(R.id.listHeader);
        // Starts empty; rows arrive from ScanTask through addItem.
        adapter = new ApkAdapter(this, new ArrayList<InstalledAppInfo>(0));
        // Each add() notifies the list, so rows appear as each scan batch arrives instead of all
        // at the end.
        adapter.setNotifyOnChange(true);
        final ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // A true result means a permission request is pending. The scan then starts from
        // onRequestPermissionsResult with request code 101.
        if (!DevUtils.checkAndRequestPermissions(this, getString(R.string.request_write_external_storage_permission_find_apk_files), new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, 101)) {
            final ScanTask asyncTask = new ScanTask();
            asyncTask.execute(new Void[0]);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu p1) {
        getMenuInflater().inflate(R.menu.search_options, p1);
        return true;
    }

    @Override
    public void onFilterComplete(int p1) {
        // Hides the column header when the query matched nothing.
        if (p1 == 0) {
            headerLayout.setVisibility(View.GONE);
        } else {
            headerLayout.setVisibility(View.VISIBLE);
        }
        updateSubtitle();
    }

    @Override
    public void onItemClick(AdapterView<?> p1, View p2, int p3, long p4) {
        // Takes the item from the adapter, so the position refers to the filtered list, not to the
        // full scan.
        final InstalledAppInfo app = (InstalledAppInfo) p1.getAdapter().getItem(p3);
        DevUtils.openFileChooser(this, "Open folder containing this" + " APK file" + StringHelper.LINE_SEPARATOR + app.parentDir.getAbsolutePath(), 
				app.parentDir, 102, "Could not open folder containing this" + " APK file.");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu p1) {
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(p1.findItem(R.id.search));
        searchView.setQueryHint(getString(R.string.search_apk_files));
        final Intent intent = getIntent();
        // The intent extras keep the search state when the menu is prepared again: name_3 opens
        // the SearchView and name_7 restores its text.
        if (intent.hasExtra("name_3")) {
            searchView.setIconified(false);
        } else {
            searchView.setIconified(true);
        }
        if (intent.hasExtra("name_7")) {
            searchView.setQuery(intent.getStringExtra("name_7"), false);
        }
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String p1) {
        final Intent intent = getIntent();
        // An empty query drops both extras, so a later menu preparation shows the SearchView
        // collapsed.
        if (StringHelper.isEmpty(p1)) {
            intent.removeExtra("name_3");
            intent.removeExtra("name_7");
        } else {
            intent.putExtra("name_3", true);
            intent.putExtra("name_7", p1);
        }
        // Filters on every keystroke; the result reaches onFilterComplete.
        adapter.getFilter().filter(p1, this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String p1) {
        // Returning false leaves the submit to the SearchView's default handling, since filtering
        // already happened on each change.
        return false;
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 101) {
            // An empty grantResults array means the request was interrupted, and it is treated as
            // a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                final ScanTask asyncTask = new ScanTask();
                asyncTask.execute(new Void[0]);
            } else {//Permission has been denied.
                DevUtils.showToast(this, getString(R.string.request_write_external_storage_permission_find_apk_files));
            }
        }
    }

    /**
     * Orders matches by field: label prefix, then label word, package prefix, package segment,
     * file name word, and finally a parent folder name part. Matching is case-insensitive and
     * always by prefix.
     */
    class ApkFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence p1) {
            final FilterResults results = new FilterResults();
            // Works on a copy of the full scanned list, not the displayed rows. This lets a
            // shorter query widen the results again. An empty query returns everything.
            final List<InstalledAppInfo> list = new ArrayList<InstalledAppInfo>(adapter.items);
            if (p1 == null || p1.length() == 0) {
                results.values = list;
                results.count = list.size();
            } else {
                // Both the query and every field are lowercased before startsWith, which makes the
                // comparison case-insensitive.
                p1 = p1.toString().toLowerCase();
                final List list1 = new ArrayList<InstalledAppInfo>();
                InstalledAppInfo info;
                // Entries matched in the first five passes are removed from the copy, so no later
                // pass adds them a second time.
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    info = (InstalledAppInfo) iterator.next();
                    if (info.label.toLowerCase().startsWith((String) p1)) {
                        list1.add(info);
                        iterator.remove();
                    }
                }
                iterator = list.iterator();
                while (iterator.hasNext()) {
                    info = (InstalledAppInfo) iterator.next();
                    String[] sa = Pattern.compile("[\\s_.-]").split(info.label.toLowerCase());
                    // Labels with only one part are skipped because that part is the whole label,
                    // which the first pass already checked. For example, "My-App" splits into "my"
                    // and "app", so the query "app" matches here.
                    if (sa.length > 1) {
                        for (String s1: sa) {
                            if (s1.startsWith((String) p1)) {
                                list1.add(info);
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
                iterator = list.iterator();
                while (iterator.hasNext()) {
                    info = (InstalledAppInfo) iterator.next();
                    if (info.packageName.toLowerCase().startsWith((String) p1)) {
                        list1.add(info);
                        iterator.remove();
                    }
                }
                iterator = list.iterator();
                while (iterator.hasNext()) {
                    info = (InstalledAppInfo) iterator.next();
                    // For example, "org.demo.tool" splits into "org", "demo" and "tool".
                    String[] sa = Pattern.compile("[\\s_.-]").split(info.packageName.toLowerCase());
                    if (sa.length > 1) {
                        for (String s1: sa) {
                            if (s1.startsWith((String) p1)) {
                                list1.add(info);
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
                // Uses the file name without its extension, split on whitespace, '_' and '-'. For
                // example, "/sdcard/my_app-v2.apk" gives "my", "app" and "v2". Paths without '/'
                // or names without '.' are skipped.
                Iterator<InstalledAppInfo> iterator2 = list.iterator();
                int index;
                while (iterator2.hasNext()) {
                    info = iterator2.next();
                    index = info.path.lastIndexOf('/');
                    if (index != -1) {
                        String filePath = info.path.substring(index + 1);
                        index = filePath.lastIndexOf('.');
                        if (index != -1) {
                            filePath = filePath.substring(0, index);
                            String[] sa = Pattern.compile("[\\s_-]").split(filePath.toLowerCase());
                            for (String s1: sa) {
                                if (s1.startsWith((String) p1)) {
                                    list1.add(info);
                                    iterator2.remove();
                                    break;
                                }
                            }
                        }
                    }
                }
                iterator2 = list.iterator();
                String[] sa;
                while (iterator2.hasNext()) {
                    info = (InstalledAppInfo) iterator2.next();
                    // Splits the parent folder path on whitespace, '_', '.' and '/'. For example,
                    // "/storage/emulated/0/download" gives "", "storage", "emulated", "0" and
                    // "download".
                    sa = Pattern.compile("[\\s_.-/]").split(info.parentDir.getAbsolutePath().toLowerCase());
                    for (String s1: sa) {
                        if (s1.startsWith((String) p1)) {
                            list1.add(info);
                            break;
                        }
                    }
                }
                results.values = list1;
                results.count = list1.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence p1, FilterResults p2) {
            final List<InstalledAppInfo> list = (List<InstalledAppInfo>) p2.values;
            // Replaces only the displayed rows; the full list in items is left untouched.
            adapter.replaceItems(list);
        }
    }

    /**
     * Caches a row's text views in its tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        final TextView labelView;
        final TextView nameView;
        final TextView versionCodeView;
        final TextView versionNameView;
        final TextView filePathView;
        public ViewHolder(TextView p1, TextView p2, TextView p3, TextView p4, TextView p5) {
            labelView = p1;
            nameView = p2;
            versionCodeView = p3;
            versionNameView = p4;
            filePathView = p5;
        }
    }

    class ApkAdapter extends ArrayAdapter<InstalledAppInfo> {
        /**
         * items holds everything scanned, while the ArrayAdapter's own list holds only the rows
         * currently shown.
         */
        List<InstalledAppInfo> items;
        private Filter filter;

        public ApkAdapter(Context p1, List<InstalledAppInfo> p2) {
            super(p1, R.layout.tool_activity_3_1, R.id.name, p2);
            // Synchronized, because the filter copies it on a background thread while a scan adds to
            // it on the UI thread.
            items = Collections.synchronizedList(new ArrayList<InstalledAppInfo>(p2));
        }

        /**
         * Empties both lists before a rescan.
         */
        public void clearItems() {
            items.clear();
            clear();
        }

        public void replaceItems(List<InstalledAppInfo> p1) {
            clear();
            if (p1.isEmpty()) {
                // Invalidated, not just changed, when the filter left no rows.
                notifyDataSetInvalidated();
            } else {
                for (InstalledAppInfo a : p1) {
                    add(a);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Adds to both lists, so new files show even while a query is active until the next filter
         * run.
         */
        public void addItem(InstalledAppInfo p1) {
            items.add(p1);
            add(p1);
        }

        @Override
        public Filter getFilter() {
            // A single Filter is reused because android.widget.Filter drops a queued request when
            // a newer one arrives on the same instance.
            if (filter == null) {
                filter = new ApkFilter();
            }
            return filter;
        }

        @Override
        public View getView(int p1, View p2, ViewGroup p3) {
            final ViewHolder holder;
            if (p2 == null) {
                // The ArrayAdapter inflates tool_activity_3_1 and writes the item's toString into
                // R.id.name, which is overwritten below with the package name.
                p2 = super.getView(p1, null, p3);
                holder = new ViewHolder((TextView) p2.findViewById(R.id.label), (TextView) p2.findViewById(R.id.name), (TextView) p2.findViewById(R.id.version_code), (TextView) p2.findViewById(R.id.version_name), (TextView) p2.findViewById(R.id.filePath));
                p2.setTag(holder);
            } else {
                holder = (ViewHolder) p2.getTag();
            }
            final InstalledAppInfo app = (InstalledAppInfo) getItem(p1);
            holder.labelView.setText(app.label);
            holder.nameView.setText(app.packageName);
            holder.versionCodeView.setText(String.valueOf(app.versionCode));
            holder.versionNameView.setText(app.versionName);
            holder.filePathView.setText(app.path);
            return p2;
        }
    }

    /**
     * Walks external storage on a background thread. Found APK files go through publishProgress,
     * so parsing and adding happen on the UI thread.
     */
    class ScanTask extends AsyncTask {
        protected Void scanExternalStorage(Void[] p1) {
            final File file = Environment.getExternalStorageDirectory();
            // Without mounted storage, the scan finishes with an empty list.
            if (file == null || !file.exists()) {
                return null;
            }
            final File[] files = file.listFiles();
            if (files == null) {
                return null;
            }
            // Each top-level folder is searched fully and published as one batch, while top-level
            // files are published one at a time.
            for (File file1: files) {
                if (file1.isDirectory()) {
                    final List<File> list = new ArrayList<File>();
                    collectApkFiles(file1, list);
                    if (!list.isEmpty()) {
                        publishProgress(list.toArray(new File[list.size()]));
                    }
                } else {
                    final String filePath = file1.getAbsolutePath();
                    final int index = filePath.lastIndexOf('/');
                    if (index != -1) {
                        final String fileName = filePath.substring(index + 1);
                        final int index2 = fileName.lastIndexOf('.');
                        // The extension check ignores case: "Game.APK" matches, but "apk" with no
                        // dot or "x.apk.bak" does not.
                        if (index2 != -1 && "apk".equalsIgnoreCase(fileName.substring(index2 + 1))) {
                            publishProgress(new File[]{file1});
                        }
                    }
                }
            }
            return null;
        }

        void collectApkFiles(final File p1, final List<File> p2) {
            // listFiles returns null for unreadable folders, which are skipped.
            final File[] files = p1.listFiles();
            if (files != null) {
                for (final File file: files) {
                    if (file.isDirectory()) {
                        collectApkFiles(file, p2);
                    } else {
                        final String filePath = file.getAbsolutePath();
                        final int index = filePath.lastIndexOf('/');
                        if (index != -1) {
                            final String fileName = filePath.substring(index + 1);
                            final int index2 = fileName.lastIndexOf('.');
                            if (index2 != -1 && "apk".equalsIgnoreCase(fileName.substring(index2 + 1))) {
                                p2.add(file);
                            }
                        }
                    }
                }
            }
        }

        protected void onScanFinished(Void p1) {
            findViewById(R.id.progressBar).setVisibility(View.GONE);
            final ListView listView = (ListView) findViewById(R.id.list);
            // The empty view is set only after the scan so that "no data" does not show while
            // files are still being found.
            listView.setEmptyView(findViewById(R.id.noListData));
            // Files were added unfiltered during the scan, so a stored query is applied again
            // here.
            final String queryText = getIntent().getStringExtra("name_7");
            if (StringHelper.isNotEmpty(queryText)) {
                adapter.getFilter().filter((CharSequence) queryText, ToolActivity3.this);
            }
            updateSubtitle();
        }

        protected void addApkFiles(final File[] p1) {
            for (final File file : p1) {
                final String filePath = file.getAbsolutePath();
                final PackageManager packageManager = getPackageManager();
                // Files that cannot be parsed as packages return null and are left out.
                final PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, 0);
                if (packageInfo != null) {
                    if (packageInfo.applicationInfo != null) {
                        // getPackageArchiveInfo leaves these paths unset. Pointing them at the
                        // archive lets resources such as the label load from that file.
                        packageInfo.applicationInfo.sourceDir = filePath;
                        packageInfo.applicationInfo.publicSourceDir = filePath;
                    }
                    adapter.addItem(new InstalledAppInfo(file, packageManager, packageInfo));
                    updateSubtitle();
                    if (!adapter.isEmpty()) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] p1) {
            return scanExternalStorage((Void[]) p1);
        }

        @Override
        protected void onPostExecute(Object p1) {
            onScanFinished((Void) p1);
        }

        @Override
        protected void onPreExecute() {
            // Clearing first, and cancelling a scan that is still running, keeps a rescan (after the
            // permission grant or the folder chooser) from listing files twice.
            if (scanTask != null)
                scanTask.cancel(false);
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
