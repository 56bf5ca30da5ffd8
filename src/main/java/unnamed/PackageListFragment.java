/*
 * Lists the installed packages in a searchable list, with six checkboxes that narrow it by system,
 * enabled and storage state. Creating the view, resuming, scroll-state changes and checkbox
 * changes start a LoadPackagesTask, which hides the controls, reads apps from InstalledAppCache on
 * a background thread, then applies the checkbox union on the UI thread. The result fills both
 * lists of PackageAdapter: the full list that PackageFilter searches, and the visible list shown
 * in the ListView. The task then re-applies the search text, so the filter runs over the new full
 * list and updates the tab subtitle count. Row buttons start ExtractApkTask or open the system
 * app-details screen.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.becomputer06.adt.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The fragment is its own listener for the search box, list scrolling, row clicks, checkbox
 * toggles and filter completion, so all of these callbacks share the fields below.
 */
public class PackageListFragment extends BaseFragment
        implements TextWatcher, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
                   CompoundButton.OnCheckedChangeListener, Filter.FilterListener {
    /**
     * The six checkboxes form three pairs of opposite categories; onPostExecute keeps only apps in
     * at least one checked category.
     */
    CheckBox systemCheck;
    CheckBox nonSystemCheck;
    CheckBox enabledCheck;
    CheckBox disabledCheck;
    CheckBox internalCheck;
    CheckBox externalCheck;
    LinearLayout listHeader;
    EditText searchBox;
    ListView list;
    TextView emptyView;
    ProgressBar progressBar;
    /**
     * Holds both the full result of the last load and the subset that matches the search text.
     */
    PackageAdapter adapter;
    /**
     * Set while a load started by loadPackages is running, so loadPackages does not start a second
     * one.
     */
    boolean loading;

    /**
     * Starts a load directly, without checking the loading flag, because the checkbox filtering is
     * applied only in onPostExecute of a fresh load.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        new LoadPackagesTask().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        View view = View.inflate(activity, R.layout.tab_3, null);

        searchBox = (EditText) view.findViewById(R.id.search);
        // Restores the search text saved in onSaveInstanceState under the same key.
        if( savedInstanceState != null ) {
            searchBox.append(savedInstanceState.getString("name_7"));
        }
        // Added after the restore, so the restored text does not filter the still-empty adapter;
        // the load task re-applies it once data arrives.
        searchBox.addTextChangedListener(this);

        systemCheck = (CheckBox) view.findViewById(R.id.system);
        systemCheck.setOnCheckedChangeListener(this);
        nonSystemCheck = (CheckBox) view.findViewById(R.id.nonSystem);
        nonSystemCheck.setOnCheckedChangeListener(this);

        enabledCheck = (CheckBox) view.findViewById(R.id.enabled);
        enabledCheck.setOnCheckedChangeListener(this);
        disabledCheck = (CheckBox) view.findViewById(R.id.disabled);
        disabledCheck.setOnCheckedChangeListener(this);

        internalCheck = (CheckBox) view.findViewById(R.id.internal);
        internalCheck.setOnCheckedChangeListener(this);
        externalCheck = (CheckBox) view.findViewById(R.id.external);
        externalCheck.setOnCheckedChangeListener(this);

        listHeader = (LinearLayout) view.findViewById(R.id.listHeader);
        // Starts empty; real rows arrive in LoadPackagesTask.onPostExecute.
        adapter = new PackageAdapter(activity, new ArrayList<AppInfo>(0));
        list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        list.setOnScrollListener(this);

        emptyView = (TextView) view.findViewById(R.id.noListData);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // Loads at once if the cache has not loaded yet or the new adapter is empty, which it is
        // on every fresh view.
        loadPackages(true);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads from the parent's adapter, whose positions follow the visible filtered list, not
        // the full list.
        AppInfo app = (AppInfo) parent.getAdapter().getItem(position);
        openAppDetails(app);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when loadPackages finds the cache unloaded or the list empty.
        loadPackages(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("name_7", searchBox.getText().toString());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Each scroll-state change retries the load through the same guard, so a list left empty
        // gets another chance to fill.
        loadPackages(true);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Starts a load only when none is running and either the cache is unloaded or, when
     * clearExisting is true, the adapter shows no rows. Example: loading false, cache loaded,
     * clearExisting true and adapter empty starts a task; the same with clearExisting false does
     * nothing.
     */
    void loadPackages(boolean clearExisting) {
        if( loading == false && (InstalledAppCache.getInstance().isLoaded() == false || (clearExisting && adapter.isEmpty())) ) {
            loading = true;
            new LoadPackagesTask().execute();
        }
    }

    void updateSubtitle() {
        // Does nothing unless the hosting activity can be had as a TabsActivity.
        TabsActivity activity = getActivityAs(TabsActivity.class);
        if( activity != null ) {
            // The count is the number of visible rows, so it follows the search filter.
            final String subtitle = getString(R.string.count, adapter.getCount());
            activity.setTabTitle(2, subtitle);
            // The action bar subtitle is changed only while tab index 2 is the selected one; the
            // tab title is updated either way.
            if( activity.getSelectedPosition() == 2 ) {
                ActionBar actionBar = activity.getSupportActionBar();
                if( actionBar != null ) {
                    actionBar.setSubtitle(subtitle);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Filtering runs off the UI thread; this fragment is told the match count in
        // onFilterComplete.
        adapter.getFilter().filter(s.toString(), this);
    }

    @Override
    public void onFilterComplete(int count) {
        // Hides the column header when no rows match, then refreshes the count shown in the
        // subtitle.
        if( count == 0 ) {
            listHeader.setVisibility(View.GONE);
        } else {
            listHeader.setVisibility(View.VISIBLE);
        }
        updateSubtitle();
    }

    /**
     * Loads the app list in the background and rebuilds the list and its controls on the UI
     * thread.
     */
    class LoadPackagesTask extends AsyncTask<Void, Void, List<AppInfo>> {
        @Override
        protected List<AppInfo> doInBackground(Void... params) {
            List<AppInfo> list = null;

            // Any RuntimeException, including one from a detached fragment whose getActivity() is
            // null, leaves list null, which onPostExecute treats as a load error.
            try {
                list = InstalledAppCache.getInstance().getApps(getActivity().getPackageManager());
            } catch(final RuntimeException e) {}

            return list;
        }

        @Override
        protected void onPostExecute(List<AppInfo> data) {
            // Undoes onPreExecute: the empty view and the filter controls return, the progress bar
            // goes.
            list.setEmptyView(emptyView);
            searchBox.setVisibility(View.VISIBLE);
            systemCheck.setVisibility(View.VISIBLE);
            nonSystemCheck.setVisibility(View.VISIBLE);
            enabledCheck.setVisibility(View.VISIBLE);
            disabledCheck.setVisibility(View.VISIBLE);
            internalCheck.setVisibility(View.VISIBLE);
            externalCheck.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // On a failed load both adapter lists are emptied and a toast is shown if the fragment
            // is still attached.
            if( data == null ) {
                List<AppInfo> emptyList = new ArrayList<>(0);
                adapter.setAllItems(emptyList);
                adapter.setVisibleItems(emptyList);
                final FragmentActivity activity = getActivity();
                if( activity != null ) {
                    DevUtils.showToast(activity, "Error loading Packages.");
                }
            } else {
                // Filtering is skipped only when all six boxes are checked; otherwise the result
                // is the union of the checked categories.
                if( systemCheck.isChecked() == false || nonSystemCheck.isChecked() == false ||
                    enabledCheck.isChecked() == false || disabledCheck.isChecked() == false ||
                    internalCheck.isChecked() == false || externalCheck.isChecked() == false )
                {
                    // Each pass below moves matching apps out of data into filteredList, so an app
                    // matching several checked categories is added once and the result is grouped
                    // by pass order. Example: only system and enabled checked gives all system
                    // apps, then enabled non-system apps; disabled non-system apps are left out.
                    List<AppInfo> filteredList = new ArrayList<>();
                    if( systemCheck.isChecked() ) {
                        Iterator<AppInfo> it = data.iterator();
                        while(it.hasNext()) {
                            final AppInfo app = it.next();
                            if( app.system ) {
                                filteredList.add(app);
                                it.remove();
                            }
                        }
                    }
                    if( nonSystemCheck.isChecked() ) {
                        Iterator<AppInfo> it = data.iterator();
                        while(it.hasNext()) {
                            final AppInfo app = it.next();
                            if( !app.system ) {
                                filteredList.add(app);
                                it.remove();
                            }
                        }
                    }
                    if( enabledCheck.isChecked() ) {
                        Iterator<AppInfo> it = data.iterator();
                        while(it.hasNext()) {
                            final AppInfo app = it.next();
                            if( app.enabled ) {
                                filteredList.add(app);
                                it.remove();
                            }
                        }
                    }
                    if( disabledCheck.isChecked() ) {
                        Iterator<AppInfo> it = data.iterator();
                        while(it.hasNext()) {
                            final AppInfo app = it.next();
                            if( !app.enabled ) {
                                filteredList.add(app);
                                it.remove();
                            }
                        }
                    }
                    // Internal storage means any app whose onExternalStorage is false.
                    if( internalCheck.isChecked() ) {
                        Iterator<AppInfo> it = data.iterator();
                        while(it.hasNext()) {
                            final AppInfo app = it.next();
                            if( !app.onExternalStorage ) {
                                filteredList.add(app);
                                it.remove();
                            }
                        }
                    }
                    if( externalCheck.isChecked() ) {
                        Iterator<AppInfo> it = data.iterator();
                        while(it.hasNext()) {
                            final AppInfo app = it.next();
                            if( app.onExternalStorage ) {
                                filteredList.add(app);
                                it.remove();
                            }
                        }
                    }

                    // The same filtered list becomes both the searchable full list and, until the
                    // search is re-applied, the visible list.
                    adapter.setAllItems(filteredList);
                    adapter.setVisibleItems(filteredList);
                } else {
                    adapter.setAllItems(data);
                    adapter.setVisibleItems(data);
                }
            }
            // The header is not hidden here when empty, because onPreExecute already hid it.
            if( adapter.isEmpty() == false ) {
                listHeader.setVisibility(View.VISIBLE);
            }

            // re-apply the current search text to the new list
            String previousFilter = searchBox.getText().toString();
            // The listener is removed while clearing so clearing does not filter, then appending
            // the text fires afterTextChanged once, running PackageFilter over the newly loaded
            // full list.
            if( StringHelper.isNotEmpty(previousFilter) ) {
                searchBox.removeTextChangedListener(PackageListFragment.this);
                searchBox.getEditableText().clear();
                searchBox.addTextChangedListener(PackageListFragment.this);
                searchBox.append(previousFilter);
            }

            updateSubtitle();

            // The flag is cleared before the call below, or loadPackages could never start another
            // task.
            loading = false;
            // With clearExisting false this starts another load only if the cache still reports
            // itself unloaded.
            loadPackages(false);
        }

        @Override
        protected void onPreExecute() {
            // Empties only the visible rows; the adapter's full list is kept until onPostExecute
            // replaces it.
            adapter.clear();
            adapter.notifyDataSetInvalidated();
            // Removing the empty view keeps the no-data text from showing while the list is
            // briefly empty during loading.
            list.setEmptyView(null);
            searchBox.setVisibility(View.GONE);
            listHeader.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            systemCheck.setVisibility(View.GONE);
            nonSystemCheck.setVisibility(View.GONE);
            enabledCheck.setVisibility(View.GONE);
            disabledCheck.setVisibility(View.GONE);
            internalCheck.setVisibility(View.GONE);
            externalCheck.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the system app-details screen for the package, first checking that it is still
     * installed.
     */
    void openAppDetails(AppInfo app) {
        Activity activity = getActivity();
        try {
            // Throws NameNotFoundException when the package is gone, which routes to the cleanup
            // branch instead of opening settings.
            activity.getPackageManager().getPackageInfo(app.packageName , 0);
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", app.packageName, null));
            startActivity(intent);
        } catch (final PackageManager.NameNotFoundException e) {
            // Drops the missing app from the cache and both adapter lists, then clears the search
            // box, which re-filters over the updated full list.
            InstalledAppCache.getInstance().removeApp(app.packageName);
            adapter.removeItem(app);
            adapter.notifyDataSetChanged();
            searchBox.getEditableText().clear();
            DevUtils.showToast(activity, String.format(getString(R.string.package_not_found_message), app.label));
        } catch (final ActivityNotFoundException e) {
            // Raised when no activity handles the app-details intent; the exception message is
            // shown to the user.
            DevUtils.showToast(activity, e.getMessage());
        }
    }

    /**
     * Copies a package's APK file to storage in the background; a progress dialog covers the work
     * and a result dialog or toast follows.
     */
    class ExtractApkTask extends AsyncTask<AppInfo, Void, Boolean> {
        ProgressDialog progressDialog;
        /**
         * Set in doInBackground and read in onPostExecute only when extraction succeeded.
         */
        File apkFile;

        @Override
        protected Boolean doInBackground(AppInfo... apps) {
            boolean success = true;
            AppInfo app = apps[0];
            Activity activity = getActivity();
            try {
                // Fails early with NameNotFoundException if the package has been uninstalled since
                // the list was loaded.
                activity.getPackageManager().getPackageInfo(app.packageName , 0);
                try {
                    // Asks the package manager shell command for the APK path.
                    CommandRunner.CommandResult result = CommandRunner.execute("pm path " + app.packageName);
                    if( result.exitCode == 0 ) {
                        // Expects one line of the form prefix:path. Example:
                        // "package:/data/app/x/base.apk" splits into two parts, the second being
                        // the source file; any other number of parts counts as failure.
                        String[] pathParts = result.output.split(":");
                        if( pathParts.length == 2 ) {
                            File src = new File(pathParts[1]);
                            // The file name is the label, or the package name if the label is
                            // empty, joined with version code and name, with spaces replaced by
                            // underscores. Example: label "My App", code 5, name "1.2" gives
                            // "My_App_5_1.2.apk".
                            apkFile = DevUtils.getStorageFile(1,
                                                              (StringHelper.isNotEmpty(app.label) ? app.label + "_" + app.versionCode + "_" + app.versionName + ".apk"
                                                                                                  : app.packageName + "_" + app.versionCode + "_" + app.versionName + ".apk").replace(" ", "_"));
                            DevUtils.copyFile(src, apkFile);
                        } else {
                            success = false;
                        }
                    } else {
                        success = false;
                    }
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                    success = false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // The cache is updated here on the background thread; only the adapter and toast
                // work is posted to the UI thread.
                InstalledAppCache.getInstance().removeApp(app.packageName);
                // The list and the toast belong to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.removeItem(app);
                        adapter.notifyDataSetChanged();
                        DevUtils.showToast(activity, String.format(getString(R.string.package_not_found_message), app.label));
                    }
                });
                success = false;
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The progress dialog is dismissed before either outcome is shown.
            DevUtils.dismissDialog(progressDialog);
            FragmentActivity activity = getActivity();
            if( success ) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button opens a chooser on the folder that holds the
                        // extracted file; the negative button only closes the dialog.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                DevUtils.openFileChooser(getActivity(), "Open folder containing extracted APK file" +
                                                                        StringHelper.LINE_SEPARATOR + apkFile.getParent(),
                                                         apkFile.getParentFile(), 102,
                                                         "Could not open folder containing extracted APK file.");
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setTitle("Extracted APK");
                dialogBuilder.setMessage("APK file named " + apkFile.getName() + " extracted to " + apkFile.getParent() + ".");
                dialogBuilder.setPositiveButton(R.string.open_folder, listener);
                dialogBuilder.setNegativeButton(R.string.cancel, listener);
                dialogBuilder.show();
            }else {
                DevUtils.showToast(activity, "Error extracting APK file.");
            }
        }

        @Override
        protected void onPreExecute() {
            // Shown as indeterminate and not cancelable, so it stays until onPostExecute dismisses
            // it.
            progressDialog = ProgressDialog.show(getActivity(), null, "Extracting APK file...", true, false);
        }
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        public ViewHolder(TextView labelView, TextView nameView, TextView versionCodeView, TextView versionNameView,
                          TextView installedTimeView, TextView lastUpdatedView, ImageView extractButton, ImageView storageButton) {
            this.labelView = labelView;
            this.nameView = nameView;
            this.versionCodeView = versionCodeView;
            this.versionNameView = versionNameView;
            this.installedTimeView = installedTimeView;
            this.lastUpdatedView = lastUpdatedView;
            this.extractButton = extractButton;
            this.storageButton = storageButton;
        }

        final TextView labelView;
        final TextView nameView;
        final TextView versionCodeView;
        final TextView versionNameView;
        final TextView installedTimeView;
        final TextView lastUpdatedView;
        final ImageView extractButton;
        final ImageView storageButton;
    }

    /**
     * Keeps two lists: items, the full result of the last load that PackageFilter searches, and
     * the ArrayAdapter's own list, the rows currently shown.
     */
    public class PackageAdapter extends ArrayAdapter<AppInfo> {
        final List<AppInfo> items;
        private Filter filter;

        public PackageAdapter(Context context, List<AppInfo> items) {
            super(context, R.layout.tab_3_1, R.id.label, items);
            // Copies the input into items; the list passed to super backs the visible rows.
            this.items = new ArrayList<>(items);
        }

        /**
         * Replaces only the full list and does not notify the view, so callers follow it with
         * setVisibleItems.
         */
        public void setAllItems(List<AppInfo> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        public void removeItem(AppInfo app) {
            // removes from items
            this.items.remove(app);

            // removes from adapter
            super.remove(app);
        }

        /**
         * Replaces the visible rows with the given list; a null or empty list invalidates the view
         * instead of reporting a change.
         */
        public void setVisibleItems(List<AppInfo> items) {
            clear();
            if( items == null || items.isEmpty() ) {
                notifyDataSetInvalidated();
            } else {
                for( AppInfo item : items ) {
                    super.add(item);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public Filter getFilter() {
            // Created on first use and reused, so every search goes through the same
            // PackageFilter.
            if( filter == null ) {
                filter = new PackageFilter();
            }
            return filter;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            if( view == null ) {
                // super.getView inflates the row layout and fills the label view; the holder then
                // sets every field, overwriting that label text.
                view = super.getView(position, null, parent);
                holder = new ViewHolder((TextView) view.findViewById(R.id.label),  (TextView) view.findViewById(R.id.name),
                                        (TextView) view.findViewById(R.id.version_code), (TextView) view.findViewById(R.id.version_name),
                                        (TextView) view.findViewById(R.id.installed_time), (TextView) view.findViewById(R.id.last_updated_time),
                                        (ImageView) view.findViewById(R.id.extractApk),
                                        (ImageView) view.findViewById(R.id.changeStorageLocation));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final AppInfo info = getItem(position);
            holder.labelView.setText(info.label);
            holder.nameView.setText(info.packageName);
            holder.versionCodeView.setText(String.valueOf(info.versionCode));
            holder.versionNameView.setText(info.versionName);
            holder.installedTimeView.setText(info.firstInstalled);
            holder.lastUpdatedView.setText(info.lastUpdated);
            // A new listener per bind captures this row's app, so a recycled row never acts on the
            // app it showed before.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( v.getId() == R.id.extractApk ) {
                        // Extraction starts only when the permission helper returns false.
                        if( DevUtils.checkAndRequestPermissions(getActivity(), getString(R.string.request_write_external_storage_permission_packages),
                                                                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 101) == false )
                        {
                            new ExtractApkTask().execute(info);
                        }
                    } else if( v.getId() == R.id.changeStorageLocation ) {
                        openAppDetails(info);
                    }
                }
            };
            holder.extractButton.setOnClickListener(listener);
            // Apps that are neither on the SD card nor movable to it lose the storage button; its
            // listener is cleared too, since recycled rows keep their old one.
            if( !info.isOnSdCard() && !info.canMoveToSd() ) {
                holder.storageButton.setOnClickListener(null);
                holder.storageButton.setVisibility(View.GONE);
            } else {
                // The icon shows where the app lives now: external if on the SD card, internal if
                // it can be moved there.
                if( info.isOnSdCard() )
                    holder.storageButton.setImageResource(R.drawable.ic_external_storage_location);
                else if( info.canMoveToSd() )
                    holder.storageButton.setImageResource(R.drawable.ic_internal_storage_location);
                holder.storageButton.setOnClickListener(listener);
                holder.storageButton.setVisibility(View.VISIBLE);
            }
            return view;
        }

        @Override
        public void remove(AppInfo app) {
            removeItem(app);
        }
    }

    /**
     * Searches the adapter's full list and ranks matches into three tiers, each app appearing at
     * most once.
     */
    class PackageFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Copies the full list because the passes below remove matched apps from it as they
            // go.
            List<AppInfo> sourceItems = new ArrayList<>(adapter.items);
            if( constraint == null || constraint.length() == 0 ) {
                // no constraint
                results.values = sourceItems;
                results.count = sourceItems.size();
            } else {
                // 1st pass = app labels start with prefix
                // 2nd pass = words in app labels start with prefix
                // 3rd pass = package name segments start with prefix
                String prefix = constraint.toString().toLowerCase(Locale.ENGLISH);
                List<AppInfo> filteredItems = new ArrayList<>();

                // 1st pass: app labels start with prefix
                Iterator<AppInfo> it = sourceItems.iterator();
                while( it.hasNext() ) {
                    final AppInfo app = it.next();
                    final String label = app.label.toLowerCase(Locale.ENGLISH);
                    if( label.startsWith(prefix) ) {
                        filteredItems.add(app);
                        it.remove();
                    }
                }

                // 2nd pass: app label words start with prefix
                it = sourceItems.iterator();
                while( it.hasNext() ) {
                    final AppInfo app = it.next();
                    final String[] labelParts = app.label.toLowerCase(Locale.ENGLISH).split(" ");
                    // Single-word labels are skipped since pass one already tested them. Example:
                    // prefix "ma" matches "Maps" in pass one and "Google Maps" here.
                    if( labelParts.length > 1 ) {
                        for( String labelPart : labelParts ) {
                            if( labelPart.startsWith(prefix) ) {
                                filteredItems.add(app);
                                it.remove();
                                break;
                            }
                        }
                    }
                }

                // 3rd pass: package name segments start with prefix
                for( AppInfo app : sourceItems ) {
                    // Splits on dots, so prefix "ma" finds package "com.mail.post" by its "mail"
                    // segment even if the label does not match.
                    final String[] nameParts = app.packageName.toLowerCase(Locale.ENGLISH).split("\\.");
                    for( String namePart : nameParts ) {
                        if( namePart.startsWith(prefix) ) {
                            filteredItems.add(app);
                            break;
                        }
                    }
                }

                results.values = filteredItems;
                results.count = filteredItems.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<AppInfo> filteredList = (List<AppInfo>) results.values;
            // Runs on the UI thread and replaces only the visible rows; the full list stays as
            // loaded for the next search.
            adapter.setVisibleItems(filteredList);
        }
    }
}
