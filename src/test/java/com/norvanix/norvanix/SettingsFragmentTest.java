/*
 * Drives the Settings tab, whose screens are child fragments swapped into R.id.fl_fragment: the
 * provider list, the add or update form, and the dialing sequence screen. Forms are filled through
 * their EditTexts and saved with ll_save. Results are checked on screen and in the provider store.
 * Back goes through the activity to the tab's child back stack.
 */
package com.norvanix.norvanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.norvanix.norvanix.Pojo.ServiceProviderInfo;
import com.norvanix.norvanix.ViewManager.ServiceProviderViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest extends AppTestSupport {

    private View openSettings() {
        startApp();
        selectTab(4);
        return settings();
    }

    private View settings() {
        return tab(SettingsFragment.class).getView();
    }

    private Fragment shownScreen() {
        // The screen currently in the tab's container, taken from the tab's child fragment
        // manager.
        return tab(SettingsFragment.class).getChildFragmentManager().findFragmentById(R.id.fl_fragment);
    }

    private RecyclerView providerList() {
        // Found only while the provider list is the shown screen.
        return settings().findViewById(R.id.rv_service_providers);
    }

    private void save(String name, String number, String pause) {
        ((EditText) settings().findViewById(R.id.et_service_name)).setText(name);
        ((EditText) settings().findViewById(R.id.et_service_number)).setText(number);
        ((EditText) settings().findViewById(R.id.et_pause_time)).setText(pause);
        click(settings(), R.id.ll_save);
    }

    /**
     * Unlike AppTestSupport's two-argument addProvider, this goes through the form and its checks.
     */
    private void addProvider(String name, String number, String pause) {
        click(settings(), R.id.rl_add_service_provider);
        save(name, number, pause);
    }

    private ServiceProviderInfo stored(String name) {
        for (ServiceProviderInfo provider : ServiceProviderViewManager.getInstance(activity).getAllServiceProvidersList()) {
            if (provider.getmServiceProviderName().equals(name)) {
                return provider;
            }
        }
        // Null when no stored provider has that name.
        return null;
    }

    private void back() {
        activity.onBackPressed();
        idle();
    }

    @Test
    public void settingsListsStoredProvidersButTheDefaultAndAddRowOpensTheForm() {
        startApp();
        // Stored directly before the tab is opened.
        addProvider("Acme", "5550100");
        selectTab(4);

        // Two providers are stored but only Acme is listed, so the settings list leaves out the
        // default provider.
        assertEquals(1, providerList().getAdapter().getItemCount());
        assertEquals("Acme", text(row(providerList(), 0), R.id.tv_service_provider_name));

        click(settings(), R.id.rl_add_service_provider);
        assertTrue(shownScreen() instanceof AddServiceProviderFragment);
        assertEquals("Save", text(settings(), R.id.tv_save));
    }

    @Test
    public void savedProviderIsListedAndItsDeleteIconRemovesIt() {
        openSettings();
        addProvider("Acme", "5550100", "3");

        assertEquals("Service provider added successfully.", ShadowToast.getTextOfLatestToast());
        // After a save the form is gone and the provider list is shown again.
        assertTrue(shownScreen() instanceof ServiceProviderFragment);
        assertEquals("Acme", text(row(providerList(), 0), R.id.tv_service_provider_name));

        click(row(providerList(), 0), R.id.fa_delete_service_provider);
        assertEquals(0, providerList().getAdapter().getItemCount());
        assertNull(stored("Acme"));
    }

    @Test
    public void dialingSequenceButtonOpensItsScreenAndBackReturnsToTheForm() {
        openSettings();
        click(settings(), R.id.rl_add_service_provider);

        click(settings(), R.id.bt_dialing_sequence);
        assertTrue(shownScreen() instanceof DialingSequenceFragment);

        // The form and the dialing screen each went on the child back stack, so one back returns
        // to the form.
        back();
        assertTrue(shownScreen() instanceof AddServiceProviderFragment);
    }

    @Test
    public void backPopsTheSettingsScreensOneByOneThenLeavesTheActivity() {
        openSettings();
        click(settings(), R.id.rl_add_service_provider);
        click(settings(), R.id.bt_dialing_sequence);

        back();
        assertTrue(shownScreen() instanceof AddServiceProviderFragment);
        back();
        assertTrue(shownScreen() instanceof ServiceProviderFragment);
        assertFalse(activity.isFinishing());
        back();
        // Once the child back stack is empty, back goes to the activity, which finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingNameOrNumberAndATakenNameEachGiveTheirToast() {
        openSettings();
        click(settings(), R.id.rl_add_service_provider);

        save("", "5550100", "");
        assertEquals("Please fill the service name.", ShadowToast.getTextOfLatestToast());
        save("Acme", "", "");
        assertEquals("Please fill the service number.", ShadowToast.getTextOfLatestToast());
        assertTrue(shownScreen() instanceof AddServiceProviderFragment);

        // The default name is refused even though it is not listed, so every stored provider is
        // checked for a taken name.
        save(activity.getString(R.string.default_service_provider_name), "5550100", "");
        assertEquals("Service provider with this name already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(shownScreen() instanceof AddServiceProviderFragment);
    }

    @Test
    public void pauseTimeIsStoredRoundedUpToEvenWithZeroAndEmptyBecomingFour() {
        openSettings();
        addProvider("Zero", "1", "0");
        addProvider("Empty", "2", "");
        addProvider("Odd", "3", "5");

        // Both 0 and an empty field store 4, and 5 is rounded up to the next even number, 6.
        assertEquals(4, stored("Zero").getmServiceProviderPauseTime());
        assertEquals(4, stored("Empty").getmServiceProviderPauseTime());
        assertEquals(6, stored("Odd").getmServiceProviderPauseTime());
    }

    @Test
    public void tappedProviderOpensFilledFormAndUpdateKeepsItsId() {
        openSettings();
        addProvider("Acme", "5550100", "4");
        int id = stored("Acme").getmServiceProviderId();

        // Tapping the row itself, not its delete icon, opens the form filled with the stored
        // values and labelled Update.
        row(providerList(), 0).performClick();
        idle();
        assertEquals("Update", text(settings(), R.id.tv_save));
        assertEquals("Acme", text(settings(), R.id.et_service_name));
        assertEquals("5550100", text(settings(), R.id.et_service_number));
        assertEquals("4", text(settings(), R.id.et_pause_time));

        save("Acme", "5550199", "4");
        assertEquals("Service provider updated successfully.", ShadowToast.getTextOfLatestToast());
        List<ServiceProviderInfo> providers = ServiceProviderViewManager.getInstance(activity).getAllServiceProvidersList();
        // Still two providers: the update changed Acme's number in place under the same id rather
        // than adding a row.
        assertEquals(2, providers.size());
        assertEquals(id, stored("Acme").getmServiceProviderId());
        assertEquals("5550199", stored("Acme").getmServiceProviderNumber());
    }
}
