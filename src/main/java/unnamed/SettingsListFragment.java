/*
 * Shows a searchable list of system Settings screens and opens the one picked with an Intent. A
 * static table of SettingsItem entries, built once and limited by SDK level, seeds a
 * SettingsAdapter. Text typed into the search field runs SettingsFilter, whose ranked result
 * replaces the adapter's contents and then calls updateSubtitle to show the count on tab 1 and in
 * the action bar. The search text survives recreation through the saved instance state and is
 * filtered again in onCreateView.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;

import com.becomputer06.adt.R;
import com.cynedex.development.app.DevToolsApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SettingsListFragment extends BaseFragment implements TextWatcher,
        android.widget.AdapterView.OnItemClickListener, Filter.FilterListener {

    /**
     * Filled once by the static initializer; each fragment's adapter works on its own copy, so
     * filtering never changes this list.
     */
    static final List<SettingsItem> SETTINGS_ITEMS = new ArrayList<>();

    static {
        // Actions from later API levels are added only when Build.VERSION.SDK_INT reaches that
        // level, so the list on a device holds only actions its API level defines.
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS, "Accessibility"));
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_ADD_ACCOUNT, "Add Account"));
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS, "Airplane Mode"));
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_APN_SETTINGS, "APN"));
        // The only entry with a data URI: the details screen takes a package URI, here this app's
        // own package name from the application context, which must exist when this class is
        // initialized.
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "Application Details", Uri.fromParts("package", DevToolsApplication.getContext().getPackageName(), null)));
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, "App Development"));
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_APPLICATION_SETTINGS, "Application"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_BATTERY_SAVER_SETTINGS, "Battery Saver"));
        }
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS, "Bluetooth"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_CAPTIONING_SETTINGS, "Captioning"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_CAST_SETTINGS, "Cast"));
        }
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS, "Data Roaming"));
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_DATE_SETTINGS, "Date"));
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_DEVICE_INFO_SETTINGS, "Device Info"));
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_DISPLAY_SETTINGS, "Display"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_DREAM_SETTINGS, "Dream"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_HARD_KEYBOARD_SETTINGS, "Hard Keyboard"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_HOME_SETTINGS, "Home"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS, "Ignore Background Data Restrictions"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, "Ignore Battery Optimization"));
        }
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS, "Input Method"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS, "Input Method Subtype"));
        }
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS, "Internal Storage"));
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_LOCALE_SETTINGS, "Locale"));
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, "Location Source"));
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS, "Manage All Apps"));
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, "Manage Apps"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, "Manage Default Apps"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, "Manage Overlay Permission"));
            SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, "Manage Write"));
        }
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_MEMORY_CARD_SETTINGS, "Memory Card"));
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_NETWORK_OPERATOR_SETTINGS, "Network Operator"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_NFCSHARING_SETTINGS, "NFC Sharing"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_NFC_PAYMENT_SETTINGS, "NFC Payment"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_NFC_SETTINGS, "NFC"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, "Notification Listener"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, "Notification Policy Access"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_PRINT_SETTINGS, "Print"));
        }
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_PRIVACY_SETTINGS, "Privacy"));
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_QUICK_LAUNCH_SETTINGS, "Quick Launch"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, "Request Ignore Battery Optimizations"));
        }
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_SEARCH_SETTINGS, "Search"));
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_SECURITY_SETTINGS, "Security"));
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_SETTINGS, "Settings"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_SHOW_REGULATORY_INFO, "Show Regulatory Info"));
        }
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_SOUND_SETTINGS, "Sound"));
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_SYNC_SETTINGS, "Sync"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS, "Usage Access"));
        }
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_USER_DICTIONARY_SETTINGS, "User Dictionary"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_VOICE_INPUT_SETTINGS, "Voice Input"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_VPN_SETTINGS, "VPN"));
            SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_VR_LISTENER_SETTINGS, "VR Listener"));
            SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_WEBVIEW_SETTINGS, "Webview"));
        }
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_WIFI_IP_SETTINGS, "WiFi IP"));
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_WIFI_SETTINGS, "WiFi"));
        SETTINGS_ITEMS.add(new SettingsItem(android.provider.Settings.ACTION_WIRELESS_SETTINGS, "Wireless"));
    }

    /**
     * Both set in onCreateView; afterTextChanged, updateSubtitle and onSaveInstanceState read them
     * and assume it has already run.
     */
    EditText searchField;
    SettingsAdapter adapter;

    /**
     * Writes the adapter's current count into tab 1's title, and into the action bar subtitle only
     * while tab 1 is selected; does nothing when getActivityAs returns null.
     */
    void updateSubtitle() {
        TabsActivity activity = getActivityAs(TabsActivity.class);
        if (activity != null) {
            String subtitle = getString(R.string.count, adapter.getCount());
            activity.setTabTitle(1, subtitle);
            if (activity.getSelectedPosition() == 1) {
                ActionBar bar = activity.getSupportActionBar();
                if (bar != null)
                    bar.setSubtitle(subtitle);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit starts an asynchronous filter pass with this fragment as listener, so
        // onFilterComplete refreshes the count once the results are published.
        adapter.getFilter().filter(s.toString(), this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        View view = View.inflate(activity, R.layout.tab_2, null);
        // The adapter gets its own copy of SETTINGS_ITEMS, which the filter later clears and
        // refills.
        adapter = new SettingsAdapter(activity, new ArrayList<>(SETTINGS_ITEMS));
        searchField = (EditText) view.findViewById(R.id.search);
        // On recreation the saved query is restored before the text watcher is added, so append
        // does not start a filter pass; a non-empty query is instead filtered here directly.
        if (savedInstanceState != null) {
            String searchText = savedInstanceState.getString("name_7");
            searchField.append(searchText);
            if (StringHelper.isNotEmpty(searchText)) {
                adapter.getFilter().filter(searchText, this);
            }
        }
        searchField.addTextChangedListener(this);
        // The count shown now is the unfiltered size; a pending restore filter replaces it through
        // onFilterComplete.
        updateSubtitle();
        ListView list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // Shown by the ListView when a query matches no title.
        list.setEmptyView(view.findViewById(R.id.noListData));
        return view;
    }

    @Override
    public void onFilterComplete(int count) {
        updateSubtitle();
    }

    /**
     * Takes the item from the list's adapter at the clicked position, so it follows the filtered
     * order, then starts its action, with the URI when the item has one.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            SettingsItem item = (SettingsItem) parent.getAdapter().getItem(
                    position);
            // The request-ignore-battery-optimizations action is never launched; a dialog explains
            // why instead. Below API 23 the entry is not in the list at all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                    .equalsIgnoreCase(item.action)) {
                DevUtils
                        .showAlertDialog(
                                getActivity(),
                                "Settings not opened",
                                "App did not open this Settings. Because use of ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS violates the Play Store Content Policy regarding acceptable use cases, as described in https://developer.android.com/training/monitoring-device-state/doze-standby.html.");
            } else if (item.uri != null) {
                startActivity(new Intent(item.action, item.uri));
            } else {
                startActivity(new Intent(item.action));
            }
        } catch (RuntimeException e) {
            DevUtils.showToast(getActivity(), e.getMessage());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreateView reads back.
        outState.putString("name_7", searchField.getText().toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * An intent action and its display title, with an optional data URI; toString returns the
     * title, which ArrayAdapter puts into the R.id.name TextView.
     */
    static class SettingsItem {
        final String action;
        final String title;
        final Uri uri;

        SettingsItem(String action, String title) {
            this(action, title, null);
        }

        SettingsItem(String action, String title, Uri uri) {
            this.action = action;
            this.title = title;
            this.uri = uri;
        }

        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * items keeps the full initial list as the source for every filter pass, while the adapter's
     * own backing list is cleared and refilled with each result.
     */
    class SettingsAdapter extends ArrayAdapter<SettingsItem> {

        final List<SettingsItem> items;

        private Filter cachedFilter;

        SettingsAdapter(Context context, List<SettingsItem> list) {
            super(context, R.layout.settings_list_item, R.id.name, list);
            items = new ArrayList<>(list);
        }

        /**
         * Swaps in a filter result: an empty result invalidates the data set, otherwise each item
         * is added in ranked order and observers are notified.
         */
        void replaceItems(List<SettingsItem> items) {
            clear();
            if (items.isEmpty()) {
                notifyDataSetInvalidated();
            } else {
                for (SettingsItem item : items) {
                    add(item);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public Filter getFilter() {
            // Created on first use and then reused, so all queries go through one Filter, which
            // drops a pending request when a newer one arrives.
            if (cachedFilter == null) {
                cachedFilter = new SettingsFilter();
            }
            return cachedFilter;
        }

    }

    class SettingsFilter extends Filter {

        private SettingsFilter() {
        }

        /**
         * Runs on a worker thread over a copy of adapter.items, so removing matches never touches
         * the adapter. An empty or null query returns every item in its original order.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<SettingsItem> filteredList = new ArrayList<>(adapter.items);
            if (constraint != null && constraint.length() != 0) {
                // Lowercasing with Locale.ENGLISH keeps matching independent of the device locale.
                String value = constraint.toString().toLowerCase(Locale.ENGLISH);
                // Ranked: title prefix matches, then word prefix matches, then substring matches
                List<SettingsItem> foundItems = new ArrayList<>();
                // Each pass removes its matches so no item appears twice. For "in": "Input Method"
                // and "Internal Storage" come first, "Device Info" second, and "Data Roaming" and
                // "Settings" third.
                for (Iterator<SettingsItem> iterator = filteredList.iterator(); iterator.hasNext(); ) {
                    SettingsItem item = iterator.next();
                    String name = item.title.toLowerCase(Locale.ENGLISH);
                    if (name.startsWith(value)) {
                        foundItems.add(item);
                        iterator.remove();
                    }
                }
                for (Iterator<SettingsItem> iterator = filteredList.iterator(); iterator.hasNext(); ) {
                    SettingsItem item = iterator.next();
                    String[] words = item.title.toLowerCase(Locale.ENGLISH).split(" ");
                    // Single-word titles skip this pass because their only word was already tested
                    // by the prefix pass.
                    if (words.length > 1) {
                        for (String word : words) {
                            if (word.startsWith(value)) {
                                foundItems.add(item);
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
                // Last pass, so matches are not removed; anything still left that contains the
                // query anywhere is appended.
                for (SettingsItem item : filteredList) {
                    String name = item.title.toLowerCase(Locale.ENGLISH);
                    if (name.contains(value)) {
                        foundItems.add(item);
                    }
                }
                results.values = foundItems;
                results.count = foundItems.size();
            } else {
                results.values = filteredList;
                results.count = filteredList.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Runs on the UI thread. Both branches of performFiltering store a List of
            // SettingsItem in values, which makes this unchecked cast hold.
            List<SettingsItem> items = (List<SettingsItem>) results.values;
            adapter.replaceItems(items);
        }
    }

}
