/*
 * Tests DeviceActivity3, a grouped list of SIM subscription data opened with "name_6" 1. Setup
 * gives two active subscriptions, one in slot 0 and one in slot 5. The tests check the permission
 * request, one group per slot plus a Subscription Manager group after the grant, and the ranked
 * search. groups renders the shown groups as text, so each case is one string comparison.
 */
package com.cynedex.development.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestSupport.eventually;
import static unnamed.TestSupport.searchView;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.becomputer06.adt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import unnamed.Section;

@RunWith(RobolectricTestRunner.class)
public class DeviceActivity3Test {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void twoSubscriptionsButOnlySlotZeroInRange() {
        // The slot count is two, so slot 1 has no subscription.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(7).setSimSlotIndex(0).setCarrierName("Acme")
                        .setDisplayName("Work").setCountryIso("us").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(8).setSimSlotIndex(5).setCarrierName("Other")
                        .setDisplayName("Other").buildSubscriptionInfo());
    }

    @Test
    public void asksForThePhonePermissionThenShowsOneGroupPerSlot() {
        DeviceActivity3 screen = start();
        assertEquals("SIM Cards", screen.getTitle().toString());
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Before the grant no groups are shown at all.
        assertEquals("", groups(screen));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        screen.onRequestPermissionsResult(101, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Groups 0 and 1 follow the two slots: slot 0's subscription gives 13 rows and empty slot
        // 1 one placeholder row, so 13 + 1 + 6 = 20 rows in the subtitle. The slot-5 subscription
        // gets no group of its own.
        assertEquals("Sim Card 0(13) Sim Card 1(1) Subscription Manager(6)", groups(screen));
        assertEquals("3 groups, 20 items", screen.getSupportActionBar().getSubtitle());
        // The first row of slot 0 is its carrier name, set to "Acme" in the setup.
        assertEquals("Acme", screen.mSubscriptionInfoAdapter.getChildItem(0, 0).value);

        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.list);
        // The placeholder row shows "No data" in its name view and hides its value view.
        View noSubscription = screen.mSubscriptionInfoAdapter.getChildView(1, 0, true, null, list);
        assertEquals("No data", ((TextView) noSubscription.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, noSubscription.findViewById(R.id.value).getVisibility());
    }

    @Test
    public void searchRanksGroupNamesThenRowNamesThenValuesListingEachRowOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DeviceActivity3 screen = start();

        // A group whose name starts with the query comes whole, before rows of other groups.
        search(screen, "sub");
        // The Subscription Manager group matches whole. From Sim Card 0 only the Subscription Id
        // row is listed, since a word in its name starts with "sub".
        eventually("Subscription Manager(6) Sim Card 0[Subscription Id]", () -> groups(screen));
        search(screen, "card");
        // Both slot groups come whole, so a word inside a group name that starts with the query
        // also counts as a group match.
        eventually("Sim Card 0(13) Sim Card 1(1)", () -> groups(screen));
        // "Country ISO" matches both row passes (name start, word start) but is listed once.
        search(screen, "count");
        eventually("Sim Card 0[Country ISO] Subscription Manager[Active Subscription Info Count, "
                + "Active Subscription Info Count Max]", () -> groups(screen));
        // The item count sums only the listed rows, not the full sizes of their groups.
        assertEquals("2 groups, 3 items", screen.getSupportActionBar().getSubtitle());
        search(screen, "acme");
        // Values match regardless of case: "acme" finds the Carrier Name row holding "Acme".
        eventually("Sim Card 0[Carrier Name]", () -> groups(screen));
        search(screen, "");
        // Clearing the query brings back every group whole, in slot order.
        eventually("Sim Card 0(13) Sim Card 1(1) Subscription Manager(6)", () -> groups(screen));
    }

    private DeviceActivity3 start() {
        return Robolectric.buildActivity(DeviceActivity3.class,
                new Intent(app, DeviceActivity3.class).putExtra("name_6", 1)).setup().get();
    }

    private static void search(DeviceActivity3 screen, String query) {
        searchView(screen).setQuery(query, false);
    }

    /** Each shown group as "name(row count)", or "name[row names]" when a search picked some rows. */
    private static String groups(DeviceActivity3 screen) {
        StringBuilder text = new StringBuilder();
        DeviceActivity3.SubscriptionInfoAdapter adapter = screen.mSubscriptionInfoAdapter;
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            Section group = adapter.getGroupItem(g);
            // A group counts as whole when the shown group is itself one of allGroups. Any other
            // Section is read as a search's pick of rows, and its row names are listed.
            boolean whole = adapter.allGroups.contains(group);
            // Groups are separated by one space. A whole group ends at once with its row count,
            // while a picked group opens a bracket for its row names.
            text.append(g > 0 ? " " : "").append(group.name).append(whole ? "(" + group.count() + ")" : "[");
            for (int i = 0; !whole && i < group.count(); i++)
                text.append(i > 0 ? ", " : "").append(group.getItem(i).name);
            text.append(whole ? "" : "]");
        }
        return text.toString();
    }
}
