/*
 * Hosts the main screen: a toolbar, a banner ad, and a five-page ViewPager for keypad, favorites,
 * recent calls, all contacts and settings, each tab with a custom icon-and-label view. initUI
 * builds the pager before linking the TabLayout, then adds a default service provider built from
 * string resources and loads an ad. A page listener records the selected position. That position
 * decides which fragment is refreshed when a page is selected, and it also routes the back button.
 * On the settings page, back handling goes to that fragment, which can call takeActivityBack to
 * perform the normal back action. The add order in setupViewPager fixes these positions, so
 * indexes 2, 3 and 4 must stay in step with it.
 */
package com.norvanix.norvanix;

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

import com.norvanix.norvanix.Interface.HomeBackEventCallBack;
import com.norvanix.norvanix.Interface.SettingsBackEventCallBack;
import com.norvanix.norvanix.Pojo.ServiceProviderInfo;
import com.norvanix.norvanix.ViewManager.RecentCallsViewManager;
import com.norvanix.norvanix.ViewManager.ServiceProviderViewManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class HomeScreenActivity extends AppCompatActivity implements HomeBackEventCallBack {

    private Toolbar mToolbar ;
    private TabLayout tabLayout ;
    private ViewPager viewPager ;
    /**
     * Drawable ids indexed by tab position, in the same order as the fragments added in
     * setupViewPager.
     */
    private int []tabIcons;
    /**
     * Shared by the activity and ViewPagerAdapter; list index equals page position, and the page
     * listener and onBackPressed cast entries by index.
     */
    private final List<Fragment> mFragmentList = new ArrayList<Fragment>();
    /**
     * Selected page; starts at 0 and changes only in onPageSelected.
     */
    private int mFragmentPosition ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        initUI();
    }

    private void initUI(){
        tabIcons = new int[] {R.drawable.keypad_white, R.drawable.favorite_white, R.drawable.recent_calls_white, R.drawable.all_contacts_white, R.drawable.settings_white};
        mToolbar = (Toolbar)findViewById(R.id.toolbar) ;
        AdView mAdView = (AdView) findViewById(R.id.adView);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setSupportActionBar(mToolbar);
        setupViewPager(viewPager);
        // setupWithViewPager creates one tab per adapter page, so setupTabIcons must run after it,
        // or getTabAt would find no tabs.
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
        addDefaultServiceProvider() ;
        loadAds(mAdView) ;
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Saved for onBackPressed, which needs to know whether the settings page is
                // showing.
                mFragmentPosition = position ;
                RecentCallsViewManager mRecentViewManager = RecentCallsViewManager.getInstance(HomeScreenActivity.this) ;
                // On the recent calls page, the fragment is registered as the
                // RecentCallsViewManager listener and refreshed; any other page clears the
                // listener, so the fragment is registered only while its page is selected.
                if(position == 2){
                    RecentCallsFragment mRecentCallsFragment = (RecentCallsFragment) mFragmentList.get(position);
                    if(mRecentCallsFragment != null) {
                        mRecentViewManager.setRecentCallsListener(mRecentCallsFragment);
                    }
                    mRecentCallsFragment.updateRecentCallsList();
                }else{
                    mRecentViewManager.setRecentCallsListener(null);
                    // The all-contacts list is refreshed every time its page is selected.
                    if(position == 3){
                        AllContactsFragment mAllContactsFragment = (AllContactsFragment) mFragmentList.get(position);
                        if(mAllContactsFragment != null){
                            mAllContactsFragment.updateAllContactsList();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The activity finishes whenever it is no longer visible, so the next launch goes through
        // onCreate and initUI again, including addDefaultServiceProvider.
        finish();
    }

    private void loadAds(AdView mAdView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void addDefaultServiceProvider(){
        ServiceProviderViewManager mServiceProviderViewManager = ServiceProviderViewManager.getInstance(this) ;
        if(mServiceProviderViewManager != null){
            ServiceProviderInfo mServiceProviderInfo = new ServiceProviderInfo() ;
            mServiceProviderInfo.setmServiceProviderName(getResources().getString(R.string.default_service_provider_name));
            mServiceProviderInfo.setmServiceProviderNumber(getResources().getString(R.string.default_service_provider_number));
            // Integer.parseInt throws NumberFormatException if this resource string is not a whole
            // number.
            mServiceProviderInfo.setmServiceProviderPauseTime(Integer.parseInt(getResources().getString(R.string.default_service_provider_pause_time)));
            mServiceProviderViewManager.addServiceProviderInfo(mServiceProviderInfo);
        }
    }

    private void setupTabIcons() {
        // Each tab inflates custom_tab without a parent and uses its first child as a TextView,
        // with the icon drawn above the label as a top compound drawable.
        RelativeLayout tabKeypadRl = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tabKeyPadTv = (TextView)tabKeypadRl.getChildAt(0) ;
        tabKeyPadTv.setText("KEYPAD");
        tabKeyPadTv.setCompoundDrawablesWithIntrinsicBounds(0,tabIcons[0], 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabKeyPadTv);

        RelativeLayout tabFavoriteRl = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tabFavoriteTv = (TextView)tabFavoriteRl.getChildAt(0) ;
        tabFavoriteTv.setText("FAVORITES");
        tabFavoriteTv.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[1], 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabFavoriteTv);

        RelativeLayout tabRecentCallsRl = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tabRecentCalls = (TextView)tabRecentCallsRl.getChildAt(0) ;
        tabRecentCalls.setText("RECENT CALLS");
        tabRecentCalls.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[2], 0, 0);
        tabLayout.getTabAt(2).setCustomView(tabRecentCalls);

        RelativeLayout tabAllContactsRl = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tabAllContacts = (TextView)tabAllContactsRl.getChildAt(0) ;
        tabAllContacts.setText("ALL CONTACTS");
        tabAllContacts.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[3], 0, 0);
        tabLayout.getTabAt(3).setCustomView(tabAllContacts);

        RelativeLayout tabSettingsRl = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tabSettings = (TextView)tabSettingsRl.getChildAt(0) ;
        tabSettings.setText("SETTINGS");
        tabSettings.setCompoundDrawablesWithIntrinsicBounds(0,tabIcons[4], 0, 0);
        tabLayout.getTabAt(4).setCustomView(tabSettings);
    }

    /**
     * The add order sets page positions 0 to 4, which tabIcons, setupTabIcons and the position
     * checks all rely on.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new KeypadFragment(), "KEYPAD");
        adapter.addFragment(new FavoritesFragment(), "FAVORITES");
        adapter.addFragment(new RecentCallsFragment(), "RECENT CALLS");
        adapter.addFragment(new AllContactsFragment(), "ALL CONTACTS");
        adapter.addFragment(new SettingsFragment(), "SETTINGS");
        viewPager.setAdapter(adapter);
    }

    /**
     * getItem returns the pre-built instances from the shared list instead of creating fragments,
     * and titles are kept in a parallel list read by the same index.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<String> mFragmentTitleList = new ArrayList<String>();
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Both lists are appended together, so a title always sits at the same index as its
         * fragment.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void takeActivityBack() {
        // Calls the superclass directly so that the settings fragment's release of the back event
        // is not routed back to it by the override below.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // On the settings page, the back event goes to the fragment; the cast requires the
        // fragment at index 4 to implement SettingsBackEventCallBack.
        if(mFragmentPosition == 4) {
            SettingsBackEventCallBack mSettingsBackEventCallBack = (SettingsBackEventCallBack) mFragmentList.get(mFragmentPosition);
            if(mSettingsBackEventCallBack != null){
                mSettingsBackEventCallBack.onBackPressed(this);
            }
        }else{
            super.onBackPressed();
        }
    }
}
