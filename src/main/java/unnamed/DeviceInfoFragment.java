/*
 * Builds the device-information menu tab and turns each tapped entry into a detail screen.
 * onCreateView inflates the layout and registers this fragment as the click listener for the
 * entries, so those taps arrive in onClick. onClick maps the tapped view's id to an integer code
 * and starts an activity with that code as an intent extra. Library-list entries go to
 * DeviceActivity1 under "name_4", and info entries go to DeviceActivity2 under "name_5". The SIM
 * cards and telephony manager entries only show a dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.becomputer06.adt.R;
import com.cynedex.development.device.DeviceActivity1;
import com.cynedex.development.device.DeviceActivity2;
import com.cynedex.development.device.DeviceActivity3;

public class DeviceInfoFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

		View view = View.inflate(getActivity(), R.layout.tab_1, null);
		view.findViewById(R.id.androidSystem).setOnClickListener(this);
		view.findViewById(R.id.battery).setOnClickListener(this);
		view.findViewById(R.id.build).setOnClickListener(this);
		view.findViewById(R.id.buildVersion).setOnClickListener(this);
		view.findViewById(R.id.display).setOnClickListener(this);
		view.findViewById(R.id.environmentVariables).setOnClickListener(this);
		view.findViewById(R.id.hardware).setOnClickListener(this);
		// Settings.Global exists only from API 17 (JELLY_BEAN_MR1), so on older systems the entry
		// is hidden and cannot be tapped, and code 8 is never sent there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			view.findViewById(R.id.settingsGlobal).setOnClickListener(this);
		} else {
			view.findViewById(R.id.settingsGlobal).setVisibility(View.GONE);
		}
		view.findViewById(R.id.settingsSecure).setOnClickListener(this);
		view.findViewById(R.id.settingsSystem).setOnClickListener(this);
		view.findViewById(R.id.simCards).setOnClickListener(this);
		view.findViewById(R.id.sqlite).setOnClickListener(this);
		view.findViewById(R.id.systemFeatures).setOnClickListener(this);
		view.findViewById(R.id.systemProperties).setOnClickListener(this);
		view.findViewById(R.id.systemSharedLibraries).setOnClickListener(this);
		view.findViewById(R.id.telephonyManager).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View entry) {

		// -1 means "no match" in each category, and the first category that matches decides which
		// activity starts.
		int infoType = -1;
		int listType = -1;
		int simType = -1;

		// These two ids are tested before any code is assigned. They only show an informational
		// dialog whose OK button just dismisses it.
		if (entry.getId() == R.id.simCards) {
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.sim_cards)
					.setMessage(
							"This feature has been removed temporarily to be compliant with privacy policy of Google Play. It will be added back soon.")
					.setPositiveButton(R.string.ok, null).show();
		} else if (entry.getId() == R.id.telephonyManager) {
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.telephony_manager)
					.setMessage(
							"This feature has been removed temporarily to be compliant with privacy policy of Google Play. It will be added back soon.")
					.setPositiveButton(R.string.ok, null).show();
		} else {
			// Example: tapping systemSharedLibraries sets listType to 2, so DeviceActivity1 starts
			// with name_4 = 2 and the info-type checks below are skipped.
			if (entry.getId() == R.id.systemFeatures) {
				listType = 1;
			} else if (entry.getId() == R.id.systemSharedLibraries) {
				listType = 2;
			}
			if (listType != -1) {
				final Intent intent = new Intent(getActivity(),
						DeviceActivity1.class);
				intent.putExtra("name_4", listType);
				startActivity(intent);
			} else {
				// Each id maps to a fixed number. Adding an entry means giving it an unused number
				// here and registering its click listener in onCreateView.
				if (entry.getId() == R.id.androidSystem) {
					infoType = 1;
				} else if (entry.getId() == R.id.battery) {
					infoType = 2;
				} else if (entry.getId() == R.id.build) {
					infoType = 3;
				} else if (entry.getId() == R.id.buildVersion) {
					infoType = 4;
				} else if (entry.getId() == R.id.display) {
					infoType = 5;
				} else if (entry.getId() == R.id.environmentVariables) {
					infoType = 6;
				} else if (entry.getId() == R.id.hardware) {
					infoType = 7;
				} else if (entry.getId() == R.id.settingsGlobal) {
					infoType = 8;
				} else if (entry.getId() == R.id.settingsSecure) {
					infoType = 9;
				} else if (entry.getId() == R.id.settingsSystem) {
					infoType = 10;
				} else if (entry.getId() == R.id.sqlite) {
					infoType = 11;
				} else if (entry.getId() == R.id.systemProperties) {
					infoType = 12;
				} else if (entry.getId() == R.id.telephonyManager) {
					infoType = 13;
				}
				// Example: tapping display gives infoType 5, so DeviceActivity2 starts with name_5
				// = 5. The number is the only data passed, so renumbering changes what the started
				// activity is told.
				if (infoType != -1) {
					final Intent intent = new Intent(getActivity(),
							DeviceActivity2.class);
					intent.putExtra("name_5", infoType);
					startActivity(intent);
				} else {
					if (entry.getId() == R.id.simCards) {
						simType = 1;
					}
					if (simType != -1) {
						final Intent intent = new Intent(getActivity(),
								DeviceActivity3.class);
						intent.putExtra("name_6", simType);
						startActivity(intent);
					}
				}
			}
		}
	}
}
