package com.norvanix.norvanix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the dialing sequence: provider number, pauses, then the dialled number.
 */
public class DialingSequenceFragment extends Fragment {

    public DialingSequenceFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialing_sequence, container, false);
    }
}
