/*
 * Starts the app and checks the five tab labels and the provider store it seeds at startup.
 */
package com.norvanix.norvanix;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.norvanix.norvanix.Pojo.ServiceProviderInfo;
import com.norvanix.norvanix.ViewManager.ServiceProviderViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest extends AppTestSupport {

    @Test
    public void startShowsFiveTabsAndStoresTheDefaultProviderOnce() {
        startApp();
        // Startup runs a second time against the same store. A single provider afterwards shows
        // the default is not added again.
        startApp();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        String[] labels = {"KEYPAD", "FAVORITES", "RECENT CALLS", "ALL CONTACTS", "SETTINGS"};
        assertEquals(labels.length, tabs.getTabCount());
        for (int i = 0; i < labels.length; i++) {
            // Each label is read from the tab's custom view, which must be a TextView.
            assertEquals(labels[i], ((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
        List<ServiceProviderInfo> providers = ServiceProviderViewManager.getInstance(activity).getAllServiceProvidersList();
        assertEquals(1, providers.size());
        assertEquals(activity.getString(R.string.default_service_provider_name), providers.get(0).getmServiceProviderName());
    }
}
