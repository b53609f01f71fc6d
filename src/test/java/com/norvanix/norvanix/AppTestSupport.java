/*
 * Builds HomeScreenActivity with Robolectric and gives the tests helpers to drive it. AsyncTask
 * work is routed to a paused executor, so background fetches run only when idle() or a test runs
 * them. The contacts authority is served by ContactsProviderStandIn. Before and after each test
 * the singleton stores are cleared and their databases closed. Tests call startApp first, which
 * sets activity and controller, and each UI helper ends with idle() so queued work has finished
 * before anything is asserted.
 */
package com.norvanix.norvanix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvanix.norvanix.Model.BaseDbModel;
import com.norvanix.norvanix.Model.FavoriteDbModel;
import com.norvanix.norvanix.Model.RecentCallsDbModel;
import com.norvanix.norvanix.Model.ServiceProviderDbModel;
import com.norvanix.norvanix.Pojo.ServiceProviderInfo;
import com.norvanix.norvanix.ViewManager.AllContactsViewManager;
import com.norvanix.norvanix.ViewManager.FavoriteViewManager;
import com.norvanix.norvanix.ViewManager.RecentCallsViewManager;
import com.norvanix.norvanix.ViewManager.ServiceProviderViewManager;

import com.norvanix.stubs.ContactsProviderStandIn;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Starts the app as its launcher does and drives its tabs; each test gets fresh stores. */
public abstract class AppTestSupport {

    /**
     * Holds every AsyncTask the app starts until runAll is called; a new one is made for each
     * test.
     */
    protected PausedExecutorService background;
    /**
     * Set only by startApp; null until a test calls it.
     */
    protected HomeScreenActivity activity;
    protected ActivityController<HomeScreenActivity> controller;

    @Before
    public void setUpApp() throws Exception {
        // Runs first, so a store left by an earlier test that failed before tearDown cannot leak
        // in.
        resetSingletons();
        background = new PausedExecutorService();
        // Set before any activity starts, so tasks started during startup also queue here.
        ShadowPausedAsyncTask.overrideExecutor(background);
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
    }

    /** Puts a contact on the phone, as the stand-in for the device's contacts provider keeps it. */
    protected static void addContact(String name, String... numbers) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        // The insert returns the new contact's URI, and its last segment is the id each phone row
        // points at through CONTACT_ID. With no numbers the contact gets no phone row at all.
        long id = ContentUris.parseId(resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact));
        for (String number : numbers) {
            ContentValues phone = new ContentValues();
            phone.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id);
            phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
            resolver.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
        }
    }

    @After
    public void tearDownApp() throws Exception {
        // shutdownNow drops tasks still queued, so none of them runs against the next test's
        // stores.
        background.shutdownNow();
        resetSingletons();
    }

    /** The stores and view managers are process-wide singletons; each test starts without them. */
    static void resetSingletons() throws Exception {
        Class<?>[] owners = {ServiceProviderDbModel.class, FavoriteDbModel.class, RecentCallsDbModel.class,
                ServiceProviderViewManager.class, FavoriteViewManager.class, RecentCallsViewManager.class,
                AllContactsViewManager.class};
        for (Class<?> owner : owners) {
            for (Field field : owner.getDeclaredFields()) {
                // A static field whose type is the class itself holds that class's single
                // instance; fields of any other type are left alone.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == owner) {
                    field.setAccessible(true);
                    Object single = field.get(null);
                    // The database is closed through the private mDbForWrite field before the
                    // reference is dropped, because after field.set it can no longer be reached. A
                    // field that is already null fails instanceof and is just set null again.
                    if (single instanceof BaseDbModel) {
                        Field database = BaseDbModel.class.getDeclaredField("mDbForWrite");
                        database.setAccessible(true);
                        ((SQLiteDatabase) database.get(single)).close();
                    }
                    field.set(null, null);
                }
            }
        }
    }

    /** The phone's contacts: a shared number, a contact with two numbers and one with none. */
    protected static void addPhoneContacts() {
        addContact("bob", "555 0002");
        addContact("Alice", "555 0001", "555 0003");
        addContact("Carol", "555 0001");
        addContact("Dan");
    }

    /** Stores a provider beside the default one, as the settings form does. */
    protected void addProvider(String name, String number) {
        ServiceProviderInfo provider = new ServiceProviderInfo();
        provider.setmServiceProviderName(name);
        provider.setmServiceProviderNumber(number);
        // Needs startApp first, since activity gives the view manager its context.
        ServiceProviderViewManager.getInstance(activity).addServiceProviderInfo(provider);
    }

    protected View openAllContacts(int answer) {
        // Tab 3 asks for READ_CONTACTS when it opens. answerPermission takes that request and
        // answers it with PERMISSION_GRANTED or PERMISSION_DENIED.
        startApp();
        selectTab(3);
        answerPermission(Manifest.permission.READ_CONTACTS, answer);
        return tab(AllContactsFragment.class).getView();
    }

    /** Taps the call icon of a contact row and picks the default provider. */
    protected void callRow(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.fa_call).performClick();
        // idle lets the picker's dialog transaction run so pickProvider can find it by tag.
        // Position 0 is the default provider stored at start.
        idle();
        pickProvider(0);
    }

    protected HomeScreenActivity startApp() {
        // setup() creates, starts, resumes and shows the activity. A second call builds a new
        // activity over the same stores and leaves the first one undestroyed.
        controller = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Runs waiting background work, then the main looper, until both are quiet. */
    protected void idle() {
        // Main-looper work can start background tasks, and finished tasks post their results to
        // the main looper, so passes repeat until one leaves nothing queued.
        do {
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.hasQueuedTasks());
    }

    protected void selectTab(int position) {
        // The page as it stands once a tab's scroll has finished (the pager only drops the pages
        // out of reach when the scroll ends, and nothing draws here to end it).
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(position, false);
        idle();
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T tab(Class<T> type) {
        // Only the activity's own fragments are searched, so a settings child screen is never
        // returned. A tab the pager has not created fails with an AssertionError.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    protected void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    protected static View row(RecyclerView list, int position) {
        // Holders are bound only during layout. A fixed 1080 by 1920 layout gives the rows that
        // fit a holder; a position past them returns null and throws here.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Answers the pending permission request the way the system's permission screen does. */
    protected void answerPermission(String permission, int result) {
        // The request shows up as a started activity. Taking it off the queue means later
        // getNextStartedActivity calls see only what follows.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // Delivered as the result of that request, with one permission and one result per call.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
        idle();
    }

    /** Picks a provider in the open provider picker. */
    protected void pickProvider(int position) {
        // Found by the tag the picker is shown with; a null here means no picker is open.
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogServiceProviderFragment");
        row(picker.getDialog().findViewById(R.id.rv_service_provider), position).performClick();
        idle();
    }

    protected String snackbarText() {
        View snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
        return snackbar == null ? null : ((TextView) snackbar).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
