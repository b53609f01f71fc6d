/*
 * Checks the Favorites and Recent Calls tabs against stores filled from the All Contacts tab.
 * Hearts and calls made there are read back on tabs 1 and 2, and calls made from those tabs go
 * through the same provider picker. CALL_PHONE is granted before each test, so no call waits on a
 * permission request.
 */
package com.norvanix.norvanix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvanix.norvanix.ViewManager.RecentCallsViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoritesAndRecentCallsTest extends AppTestSupport {

    @Before
    public void grantCalls() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    private RecyclerView allContacts() {
        return tab(AllContactsFragment.class).getView().findViewById(R.id.rv_all_device_contacts);
    }

    private RecyclerView recentCalls() {
        return tab(RecentCallsFragment.class).getView().findViewById(R.id.rv_recent_calls);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // row() lays the list out before each read.
            names.add(text(row(list, i), R.id.tv_contact_name));
        }
        return names;
    }

    @Test
    public void favouritesTabListsTheMarkedContactsAndCallsOne() {
        addPhoneContacts();
        openAllContacts(PackageManager.PERMISSION_GRANTED);
        // In the sorted list, row 0 is Alice's first number and row 2 is bob.
        row(allContacts(), 0).findViewById(R.id.fa_favorite).performClick();
        row(allContacts(), 2).findViewById(R.id.fa_favorite).performClick();

        selectTab(1);
        RecyclerView favorites = tab(FavoritesFragment.class).getView().findViewById(R.id.rv_favorite_contacts);
        assertEquals(List.of("Alice", "bob"), names(favorites));
        // Favourite rows hide the heart icon.
        assertEquals(View.GONE, row(favorites, 0).findViewById(R.id.fa_favorite).getVisibility());

        // Position 1 is bob; the expected URI is the default provider number, two commas, then his
        // number.
        callRow(favorites, 1);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + activity.getString(R.string.default_service_provider_number) + ",,555 0002", call.getData().toString());
        assertEquals("bob", RecentCallsViewManager.getInstance(activity).getAllRecentCallsList().get(0).getmContactName());
    }

    @Test
    public void recentCallsTabListsCallsNewestFirstAndACallFromItShowsOnTop() {
        addPhoneContacts();
        openAllContacts(PackageManager.PERMISSION_GRANTED);
        // bob is called first and Alice second, so newest first reads Alice, then bob.
        callRow(allContacts(), 2);
        callRow(allContacts(), 0);

        selectTab(2);
        assertEquals(List.of("Alice", "bob"), names(recentCalls()));

        callRow(recentCalls(), 1);
        // Calling bob from the recent list adds a third entry on top rather than moving the old
        // one. The refreshed list keeps one item decoration.
        assertEquals(List.of("bob", "Alice", "bob"), names(recentCalls()));
        assertEquals(1, recentCalls().getItemDecorationCount());
    }

    @Test
    public void emptyStoresShowThePlaceholders() {
        // Only the app is started; the favourites tab is looked up without selecting it.
        startApp();
        View favorites = tab(FavoritesFragment.class).getView();
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.tv_fav_contacts_placeholder).getVisibility());
        assertEquals(View.GONE, favorites.findViewById(R.id.rv_favorite_contacts).getVisibility());

        selectTab(2);
        assertEquals(View.VISIBLE, tab(RecentCallsFragment.class).getView().findViewById(R.id.tv_recent_calls_placeholder).getVisibility());
        assertEquals(View.GONE, recentCalls().getVisibility());
    }

    @Test
    public void refreshWhileSelectedReadsTheCallJustStoredEvenWhenTheFetchRunsAtOnce() {
        addPhoneContacts();
        openAllContacts(PackageManager.PERMISSION_GRANTED);
        callRow(allContacts(), 2);
        selectTab(2);
        // A fast background thread: the refresh's fetch runs as soon as it is started.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        callRow(recentCalls(), 0);

        assertEquals(List.of("bob", "bob"), names(recentCalls()));
    }
}
