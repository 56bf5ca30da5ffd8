/*
 * Robolectric tests for the two dimension converter tabs of ToolActivity1. Each test types into a
 * field and reads the fields computed from it. A value entered at one density is converted to dp
 * and then to every other density, e.g. 32 dp gives 24 ldpi, 48 hdpi, 64 xhdpi and 128 xxxhdpi.
 * The tests also check that density checkboxes hide and show their fields, that the last checked
 * density cannot be unchecked, and that density choices persist into a new activity started with
 * the "k1" extra.
 */
package com.cynedex.development.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.becomputer06.adt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.DimensionConverterFragment;
import unnamed.DimensionFragment;
import unnamed.Preferences;

@RunWith(RobolectricTestRunner.class)
public class ToolActivity1Test {

    /**
     * Idles the main looper after setup so work posted during creation has run before any view is
     * read.
     */
    private static ToolActivity1 start(Intent intent) {
        ToolActivity1 activity = Robolectric.buildActivity(ToolActivity1.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Finds a tab's fragment by class and returns its view. It fails with the class name when no
     * such fragment has been added.
     */
    private static View page(ToolActivity1 activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type.getName());
    }

    /**
     * Focus is requested before the text changes, as a user typing would have it.
     */
    private static void type(View page, int id, String text) {
        EditText field = (EditText) page.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    private static String text(View page, int id) {
        return ((EditText) page.findViewById(id)).getText().toString();
    }

    @Test
    public void convertsOnBothTabsAndKeepsDensitiesAndTab() {
        ToolActivity1 activity = start(new Intent());
        assertTrue(activity.getSupportActionBar().isShowing());
        View dp = page(activity, DimensionFragment.class);
        // 32 dp times 1.5 gives 48 hdpi, and times 2 gives 64 xhdpi.
        type(dp, R.id.dipWidth, "32");
        assertEquals("48", text(dp, R.id.hdpiWidth));
        assertEquals("64", text(dp, R.id.xhdpiWidth));
        // The height row converts back: 48 hdpi divided by 1.5 gives 32 dp, then times 2 gives 64
        // xhdpi.
        type(dp, R.id.hdpiHeight, "48");
        assertEquals("32", text(dp, R.id.dipHeight));
        assertEquals("64", text(dp, R.id.xhdpiHeight));

        ((CheckBox) dp.findViewById(R.id.mdpiVisibility)).performClick();
        // mdpi starts checked, so one click unchecks it and hides its field. ldpi starts
        // unchecked, so one click shows its field.
        assertEquals(View.GONE, dp.findViewById(R.id.mdpiWidth).getVisibility());
        ((CheckBox) dp.findViewById(R.id.ldpiVisibility)).performClick();
        assertEquals(View.VISIBLE, dp.findViewById(R.id.ldpiWidth).getVisibility());

        // Tab 1 holds the sp converter, with the same factors: 32 sp gives 48 hdpi pixels, and 48
        // hdpi gives back 32 sp and 64 xhdpi.
        activity.getSupportActionBar().setSelectedNavigationItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View sp = page(activity, DimensionConverterFragment.class);
        type(sp, R.id.sp, "32");
        assertEquals("48", text(sp, R.id.hdpi_pixels));
        type(sp, R.id.hdpi_pixels, "48");
        assertEquals("32", text(sp, R.id.sp));
        assertEquals("64", text(sp, R.id.xhdpi_pixels));

        // A second activity started with the "k1" extra opens on tab 1 with no action bar. The
        // density choices made above are still in effect there.
        ToolActivity1 next = start(new Intent().putExtra("k1", true));
        assertEquals(1, next.getSelectedPosition());
        assertFalse(next.getSupportActionBar().isShowing());
        View again = page(next, DimensionFragment.class);
        assertFalse(((CheckBox) again.findViewById(R.id.mdpiVisibility)).isChecked());
        assertEquals(View.GONE, again.findViewById(R.id.mdpiWidth).getVisibility());
        assertTrue(((CheckBox) again.findViewById(R.id.ldpiVisibility)).isChecked());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ldpiWidth).getVisibility());
    }

    @Test
    public void densityFieldConvertsBackAndIsLeftAsTyped() {
        View dp = page(start(new Intent()), DimensionFragment.class);
        // The typed field keeps its text as entered ("64.0"). The others show whole numbers: 64
        // xhdpi / 2 = 32 dp, 32 × 0.75 = 24 ldpi, 32 × 4 = 128 xxxhdpi. The height row is left
        // untouched.
        type(dp, R.id.xhdpiWidth, "64.0");
        assertEquals("64.0", text(dp, R.id.xhdpiWidth));
        assertEquals("32", text(dp, R.id.dipWidth));
        assertEquals("24", text(dp, R.id.ldpiWidth));
        assertEquals("128", text(dp, R.id.xxxhdpiWidth));
        assertEquals("", text(dp, R.id.hdpiHeight));
        // Clearing the source field clears every field derived from it.
        type(dp, R.id.xhdpiWidth, "");
        assertEquals("", text(dp, R.id.dipWidth));
        assertEquals("", text(dp, R.id.hdpiWidth));

        // A lone "." is left as typed and counts as zero, so xxhdpi shows 0. Clearing it empties
        // the derived fields again.
        type(dp, R.id.dipHeight, ".");
        assertEquals(".", text(dp, R.id.dipHeight));
        assertEquals("0", text(dp, R.id.xxhdpiHeight));
        type(dp, R.id.dipHeight, "");
        assertEquals("", text(dp, R.id.xxhdpiHeight));
    }

    @Test
    public void lastCheckedDensityStaysChecked() {
        ToolActivity1 activity = start(new Intent());
        ViewGroup grid = (ViewGroup) page(activity, DimensionFragment.class).findViewById(R.id.dpiVisibilitySection);
        // The visibility section is a 6 × 2 grid of checkboxes. Each checked box is clicked in row
        // order, and last ends up as the final one that was checked.
        CheckBox last = null;
        for (int row = 0; row < 6; row++)
            for (int col = 0; col < 2; col++) {
                CheckBox box = (CheckBox) ((ViewGroup) grid.getChildAt(row)).getChildAt(col);
                if (box.isChecked()) (last = box).performClick();
            }
        shadowOf(Looper.getMainLooper()).idle();
        // That final box is xxhdpi; its uncheck is refused with a toast, so at least one density
        // stays visible.
        assertEquals(R.id.xxhdpiVisibility, last.getId());
        assertTrue(last.isChecked());
        assertEquals(View.VISIBLE, grid.getRootView().findViewById(R.id.xxhdpiWidth).getVisibility());
        assertEquals("At least one dpi must be selected.", ShadowToast.getTextOfLatestToast());
        // The choices are written to preferences: key_13 stays true while key_9 and key_5 are
        // stored as false.
        Preferences prefs = new Preferences(activity);
        assertTrue(prefs.getBoolean("key_13", true));
        assertFalse(prefs.getBoolean("key_9", true));
        assertFalse(prefs.getBoolean("key_5", true));
    }
}
