/*
 * Sets an empty FrameLayout as the whole content view. Subclasses must call super.onCreate before
 * they inflate into rootLayout, because the field is null until then.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A screen whose content fills the window: subclasses inflate their layout into rootLayout.
 */
public class NonScrollableActivity extends AppCompatActivity {

    protected ViewGroup rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = new FrameLayout(this);
        setContentView(rootLayout);
    }
}
