package com.norvanix.norvanix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvanix.norvanix.Interface.HomeBackEventCallBack;
import com.norvanix.norvanix.Interface.SettingsBackEventCallBack;

/**
 * Settings tab. Holds R.id.fl_fragment, where the service provider list and the screens it opens
 * are placed with the child fragment manager.
 */
public class SettingsFragment extends Fragment implements SettingsBackEventCallBack {

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mSettingsFragmentView = inflater.inflate(R.layout.fragment_settings, container, false);
        // The child fragments outlive this view when the pager detaches the tab, so the list is
        // added only once.
        if (getChildFragmentManager().findFragmentById(R.id.fl_fragment) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_fragment, new ServiceProviderFragment())
                    .commit();
        }
        return mSettingsFragmentView;
    }

    /**
     * Pops the settings screens one at a time; at the provider list the activity goes back.
     */
    @Override
    public void onBackPressed(HomeBackEventCallBack homeBackEventCallBack) {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            homeBackEventCallBack.takeActivityBack();
        }
    }
}
