package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntentUtilsTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void openPlayStoreListingStartsTheListingOrAsksForPlayStore() {
        IntentUtils.openPlayStoreListing(activity, "com.example.app");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.example.app", started.getDataString());

        // With checkActivities(true), starting an intent that no activity resolves throws
        // ActivityNotFoundException; no handler is installed here, so the toast path runs.
        shadowOf(activity.getApplication()).checkActivities(true);
        IntentUtils.openPlayStoreListing(activity, "com.example.app");
        // Nothing was started; instead the toast asks the user to install the store app.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please install 'Play Store' application.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareTextStartsAPlainTextChooser() {
        // The arguments are extra, subject and message; the sent text is the message, a line
        // separator, then the extra.
        IntentUtils.shareText(activity, "extra", "Subject", "Full message");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Full message" + StringHelper.LINE_SEPARATOR + "extra", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
