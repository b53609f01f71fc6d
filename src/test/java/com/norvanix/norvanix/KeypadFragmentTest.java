/*
 * Exercises the keypad tab. Digit, star, hash and close keys build the dialled number, and the
 * call button opens the provider picker. Picking a provider starts an ACTION_CALL whose tel URI is
 * the provider number, pause commas and the typed number. Tests cover the picker list and cancel,
 * pause rounding, an empty number and the CALL_PHONE request.
 */
package com.norvanix.norvanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvanix.norvanix.Pojo.ServiceProviderInfo;
import com.norvanix.norvanix.ViewManager.ServiceProviderViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KeypadFragmentTest extends AppTestSupport {

    private static final String PICKER = "DialogServiceProviderFragment";

    private View keypad() {
        return tab(KeypadFragment.class).getView();
    }

    private void type(int... keys) {
        for (int key : keys) {
            // click idles after every key, so each press has settled before the next.
            click(keypad(), key);
        }
    }

    private RecyclerView openPicker() {
        click(keypad(), R.id.bt_call);
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(PICKER);
        // Throws if the call button showed no picker, as happens with nothing typed.
        return picker.getDialog().findViewById(R.id.rv_service_provider);
    }

    private ServiceProviderInfo defaultProvider() {
        return ServiceProviderViewManager.getInstance(activity).getAllServiceProvidersList().get(0);
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void typedNumberIsCalledThroughThePickedProvider() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        startApp();
        // Seven digits are typed, then fa_close removes the last one, leaving 555123.
        type(R.id.rl_five, R.id.rl_five, R.id.rl_five, R.id.rl_one, R.id.rl_two, R.id.rl_three, R.id.rl_four, R.id.fa_close);
        assertEquals("555123", text(keypad(), R.id.tv_dialled_number));

        openPicker();
        pickProvider(0);

        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + defaultProvider().getmServiceProviderNumber() + ",,555123", call.getData().toString());
        // Picking a provider also dismisses the picker.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PICKER));
    }

    @Test
    public void hashAndTheDigitsAfterItReachTheDialler() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        startApp();
        type(R.id.rl_star, R.id.rl_one, R.id.rl_hash, R.id.rl_two);

        openPicker();
        pickProvider(0);

        // The scheme-specific part is decoded, so star and hash compare as typed however the URI
        // string escapes them.
        assertEquals(defaultProvider().getmServiceProviderNumber() + ",,*1#2", nextStarted().getData().getSchemeSpecificPart());
    }

    @Test
    public void pickerListsEveryStoredProviderAndCancelClosesIt() {
        startApp();
        // Stored after start, so it follows the default provider in the picker.
        addProvider("Acme", "5550100");
        type(R.id.rl_zero, R.id.rl_star, R.id.rl_hash, R.id.rl_six, R.id.rl_seven, R.id.rl_eight, R.id.rl_nine);
        assertEquals("0*#6789", text(keypad(), R.id.tv_dialled_number));

        RecyclerView providers = openPicker();
        assertEquals(2, providers.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.default_service_provider_name), text(row(providers, 0), R.id.tv_service_provider_name));
        assertEquals("Acme", text(row(providers, 1), R.id.tv_service_provider_name));

        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(PICKER);
        picker.getDialog().findViewById(R.id.bt_cancel).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PICKER));
        // Cancel places no call and starts no permission request.
        assertNull(nextStarted());
    }

    @Test
    public void oddPauseTimeRoundsDownToWholePauses() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        startApp();
        ServiceProviderInfo provider = defaultProvider();
        provider.setmServiceProviderPauseTime(5);
        // Saved through the view manager, so 5 stays odd rather than being rounded to 6 by the
        // settings form. It then yields two commas, and the leftover one is dropped.
        ServiceProviderViewManager.getInstance(activity).updateServiceProviderInfo(provider);
        type(R.id.rl_one);

        openPicker();
        pickProvider(0);

        assertEquals("tel:" + provider.getmServiceProviderNumber() + ",,1", nextStarted().getData().toString());
    }

    @Test
    public void emptyNumberGivesToastAndCloseKeyDoesNothing() {
        startApp();
        // Close on an empty number leaves it empty.
        click(keypad(), R.id.fa_close);
        assertEquals("", text(keypad(), R.id.tv_dialled_number));

        click(keypad(), R.id.bt_call);

        assertEquals("Please type number first.", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PICKER));
    }

    @Test
    public void refusedCallPermissionShowsSnackbarAndAGrantedRequestPlacesTheCall() {
        startApp();
        type(R.id.rl_nine);

        // Without CALL_PHONE, picking a provider requests it. A denial shows the snackbar and
        // starts no call.
        answerCallPermission(PackageManager.PERMISSION_DENIED);
        assertEquals("Phone call permission is denied.", snackbarText());
        assertNull(nextStarted());

        // The typed 9 is kept, so repeating the flow and granting places the call.
        answerCallPermission(PackageManager.PERMISSION_GRANTED);
        assertTrue(nextStarted().getData().toString().endsWith(",,9"));
    }

    private void answerCallPermission(int result) {
        openPicker();
        pickProvider(0);
        answerPermission(Manifest.permission.CALL_PHONE, result);
    }
}
