/*
 * Hosts fragment pages in a ViewPager and mirrors them as action bar tabs, keeping the two in step
 * both ways. onCreate makes the adapter; subclasses then add their tabs and call setupTabs, which
 * binds the adapter and picks the first page. A tab click moves the pager through onTabSelected,
 * and a swipe selects the tab through the listener that setupTabs adds.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

import com.becomputer06.adt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of fragments in a ViewPager with action bar tabs. Subclasses add their tabs to
 * pagerAdapter, call setupTabs and remember the page in onPageSelected.
 */
public abstract class TabsActivity extends BaseAdActivity implements ViewPager.OnPageChangeListener {

    protected Preferences prefs;
    protected TabsAdapter pagerAdapter;
    private ViewPager viewPager;

    /**
     * True shows no title in the action bar, only the tabs.
     */
    protected boolean isNoTitle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabs);
        prefs = new Preferences(this);
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new TabsAdapter();

        ActionBar actionBar = getSupportActionBar();
        // Set here, before subclasses add their tabs, so every tab added later shows in the bar.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        if (isNoTitle())
            actionBar.setDisplayShowTitleEnabled(false);
    }

    /**
     * Shows the added tabs, starting at the page stored under key, or defaultPosition when none is
     * stored. A recreated screen keeps the page that ViewPager restores.
     */
    protected void setupTabs(Bundle savedInstanceState, String key, int defaultPosition) {
        viewPager.setAdapter(pagerAdapter);
        // This listener is added before the activity itself, so the tab is already selected when a
        // subclass's onPageSelected runs. Selecting the tab calls onTabSelected, which asks the
        // pager for the page it already shows.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                getSupportActionBar().setSelectedNavigationItem(position);
            }
        });
        viewPager.addOnPageChangeListener(this);
        // Only a fresh start reads the stored page; a recreated screen keeps the page the pager
        // restored. ViewPager clamps an index past the end, so a stored 7 with five tabs opens
        // page 4.
        if (savedInstanceState == null)
            viewPager.setCurrentItem(prefs.getInt(key, defaultPosition));
        // Selects the tab for whichever page is current. This also covers recreation, where no
        // page change is reported.
        getSupportActionBar().setSelectedNavigationItem(viewPager.getCurrentItem());
    }

    public void setTabTitle(int position, String title) {
        getSupportActionBar().getTabAt(position).setText(title);
    }

    public int getSelectedPosition() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Keeps the fragment classes and their arguments in two parallel lists indexed by tab
     * position. It is also the tab listener, so a tab click turns the pager.
     */
    public class TabsAdapter extends FragmentPagerAdapter implements ActionBar.TabListener {

        private final List<Class<? extends Fragment>> fragments = new ArrayList<>();
        private final List<Bundle> arguments = new ArrayList<>();

        TabsAdapter() {
            super(getSupportFragmentManager());
        }

        /**
         * Adds to both lists and to the action bar in one step, so their indexes stay equal. args
         * may be null.
         */
        public void addTab(int titleRes, Class<? extends Fragment> fragment, Bundle args) {
            fragments.add(fragment);
            arguments.add(args);
            ActionBar actionBar = getSupportActionBar();
            actionBar.addTab(actionBar.newTab().setText(titleRes).setTabListener(this));
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it keeps no fragment for the position, so
            // each page's fragment is made once, by class name and with its stored arguments.
            return Fragment.instantiate(TabsActivity.this, fragments.get(position).getName(), arguments.get(position));
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is read back from the tab, so setTabTitle also changes what this returns;
            // MainActivity's subtitle relies on that.
            return getSupportActionBar().getTabAt(position).getText();
        }

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }
    }
}
