/*
 * Drives the All Contacts tab against the phone contacts from addPhoneContacts. AppTestSupport
 * opens the tab: it starts the activity, selects page 3 and answers the contacts permission
 * request. Rows are then read back through laid-out view holders. The tests cover the listed rows,
 * search, the favourite heart, calling through the provider picker, the placeholder, a refused
 * permission, and the activity being destroyed while the read is still pending.
 */
package com.norvanix.norvanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.norvanix.norvanix.Pojo.ContactsInfo;
import com.norvanix.norvanix.ViewManager.FavoriteViewManager;
import com.norvanix.norvanix.ViewManager.RecentCallsViewManager;
import com.norvanix.norvanix.ViewManager.ServiceProviderViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllContactsFragmentTest extends AppTestSupport {

    private static RecyclerView list(View tab) {
        return tab.findViewById(R.id.rv_all_device_contacts);
    }

    /** Each listed row as "name number". */
    private static List<String> rows(View tab) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = list(tab);
        // Each adapter position is read through row(), which lays the list out so the position has
        // a bound view holder.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            rows.add(text(row, R.id.tv_contact_name) + " " + text(row, R.id.tv_contact_number));
        }
        return rows;
    }

    private void search(View tab, String text) {
        ((EditText) tab.findViewById(R.id.et_search_contacts)).setText(text);
        idle();
    }

    @Test
    public void grantedPermissionListsEachNumberOnceSortedByName() {
        addPhoneContacts();
        View tab = openAllContacts(PackageManager.PERMISSION_GRANTED);

        // Carol's 555 0001 is already listed under Alice, so Carol gets no row. Dan has no number,
        // so he gets none either. Alice's two numbers give her two rows.
        assertEquals(List.of("Alice 555 0001", "Alice 555 0003", "bob 555 0002"), rows(tab));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.et_search_contacts).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.tv_all_contacts_placeholder).getVisibility());
    }

    @Test
    public void searchFiltersByNameIgnoringCaseAndClearingRestores() {
        addPhoneContacts();
        View tab = openAllContacts(PackageManager.PERMISSION_GRANTED);

        // "AL" in capitals still matches both Alice rows, so the name match ignores case.
        search(tab, "AL");
        assertEquals(List.of("Alice 555 0001", "Alice 555 0003"), rows(tab));
        search(tab, "");
        assertEquals(3, rows(tab).size());
        // After the search is cleared there is still one item decoration, so refreshing the list
        // does not stack another one.
        assertEquals(1, list(tab).getItemDecorationCount());
    }

    @Test
    public void heartStoresAndRemovesTheFavourite() {
        addPhoneContacts();
        View tab = openAllContacts(PackageManager.PERMISSION_GRANTED);
        FavoriteViewManager favorites = FavoriteViewManager.getInstance(activity);

        // Position 2 is bob, the last sorted row. The first tap stores him and fills the heart;
        // the second removes him and restores the outline.
        row(list(tab), 2).findViewById(R.id.fa_favorite).performClick();
        assertEquals("bob", favorites.getAllFavoriteContactsList().get(0).getmContactName());
        assertEquals(activity.getString(R.string.fa_heart), text(row(list(tab), 2), R.id.fa_favorite));

        row(list(tab), 2).findViewById(R.id.fa_favorite).performClick();
        assertEquals(0, favorites.getAllFavoriteContactsList().size());
        assertEquals(activity.getString(R.string.fa_heart_o), text(row(list(tab), 2), R.id.fa_favorite));
    }

    @Test
    public void callIconCallsTheContactThroughThePickedProviderAndStoresTheCall() {
        // Granted up front so the call is placed without a permission request in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        addPhoneContacts();
        View tab = openAllContacts(PackageManager.PERMISSION_GRANTED);

        callRow(list(tab), 2);

        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String provider = ServiceProviderViewManager.getInstance(activity).getAllServiceProvidersList().get(0).getmServiceProviderNumber();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The picked provider's number, two pause commas, then the contact's number with its space
        // kept.
        assertEquals("tel:" + provider + ",,555 0002", call.getData().toString());
        List<ContactsInfo> recent = RecentCallsViewManager.getInstance(activity).getAllRecentCallsList();
        assertEquals("bob", recent.get(0).getmContactName());
        assertEquals("555 0002", recent.get(0).getmContactNumber());
    }

    @Test
    public void storedFavouriteIsFlaggedWithTheFilledHeart() {
        addPhoneContacts();
        ContactsInfo alice = new ContactsInfo();
        alice.setmContactId("2");
        alice.setmContactName("Alice");
        // Stored before the tab opens, so the flags come from what the store holds when the list
        // loads.
        FavoriteViewManager.getInstance(RuntimeEnvironment.getApplication()).addUserInfo(alice);
        View tab = openAllContacts(PackageManager.PERMISSION_GRANTED);

        String heart = activity.getString(R.string.fa_heart);
        // Both Alice rows get the filled heart while bob's stays outlined, so one stored favourite
        // flags every row of that contact.
        assertEquals(heart, text(row(list(tab), 0), R.id.fa_favorite));
        assertEquals(heart, text(row(list(tab), 1), R.id.fa_favorite));
        assertEquals(activity.getString(R.string.fa_heart_o), text(row(list(tab), 2), R.id.fa_favorite));
    }

    @Test
    public void searchWithNoMatchHidesTheList() {
        addPhoneContacts();
        View tab = openAllContacts(PackageManager.PERMISSION_GRANTED);

        search(tab, "zz");
        assertEquals(View.GONE, list(tab).getVisibility());
        search(tab, "");
        assertEquals(View.VISIBLE, list(tab).getVisibility());
    }

    @Test
    public void leavingTheAppWhileContactsAreReadClosesTheDialogWithoutACrash() {
        // Granted beforehand, so selecting the tab starts the read at once with no permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        addPhoneContacts();
        startApp();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        // Only the main looper runs here. The read's background work stays queued in background
        // while the fetching dialog is up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog fetching = ShadowDialog.getLatestDialog();
        assertTrue(fetching.isShowing());
        // Runs only the background half. Its result goes back through the main looper, which next
        // runs after the activity is destroyed below.
        background.runAll();

        controller.pause().stop().destroy();
        idle();

        // The late result reaches a destroyed activity; the dialog must end up closed and nothing
        // may throw.
        assertFalse(fetching.isShowing());
    }

    @Test
    public void noContactsShowsThePlaceholder() {
        addContact("Dan");
        View tab = openAllContacts(PackageManager.PERMISSION_GRANTED);

        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_all_contacts_placeholder).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.et_search_contacts).getVisibility());
    }

    @Test
    public void refusedPermissionShowsTheSnackbarAndReadsNothing() {
        addPhoneContacts();
        View tab = openAllContacts(PackageManager.PERMISSION_DENIED);

        assertEquals("Read contacts permission is denied.", snackbarText());
        // No adapter is ever attached, so nothing was read.
        assertNull(list(tab).getAdapter());
    }
}
