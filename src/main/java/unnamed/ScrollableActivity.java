/*
 * Sets a ScrollView holding an empty FrameLayout as the content view, so layouts inflated into
 * rootLayout scroll.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * Like NonScrollableActivity, but rootLayout sits inside a ScrollView.
 */
public class ScrollableActivity extends AppCompatActivity {

    protected ViewGroup rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        rootLayout = new FrameLayout(this);
        // A ScrollView takes only one child, so subclasses add to rootLayout and never to the
        // ScrollView itself.
        scrollView.addView(rootLayout);
        setContentView(scrollView);
    }
}
