/*
 * Shows SIM card and subscription details of the device as a searchable, expandable list of named
 * sections. onCreate reads an int extra to decide what to load, and only the SIM card value loads
 * anything, through loadSimInfo. loadSimInfo returns an empty list while the phone-state
 * permission is being requested, so onRequestPermissionsResult reloads the data and hands it to
 * the adapter. The adapter keeps every section plus a visible subset; text typed in the action bar
 * search runs SimCardFilter, whose result replaces that subset, and then the subtitle counts are
 * recomputed. The search state is mirrored into intent extras so onPrepareOptionsMenu can restore
 * the search view.
 */
package com.cynedex.development.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.becomputer06.adt.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import unnamed.DevUtils;
import unnamed.NameValueList;
import unnamed.NameValuePair;
import unnamed.NonScrollableActivity;
import unnamed.Section;
import unnamed.StringHelper;

import static android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT;
import static android.telephony.TelephonyManager.NETWORK_TYPE_CDMA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EDGE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B;
import static android.telephony.TelephonyManager.NETWORK_TYPE_GPRS;
import static android.telephony.TelephonyManager.NETWORK_TYPE_GSM;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_IDEN;
import static android.telephony.TelephonyManager.NETWORK_TYPE_IWLAN;
import static android.telephony.TelephonyManager.NETWORK_TYPE_LTE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_TD_SCDMA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_UMTS;
import static android.telephony.TelephonyManager.NETWORK_TYPE_UNKNOWN;
import static android.telephony.TelephonyManager.SIM_STATE_ABSENT;
import static android.telephony.TelephonyManager.SIM_STATE_NETWORK_LOCKED;
import static android.telephony.TelephonyManager.SIM_STATE_PIN_REQUIRED;
import static android.telephony.TelephonyManager.SIM_STATE_PUK_REQUIRED;
import static android.telephony.TelephonyManager.SIM_STATE_READY;
import static android.telephony.TelephonyManager.SIM_STATE_UNKNOWN;

public class DeviceActivity3
		extends NonScrollableActivity
		implements SearchView.OnQueryTextListener, Filter.FilterListener {

	/**
	 * Callers put one of the INTENT_VALUE_* ints under this key; a missing extra reads as
	 * INTENT_VALUE_LOAD_UNKNOWN and leads to an empty list.
	 */
	public static final String INTENT_KEY_LOAD_WHAT = "name_6";
	public static final int INTENT_VALUE_LOAD_SIM_CARDS = 1;
	public static final int INTENT_VALUE_LOAD_UNKNOWN = -1;

	/**
	 * Passed to DevUtils when the permission is requested and matched again in
	 * onRequestPermissionsResult; any other request code is ignored there.
	 */
	private static final int PERMISSION_REQUEST_CODE_READ_PHONE_STATE = 101;

	/**
	 * Created in onCreate and read by updateSubtitle, expandAllGroups and the filter, so it must
	 * exist before any of them runs.
	 */
	SubscriptionInfoAdapter mSubscriptionInfoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflates into rootLayout, which the parent activity provides, attaching the content
		// directly to it.
		getLayoutInflater().inflate(R.layout.device_activity_3, rootLayout, true);

		Intent intent = getIntent();
		List<Section> content;

		// Only the SIM card value loads data; an unknown or missing value gives an empty list, and
		// the empty view set below is shown instead.
		switch (intent.getIntExtra(INTENT_KEY_LOAD_WHAT, INTENT_VALUE_LOAD_UNKNOWN)) {
			case INTENT_VALUE_LOAD_SIM_CARDS: {
				setTitle(getString(R.string.sim_cards));

				content = loadSimInfo();
				break;
			}
			default: {
				content = new ArrayList<>(0);
				break;
			}
		}

		// The adapter must be created before updateSubtitle and expandAllGroups, since both read
		// their counts from it.
		mSubscriptionInfoAdapter = new SubscriptionInfoAdapter(content);
		updateSubtitle();

		ExpandableListView listSubscriptionInfo = (ExpandableListView) findViewById(R.id.list);
		listSubscriptionInfo.setAdapter(mSubscriptionInfoAdapter);
		listSubscriptionInfo.setEmptyView(findViewById(R.id.noListData));
		expandAllGroups();
	}

	/**
	 * Builds the sections in one of two ways: from API 22 it uses SubscriptionManager and gives
	 * one section per SIM slot, and below that it reads one TelephonyManager section. If the
	 * permission is still missing it returns an empty list at once, and onRequestPermissionsResult
	 * calls it again after a grant.
	 */
	@SuppressLint("NewApi")
	private List<Section> loadSimInfo() {
		// Returns true when the permission is still missing and has been requested
		if (DevUtils.checkAndRequestPermissions(
				this,
				getString(R.string.request_read_phone_state_permission_sim_cards),
				new String[]{Manifest.permission.READ_PHONE_STATE},
				PERMISSION_REQUEST_CODE_READ_PHONE_STATE)) {
			// An empty list rather than null, so the adapter can still be built and the empty view
			// shows until permission arrives.
			return new ArrayList<>(0);
		}

		List<Section> content = new ArrayList<>();
		TelephonyManager telephonyManager;
		Section telephonyManagerSection;

		// SubscriptionManager is available from API level 22
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			SubscriptionManager subscriptionManager = (SubscriptionManager)
					getSystemService(TELEPHONY_SUBSCRIPTION_SERVICE);
			Section subscriptionManagerSection;
//@formatter:off

			int activeSubscriptionInfoCount    = subscriptionManager.getActiveSubscriptionInfoCount();
			int activeSubscriptionInfoCountMax = subscriptionManager.getActiveSubscriptionInfoCountMax();

			subscriptionManagerSection = new Section("Subscription Manager");
			content.add(subscriptionManagerSection);

			// The max count is also the bound of the slot loop below; for example, a dual-SIM
			// phone with one SIM inserted gives count 1 and max 2.
			subscriptionManagerSection.addInt ("Active Subscription Info Count",     activeSubscriptionInfoCount);
			subscriptionManagerSection.addInt ("Active Subscription Info Count Max", activeSubscriptionInfoCountMax);

			// The static default-id getters exist only from API 24, so older devices just skip
			// these four rows.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				subscriptionManagerSection.addInt("Default Data Subscription Id",  SubscriptionManager.getDefaultDataSubscriptionId()  );
				subscriptionManagerSection.addInt("Default Sms Subscription Id",   SubscriptionManager.getDefaultSmsSubscriptionId()   );
				subscriptionManagerSection.addInt("Default Subscription Id",       SubscriptionManager.getDefaultSubscriptionId()      );
				subscriptionManagerSection.addInt("Default Voice Subscription Id", SubscriptionManager.getDefaultVoiceSubscriptionId());
			}

			// Iterates slot indexes 0 to max minus one, not active subscriptions, so an empty slot
			// still gets its own "Sim Card i" section.
			for(int i = 0; i < activeSubscriptionInfoCountMax; ++i) {
				Section subscriptionInfoSection = new Section("Sim Card " + i);
				content.add(subscriptionInfoSection);

				SubscriptionInfo subscriptionInfo = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(
						i);
				if (subscriptionInfo != null) {
					int dataRoaming = subscriptionInfo.getDataRoaming();
					String dataRoamingReadable = null;
					// Values other than these two constants leave the readable text null.
					switch (dataRoaming) {
						case SubscriptionManager.DATA_ROAMING_ENABLE:
							dataRoamingReadable = dataRoaming + " (DATA_ROAMING_ENABLE)";
							break;
						case SubscriptionManager.DATA_ROAMING_DISABLE:
							dataRoamingReadable = dataRoaming + " (DATA_ROAMING_DISABLE)";
							break;
					}

					subscriptionInfoSection.addString("Carrier Name", subscriptionInfo.getCarrierName().toString());
					subscriptionInfoSection.addString("Country ISO", subscriptionInfo.getCountryIso());
					subscriptionInfoSection.addString("Data Roaming", dataRoamingReadable);
					subscriptionInfoSection.addString("Display Name", subscriptionInfo.getDisplayName().toString());
					subscriptionInfoSection.addString("ICC Id", subscriptionInfo.getIccId());
					subscriptionInfoSection.addInt("Icon Tint", subscriptionInfo.getIconTint());
					subscriptionInfoSection.addInt("MCC", subscriptionInfo.getMcc());
					subscriptionInfoSection.addInt("MNC", subscriptionInfo.getMnc());
					subscriptionInfoSection.addString("Number", subscriptionInfo.getNumber());

					int simSlotIndex = subscriptionInfo.getSimSlotIndex();
					subscriptionInfoSection.addInt("Sim Slot Index", simSlotIndex);

					int subscriptionId = subscriptionInfo.getSubscriptionId();
					subscriptionInfoSection.addInt("Subscription Id", subscriptionId);
					subscriptionInfoSection.addBoolean("Is Network Roaming?", subscriptionManager.isNetworkRoaming(subscriptionId));

					// The device id is looked up by the slot index the subscription reports, not
					// by the loop counter. The slot-indexed getter exists from API level 23; API
					// level 22 has only the default device id.
					subscriptionInfoSection.addString("Device Id", Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
							? telephonyManager.getDeviceId(simSlotIndex) : telephonyManager.getDeviceId());
				} else {
					// The NULL_ENTRY placeholder keeps an empty slot's section from having zero
					// children; getChildView compares against it by identity and shows the no-data
					// text.
					subscriptionInfoSection.addItem(Section.NULL_ENTRY);
				}
			}
		} else {
			// Below API 22 there is no per-slot data, so a single section describes the default
			// SIM and network.
			telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			telephonyManagerSection = new Section("Telephony Manager");
			content.add(telephonyManagerSection);

			telephonyManagerSection.addString("Line 1 Number", telephonyManager.getLine1Number());
			telephonyManagerSection.addString("Network Country ISO", telephonyManager.getNetworkCountryIso());
			telephonyManagerSection.addString("Network Operator", telephonyManager.getNetworkOperator());
			telephonyManagerSection.addString("Network Operator Name", telephonyManager.getNetworkOperatorName());
			telephonyManagerSection.addString("Sim Country ISO", telephonyManager.getSimCountryIso());
			telephonyManagerSection.addString("Sim Operator", telephonyManager.getSimOperator());
			telephonyManagerSection.addString("Sim Operator Name", telephonyManager.getSimOperatorName());
			telephonyManagerSection.addString("Sim Serial Number", telephonyManager.getSimSerialNumber());
			telephonyManagerSection.addString("Subscriber Id", telephonyManager.getSubscriberId());
			telephonyManagerSection.addBoolean("Is Network Roaming?", telephonyManager.isNetworkRoaming());

			String networkTypeReadable = null;
			// Maps the network type constant to a short name; a value that matches no case leaves
			// the text null.
			switch (telephonyManager.getNetworkType()) {
				case NETWORK_TYPE_1xRTT: {
					networkTypeReadable = "1xRTT";
					break;
				}
				case NETWORK_TYPE_CDMA: {
					networkTypeReadable = "CDMA";
					break;
				}
				case NETWORK_TYPE_EDGE: {
					networkTypeReadable = "EDGE";
					break;
				}
				case NETWORK_TYPE_EHRPD: {
					networkTypeReadable = "EHRPD";
					break;
				}
				case NETWORK_TYPE_EVDO_0: {
					networkTypeReadable = "EVDO_0";
					break;
				}
				case NETWORK_TYPE_EVDO_A: {
					networkTypeReadable = "EVDO_A";
					break;
				}
				case NETWORK_TYPE_EVDO_B: {
					networkTypeReadable = "EVDO_B";
					break;
				}
				case NETWORK_TYPE_GPRS: {
					networkTypeReadable = "GPRS";
					break;
				}
				case NETWORK_TYPE_GSM: {
					networkTypeReadable = "GSM";
					break;
				}
				case NETWORK_TYPE_HSDPA: {
					networkTypeReadable = "HSDPA";
					break;
				}
				case NETWORK_TYPE_HSPA: {
					networkTypeReadable = "HSPA";
					break;
				}
				case NETWORK_TYPE_HSPAP: {
					networkTypeReadable = "HSPAP";
					break;
				}
				case NETWORK_TYPE_HSUPA: {
					networkTypeReadable = "HSUPA";
					break;
				}
				case NETWORK_TYPE_IDEN: {
					networkTypeReadable = "IDEN";
					break;
				}
				case NETWORK_TYPE_IWLAN: {
					networkTypeReadable = "IWLAN";
					break;
				}
				case NETWORK_TYPE_LTE: {
					networkTypeReadable = "LTE";
					break;
				}
				case NETWORK_TYPE_TD_SCDMA: {
					networkTypeReadable = "TD SCDMA";
					break;
				}
				case NETWORK_TYPE_UMTS: {
					networkTypeReadable = "UMTS";
					break;
				}
				case NETWORK_TYPE_UNKNOWN: {
					networkTypeReadable = "UNKNOWN";
					break;
				}
			}
			telephonyManagerSection.addString("Network Type", networkTypeReadable);

			String simStateReadable = null;
			// Same mapping approach for the SIM state; unmatched values stay null.
			switch (telephonyManager.getSimState()) {
				case SIM_STATE_ABSENT: {
					simStateReadable = "ABSENT";
					break;
				}
				case SIM_STATE_NETWORK_LOCKED: {
					simStateReadable = "NETWORK_LOCKED";
					break;
				}
				case SIM_STATE_PIN_REQUIRED: {
					simStateReadable = "PIN_REQUIRED";
					break;
				}
				case SIM_STATE_PUK_REQUIRED: {
					simStateReadable = "PUK_REQUIRED";
					break;
				}
				case SIM_STATE_READY: {
					simStateReadable = "READY";
					break;
				}
				case SIM_STATE_UNKNOWN: {
					simStateReadable = "UNKNOWN";
					break;
				}
			}
			telephonyManagerSection.addString("Sim State", simStateReadable);
		}
//@formatter:on
		Section.sortAll(content);

		return content;
	}

	/**
	 * Mirrors the query into intent extras so onPrepareOptionsMenu can restore it: name_3 marks
	 * the search as open and name_7 holds the text; an empty query removes both. The filter then
	 * runs asynchronously and calls back onFilterComplete on this activity.
	 */
	@Override
	public boolean onQueryTextChange(final String queryText) {
		final Intent intent = getIntent();

		if (StringHelper.isEmpty(queryText)) {
			intent.removeExtra("name_3");
			intent.removeExtra("name_7");
		} else {
			intent.putExtra("name_3", true);
			intent.putExtra("name_7", queryText);
		}

		mSubscriptionInfoAdapter.getFilter().filter(queryText, this);

		return true;
	}

	@Override
	public boolean onQueryTextSubmit(final String queryText) {
		// Returning false leaves submit handling to the SearchView itself; filtering already
		// happens on every text change.
		return false;
	}

	/**
	 * Restores the search view from the intent extras written by onQueryTextChange: it is expanded
	 * only when name_3 is present, and the stored text is set without submitting. The listener is
	 * attached here, so text changes are only seen once the menu has been prepared.
	 */
	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		MenuItem searchItem = menu.findItem(R.id.search);
		final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

		searchView.setQueryHint(getString(R.string.search_by_group_name));
		searchView.setOnQueryTextListener(this);

		final Intent intent = getIntent();

		if (intent.hasExtra("name_3")) {
			searchView.setIconified(false);
		} else {
			searchView.setIconified(true);
		}

		if (intent.hasExtra("name_7")) {
			searchView.setQuery(intent.getStringExtra("name_7"), false);
		}

		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.search_options, menu);
		return true;
	}

	/**
	 * Called after publishResults has swapped the visible groups, so the counts reflect the
	 * filtered list.
	 */
	@Override
	public void onFilterComplete(final int count) {
		updateSubtitle();
	}

	/**
	 * On a grant for the phone-state request, the SIM data is loaded again and replaces the
	 * adapter's data; on denial a toast repeats the explanation and the list stays empty. For any
	 * other request code content stays null and nothing changes.
	 */
	@Override
	public void onRequestPermissionsResult(final int requestCode,
	                                       final String[] permissions,
	                                       final int[] grantResults) {
		final List<Section> content;

		if (requestCode == PERMISSION_REQUEST_CODE_READ_PHONE_STATE) {
			// An empty grantResults array, which can happen when the request is interrupted, is
			// handled as a denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Permission granted, load the SIM card info
				content = loadSimInfo();
			} else {
				content = null;

				DevUtils.showToast(
						this,
						getString(R.string.request_read_phone_state_permission_sim_cards));
			}
		} else {
			content = null;
		}

		if (content != null) {
			mSubscriptionInfoAdapter.setData(content);
			updateSubtitle();
		}
	}

	/**
	 * Shows visible group and child counts as the subtitle; for example, three groups with 4, 9
	 * and 1 children give groups 3 and items 14 to the counts string. Nothing happens without an
	 * action bar.
	 */
	void updateSubtitle() {
		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null) {
			SubscriptionInfoAdapter adapter = mSubscriptionInfoAdapter;
			int groups = adapter.getGroupCount();
			int items = 0;

			for (int i = 0; i < groups; ++i) {
				items += adapter.getChildrenCount(i);
			}

			actionBar.setSubtitle(getString(R.string.counts, groups, items));
		}
	}

	/**
	 * Opens every visible group so its rows show without a tap; called after creation and whenever
	 * showGroups adds groups.
	 */
	void expandAllGroups() {
		int groupCount = mSubscriptionInfoAdapter.getGroupCount();

		if (groupCount > 0) {
			ExpandableListView list = (ExpandableListView) findViewById(R.id.list);

			for (int i = 0; i < groupCount; ++i) {
				list.expandGroup(i);
			}
		}
	}

	/**
	 * Serves sections as groups and their name/value pairs as children. allGroups is the full data
	 * that the filter reads, and visibleGroups is the subset the list shows; every position-based
	 * getter reads visibleGroups.
	 */
	class SubscriptionInfoAdapter extends BaseExpandableListAdapter implements Filterable {

		/*
		 * All groups, unfiltered.
		 */
		List<Section> allGroups;

		/*
		 * Groups currently shown, a filtered subset of allGroups.
		 */
		private List<Section> visibleGroups;
		private Filter        filter;

		public SubscriptionInfoAdapter(List<Section> items) {
			// Two separate ArrayLists, so clearing or refilling the visible list never changes
			// allGroups.
			allGroups = new ArrayList<>(items);
			visibleGroups = new ArrayList<>(items);
		}

		public NameValuePair getChildItem(final int groupPosition,
		                                  final int childPosition) {
			return visibleGroups.get(groupPosition).getItem(childPosition);
		}

		public Section getGroupItem(final int groupPosition) {
			return visibleGroups.get(groupPosition);
		}

		public void clearGroups() {
			visibleGroups.clear();
		}

		/**
		 * Replaces the visible groups. An empty result invalidates the list so the empty view can
		 * show; otherwise it notifies a change and expands every group again.
		 */
		public void showGroups(final List<Section> groups) {
			clearGroups();

			if (groups.isEmpty()) {
				notifyDataSetInvalidated();
			} else {
				visibleGroups.addAll(groups);
				notifyDataSetChanged();
				expandAllGroups();
			}
		}

		/**
		 * Replaces the full data and shows all of it, which drops any filtered view currently on
		 * screen.
		 */
		public void setData(final List<Section> groups) {
			allGroups.clear();
			allGroups.addAll(groups);
			showGroups(groups);
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public Object getChild(final int groupPosition,
		                       final int childPosition) {
			return getChildItem(groupPosition, childPosition);
		}

		@Override
		public long getChildId(final int groupPosition,
		                       final int childPosition) {
			// Packs both positions into one id, for example group 2, child 3 gives 23.
			return groupPosition * 10 + childPosition;
		}

		@Override
		public View getChildView(final int groupPosition,
		                         final int childPosition,
		                         final boolean isLastChild,
		                         View convertView,
		                         final ViewGroup parent) {
			// Recycled rows are reused as they are, so both branches below set every field they
			// depend on.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.device_activity_2_1, null);
			}

			NameValuePair item = getChildItem(groupPosition, childPosition);

			if (Section.NULL_ENTRY == item) {
				// No data
				((TextView) convertView.findViewById(R.id.name)).setText(R.string.no_data);
				// The value view is hidden for placeholders, which is why the data branch must set
				// it back to VISIBLE on a recycled row.
				convertView.findViewById(R.id.value).setVisibility(View.GONE);
			} else {
				// Data is available
				((TextView) convertView.findViewById(R.id.name)).setText(item.name);

				TextView value = (TextView) convertView.findViewById(R.id.value);
				value.setVisibility(View.VISIBLE);

				// A null value is shown as the literal text null rather than a blank row.
				if (item.value == null) {
					value.setText("null");
				} else {
					value.setText(item.value);
				}
			}

			return convertView;
		}

		@Override
		public int getChildrenCount(final int groupPosition) {
			return visibleGroups.get(groupPosition).count();
		}

		/**
		 * Created lazily and reused, so every query goes through the same filter instance.
		 */
		@Override
		public Filter getFilter() {
			if (filter == null) {
				filter = new SimCardFilter();
			}

			return filter;
		}

		@Override
		public Object getGroup(final int groupPosition) {
			return getGroupItem(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return visibleGroups.size();
		}

		@Override
		public long getGroupId(final int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition,
		                         final boolean isExpanded,
		                         View convertView,
		                         final ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.device_activity_3_1, null);
			}

			Section section = getGroupItem(groupPosition);
			TextView nameTextView = (TextView) convertView.findViewById(R.id.name);
			nameTextView.setText(section.name);

			RelativeLayout.LayoutParams params =
					(RelativeLayout.LayoutParams) nameTextView.getLayoutParams();
			// The first header gets no top margin and later ones get 16 dp, converted to pixels
			// with the display metrics, to space the groups apart.
			if (groupPosition == 0) {
				params.topMargin = 0;
			} else {
				params.topMargin =
						(int) DevUtils.dipToPx(getResources().getDisplayMetrics(), 16.0F);
			}

			return convertView;
		}

		@Override
		public boolean isChildSelectable(final int groupPosition,
		                                 final int childPosition) {
			return false;
		}
	}

	/**
	 * Ranks matches in five passes: group names starting with the query, group names with a word
	 * starting with it, item names starting with it, item names with a word starting with it, and,
	 * for queries of two or more characters, item values containing it. Earlier passes place their
	 * results first in the list.
	 */
	class SimCardFilter extends Filter {

		private SimCardFilter() {
		}

		/**
		 * Returns the first section in groups with exactly this name, or null if the list is null
		 * or has none; used to merge item matches from later passes into one result section per
		 * group.
		 */
		private Section findGroupByName(List<Section> groups, final String groupName) {
			if (groups != null) {
				for (Section group : groups) {
					if (groupName.equals(group.name)) {
						return group;
					}
				}
			}

			return null;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// NOTE: this function is *always* called from a background thread, and
			// not the UI thread.
			FilterResults results = new FilterResults();
			// Works on a snapshot of allGroups, because the passes below remove groups from it and
			// this runs off the UI thread.
			List<Section> all = new ArrayList<>(mSubscriptionInfoAdapter.allGroups);

			// A null or empty query returns every group, which restores the full list.
			if (constraint != null && constraint.length() != 0) {
				// Names, words and values are compared in lower case with the English locale, so
				// matching does not change with the device locale.
				String searchedString =
						constraint.toString().toLowerCase(Locale.ENGLISH);
				List<Section> list = new ArrayList<>();

				// Give preference to groups that start with the searched string
				Iterator<Section> iterator = all.iterator();
				// Groups matched by name are taken whole and removed from all, so later passes
				// look at items only in groups that did not match by name.
				while (iterator.hasNext()) {
					Section item = iterator.next();
					String name = item.name.toLowerCase(Locale.ENGLISH);

					if (name.startsWith(searchedString)) {
						list.add(item);
						// Elements can be safely removed while iterating a collection
						// via an iterator
						iterator.remove();
					}
				}

				// Give preference to groups that contains words that start with the searched string
				Pattern splitPattern = Pattern.compile("[\\s_.-]");
				iterator = all.iterator();
				while (iterator.hasNext()) {
					Section item = iterator.next();
					String[] words = splitPattern.split(item.name.toLowerCase(Locale.ENGLISH));

					// Single-word names are skipped because pass one already tested their start.
					if (words.length > 1) {
						// There are multiple words in the name
						for (String eachWord : words) {
							if (eachWord.startsWith(searchedString)) {
								list.add(item);
								iterator.remove();
								break;
							}
						}
					}
				}

				// Give preference to groups that contains items that start with the searched string
				for (Section group : all) {
					NameValueList items = new NameValueList(group.items);
					Iterator<NameValuePair> anotherIterator = items.iterator();

					while (anotherIterator.hasNext()) {
						NameValuePair item = anotherIterator.next();
						String name = item.name.toLowerCase(Locale.ENGLISH);

						if (name.startsWith(searchedString)) {
							Section section = findGroupByName(list, group.name);

							if (section == null) {
								section = new Section(group.name);
								list.add(section);
							}

							section.addItem(item);
							// The removal goes through the iterator of the NameValueList built on
							// the line above.
							anotherIterator.remove();
						}
					}
				}

				// Give preference to groups that contains items that contain words that start with the searched string
				for (Section group : all) {
					NameValueList items = new NameValueList(group.items);
					Iterator<NameValuePair> anotherIterator = items.iterator();

					while (anotherIterator.hasNext()) {
						NameValuePair item = anotherIterator.next();
						String[] words = splitPattern.split(item.name.toLowerCase(Locale.ENGLISH));

						if (words.length > 1) {
							// Words are available
							for (String eachWord : words) {
								if (eachWord.startsWith(searchedString)) {
									Section section = findGroupByName(list, group.name);

									if (section == null) {
										section = new Section(group.name);
										list.add(section);
									}

									// The contains check keeps an item out of a section that an
									// earlier pass already gave it to.
									if (!section.items.contains(item))
										section.addItem(item);
									anotherIterator.remove();
									break;
								}
							}
						}
					}
				}

				// Add items whose value contains the searched string into the result list (list)
				if (searchedString.length() > 1) {
					for (Section group : all) {
						NameValueList items = new NameValueList(group.items);

						for (NameValuePair item : items) {
							if (item.value != null && item.value.toLowerCase(
									Locale.ENGLISH).contains(searchedString)) {
								Section section = findGroupByName(list, group.name);

								if (section == null) {
									section = new Section(group.name);
									list.add(section);
								}

								if (!section.items.contains(item))
									section.addItem(item);
							}
						}
					}
				}

				results.values = list;
				results.count = list.size();
			} else {
				results.values = all;
				results.count = all.size();
			}

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(final CharSequence constraint, final FilterResults results) {
			// NOTE: this function is *always* called from the UI thread.
			List<Section> groups = (List<Section>) results.values;
			mSubscriptionInfoAdapter.showGroups(groups);
		}
	}
}
