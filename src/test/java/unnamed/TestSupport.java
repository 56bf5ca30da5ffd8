/*
 * Helps Robolectric tests wait for background work and find the search view. eventually alternates
 * short sleeps with main-looper idling so that posted results get delivered, and searchView walks
 * the window's view tree depth-first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;

import java.util.function.Supplier;

/**
 * What several screen tests share: waiting for the app's background threads (AsyncTask, Filter),
 * and the action bar's search view.
 */
public final class TestSupport {

    /** Idles the main looper until actual gives expected, for at most ten seconds, then asserts it. */
    public static <T> T eventually(T expected, Supplier<T> actual) {
        // The value is checked before each sleep, so a value that is already right costs no wait;
        // one ready after 300 ms is seen within about 15 rounds of 20 ms.
        for (long end = System.currentTimeMillis() + 10000; !expected.equals(actual.get()) && System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // actual is called once more, so a timeout fails showing its latest value.
        assertEquals(expected, actual.get());
        return expected;
    }

    public static SearchView searchView(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    private static SearchView find(View view) {
        if (view instanceof SearchView)
            return (SearchView) view;
        // Children are tried in index order and the first SearchView found wins; a view that is
        // not a ViewGroup skips the loop and gives null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }
}
