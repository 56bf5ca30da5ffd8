/*
 * Gives ad-capable screens a loadAd hook that only logs, and two methods that switch full screen
 * on and off by hiding or showing the action bar together with the window's FLAG_FULLSCREEN flag.
 */
package unnamed;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

/**
 * Base of the screens that may show an ad, and of their full-screen mode.
 */
public class BaseAdActivity extends AppCompatActivity {

    private static final String TAG = BaseAdActivity.class.getSimpleName();

    /**
     * The place of the ad network. No ad network is part of this build, so no ad is shown.
     */
    protected void loadAd() {
        Log.i(TAG, "No ad network in this build: no ad is shown.");
    }

    /**
     * Hides the action bar and makes the window full screen; onBackPressed of the charts reads the
     * hidden bar as full screen.
     */
    public void enterFullscreen() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
        // Hiding the bar alone leaves the status bar in place; the window flag removes it too.
        // exitFullscreen clears the same flag, so each call undoes the other.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void exitFullscreen() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.show();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
