/*
 * Builds a five-page tab screen over one shared fragment list, gives each tab a custom header,
 * registers a default service provider and loads a banner ad. The adapter fills mFragmentList in
 * insertion order, and the page-change listener and back handling index that same list by
 * position, so positions 2, 3 and 4 must stay the recent-calls, all-contacts and settings
 * fragments. KeypadFragment collects typed digits and asks a dialog for a service provider. Once
 * call permission is granted, it dials the provider's number, then pause commas, then the encoded
 * digits.
 */
package com.example.anuragsingla.norvanix;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.anuragsingla.norvanix.Interface.HomeBackEventCallBack;
import com.example.anuragsingla.norvanix.Interface.SettingsBackEventCallBack;
import com.example.anuragsingla.norvanix.Pojo.ServiceProviderInfo;
import com.example.anuragsingla.norvanix.ViewManager.RecentCallsViewManager;
import com.example.anuragsingla.norvanix.ViewManager.ServiceProviderViewManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the HomeBackEventCallBack that the settings fragment can call to finish a back press it
 * has intercepted.
 */
public class HomeScreenActivity extends AppCompatActivity implements HomeBackEventCallBack {

    private Toolbar mToolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int[] tabIcons = {
            R.drawable.keypad_white,
            R.drawable.favorite_white,
            R.drawable.recent_calls_white,
            R.drawable.all_contacts_white,
            R.drawable.settings_white
    };

    /**
     * Index of the visible page; it starts at 0 (keypad) and changes only in onPageSelected.
     */
    private int mFragmentPosition;

    /**
     * Owned by the activity but filled through ViewPagerAdapter.addFragment, so the adapter and
     * the activity always see the same fragments at the same indices.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);

        initUI();
    }

    private void initUI() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setSupportActionBar(mToolbar);

        // The adapter must be set before setupWithViewPager, which creates one tab per adapter
        // page; setupTabIcons then relies on those five tabs existing at indices 0 to 4.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

        // Runs on every onCreate, and onStop always finishes the activity, so the default provider
        // is added again each time the screen is recreated.
        addDefaultServiceProvider();

        loadAds(mAdView);

        /**
         * on viewpager / fragment change
         */
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            /**
             * when recent calls fragment comes in visibility then update recent call list.
             */
            @Override
            public void onPageSelected(int position) {
                // Stored so onBackPressed knows whether the settings page is showing.
                mFragmentPosition = position;

                RecentCallsViewManager mRecentViewManager = RecentCallsViewManager.getInstance(HomeScreenActivity.this);

                // Index 2 is the RecentCallsFragment added third in setupViewPager; the cast
                // depends on that order.
                if (position == 2) {

                    RecentCallsFragment mRecentCallsFragment = (RecentCallsFragment) mFragmentList.get(position);
                    if (mRecentCallsFragment != null) {
                        // The fragment is registered as the recent-calls listener only while its
                        // page is visible, and it is unregistered on any other page.
                        mRecentViewManager.setRecentCallsListener(mRecentCallsFragment);
                    }
                    mRecentCallsFragment.updateRecentCallsList();
                }else{

                    // Clearing the listener here means recent-call updates are not pushed to the
                    // fragment while another tab is shown.
                    mRecentViewManager.setRecentCallsListener(null);

                    if (position == 3){

                        /**
                         * we have to change all contact list if user has recently changed
                         * any contact then that contact should be updated in the list
                         */
                        AllContactsFragment mAllContactsFragment = (AllContactsFragment) mFragmentList.get(position);
                        if (mAllContactsFragment != null){
                            mAllContactsFragment.updateAllContactsList();
                        }
                    }
                }
            }
        });
    }

    /**
     * on activity stop, finish will call on activity
     * to remove activity from task / back stack
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    /**
     * load banner ads on adView.
     *
     * @param mAdView AdView have to load ads on
     */
    private void loadAds(AdView mAdView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad loads asynchronously into the AdView found in initUI.
        mAdView.loadAd(adRequest);
    }

    /**
     * add the default service provider built from the string resources.
     */
    private void addDefaultServiceProvider() {
        ServiceProviderViewManager mServiceProviderViewManager = ServiceProviderViewManager.getInstance(HomeScreenActivity.this);
        // When the manager is null, no default provider is added and no error is raised.
        if(mServiceProviderViewManager != null){
            ServiceProviderInfo mServiceProviderInfo = new ServiceProviderInfo();
            mServiceProviderInfo.setmServiceProviderName(getResources().getString(R.string.default_service_provider_name));
            mServiceProviderInfo.setmServiceProviderNumber(getResources().getString(R.string.default_service_provider_number));
            // The pause-time resource is parsed as an integer and throws NumberFormatException if
            // it is not numeric. KeypadFragment turns it into one comma per two units, so for
            // example 5 yields 2 commas.
            mServiceProviderInfo.setmServiceProviderPauseTime(Integer.parseInt(getResources().getString(R.string.default_service_provider_pause_time)));
            mServiceProviderViewManager.addServiceProviderInfo(mServiceProviderInfo);
        }
    }

    /**
     * Setup custom tabs of the application.
     */
    private void setupTabIcons() {

        // Each tab inflates custom_tab and takes its first child, which must be a TextView; the
        // title and a top icon are set on that TextView, which becomes the tab's custom view.
        RelativeLayout tabKeypadRl = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tabKeyPadTv = (TextView) tabKeypadRl.getChildAt(0);
        tabKeyPadTv.setText("KEYPAD");
        tabKeyPadTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.keypad_white, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabKeyPadTv);

        RelativeLayout tabFavoriteRl = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tabFavoriteTv = (TextView) tabFavoriteRl.getChildAt(0);
        tabFavoriteTv.setText("FAVORITES");
        tabFavoriteTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.favorite_white, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabFavoriteTv);

        RelativeLayout tabRecentCallsRl = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tabRecentCalls = (TextView) tabRecentCallsRl.getChildAt(0);
        tabRecentCalls.setText("RECENT CALLS");
        tabRecentCalls.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.recent_calls_white, 0, 0);
        tabLayout.getTabAt(2).setCustomView(tabRecentCalls);

        RelativeLayout tabAllContactsRl = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tabAllContacts = (TextView) tabAllContactsRl.getChildAt(0);
        tabAllContacts.setText("ALL CONTACTS");
        tabAllContacts.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.all_contacts_white, 0, 0);
        tabLayout.getTabAt(3).setCustomView(tabAllContacts);

        RelativeLayout tabSettingsRl = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tabSettings = (TextView) tabSettingsRl.getChildAt(0);
        tabSettings.setText("SETTINGS");
        tabSettings.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.settings_white, 0, 0);
        tabLayout.getTabAt(4).setCustomView(tabSettings);

    }

    /**
     * Setup view pager. and set all tab on view pager
     * using addFragment method.
     *
     * @param viewPager ViewPager
     */
    private void setupViewPager(ViewPager viewPager) {
        // The five addFragment calls fix the page order that onPageSelected and onBackPressed
        // depend on.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new KeypadFragment(), "KEYPAD");
        adapter.addFragment(new FavoritesFragment(), "FAVORITES");
        adapter.addFragment(new RecentCallsFragment(), "RECENT CALLS");
        adapter.addFragment(new AllContactsFragment(), "ALL CONTACTS");
        adapter.addFragment(new SettingsFragment(), "SETTINGS");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void takeActivityBack() {
        // Calls the superclass handler directly so that the override below, which would send the
        // press back to the settings fragment, is bypassed.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // On the settings page, the press goes to the fragment, cast as SettingsBackEventCallBack,
        // and the activity's default back is skipped. The fragment gets this activity so it can
        // call takeActivityBack to complete the press.
        if (mFragmentPosition == 4){
            SettingsBackEventCallBack mSettingsBackEventCallBack = (SettingsBackEventCallBack) mFragmentList.get(mFragmentPosition);
            if (mSettingsBackEventCallBack != null)mSettingsBackEventCallBack.onBackPressed(HomeScreenActivity.this);
        }else
        super.onBackPressed();
    }

    /**
     * this adapter class is used by viewpager.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the already-built instances from the shared list, so positions map
            // one-to-one to the fragments added in setupViewPager.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            // Titles are kept in a parallel list, so getPageTitle(i) always matches getItem(i).
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
