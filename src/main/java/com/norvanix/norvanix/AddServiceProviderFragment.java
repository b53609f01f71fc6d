/*
 * Lets the user enter a service provider's name, number and pause time, and either adds it as a
 * new record or updates an existing one. Which mode applies is fixed in initUI: a
 * ServiceProviderInfo passed in the arguments means edit mode, stored in a field and used to
 * prefill the form; no arguments means add mode. onClick then validates the form, builds a fresh
 * ServiceProviderInfo and sends it to ServiceProviderViewManager. On success the screen pops
 * itself off the back stack. The dialing-sequence button opens DialingSequenceFragment on top of
 * this screen.
 */
package com.norvanix.norvanix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvanix.norvanix.Pojo.ServiceProviderInfo;
import com.norvanix.norvanix.ViewManager.ServiceProviderViewManager;

public class AddServiceProviderFragment extends Fragment implements View.OnClickListener {

    private EditText mServiceNameEt = null;
    private EditText mServiceNumberEt = null;
    private EditText mServicePauseTimeEt = null;
    private Button mDialingSequenceBt = null;
    private LinearLayout mSaveLl = null;
    /**
     * Non-null only in edit mode; onClick reads it to choose between update and add and to copy
     * the record id.
     */
    private ServiceProviderInfo mServiceProviderInfo = null;
    private TextView mSaveTv = null;

    public AddServiceProviderFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mAddServiceProviderFragmentView = inflater.inflate(R.layout.fragment_add_service_provider, container, false);
        initUI(mAddServiceProviderFragmentView);
        return mAddServiceProviderFragmentView;
    }

    private void initUI(View mServiceProviderFragmentView) {
        mServiceNameEt = (EditText) mServiceProviderFragmentView.findViewById(R.id.et_service_name);
        mServiceNumberEt = (EditText) mServiceProviderFragmentView.findViewById(R.id.et_service_number);
        mServicePauseTimeEt = (EditText) mServiceProviderFragmentView.findViewById(R.id.et_pause_time);
        mDialingSequenceBt = (Button) mServiceProviderFragmentView.findViewById(R.id.bt_dialing_sequence);
        mSaveLl = (LinearLayout) mServiceProviderFragmentView.findViewById(R.id.ll_save);
        mSaveTv = (TextView) mServiceProviderFragmentView.findViewById(R.id.tv_save);

        // Both clickable views share this fragment as listener, and onClick tells them apart by
        // view id.
        mSaveLl.setOnClickListener(this);
        mDialingSequenceBt.setOnClickListener(this);

        if (getArguments() != null) {
            // The record comes from the key "mServiceProviderInfo", so the caller must store it
            // under exactly that key.
            mServiceProviderInfo = (ServiceProviderInfo) getArguments().getSerializable("mServiceProviderInfo");
            mServiceNameEt.setText(mServiceProviderInfo.getmServiceProviderName());
            mServiceNumberEt.setText(mServiceProviderInfo.getmServiceProviderNumber());
            // Concatenating with "" turns the int into text; passing the int directly to setText
            // would make it be read as a string resource id.
            mServicePauseTimeEt.setText("" + mServiceProviderInfo.getmServiceProviderPauseTime());
            mSaveTv.setText("Update");
        } else {
            mSaveTv.setText("Save");
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_save: {
                // Name and number are both required, but the pause time is optional; if the name
                // is empty the name message wins, even when the number is empty too.
                if (mServiceNameEt.getText().toString().length() > 0 && mServiceNumberEt.getText().toString().length() > 0) {

                    ServiceProviderViewManager mServiceProviderViewManager = ServiceProviderViewManager.getInstance(getActivity());
                    if (mServiceProviderViewManager != null) {
                        // This local shadows the field, so the code below uses
                        // this.mServiceProviderInfo to reach the record being edited.
                        ServiceProviderInfo mServiceProviderInfo = new ServiceProviderInfo();
                        mServiceProviderInfo.setmServiceProviderName(mServiceNameEt.getText().toString());
                        mServiceProviderInfo.setmServiceProviderNumber(mServiceNumberEt.getText().toString());
                        // An empty pause field leaves the setter uncalled. Integer.parseInt throws
                        // NumberFormatException on text that is not a whole number.
                        if (mServicePauseTimeEt.getText().toString().length() > 0) {
                            mServiceProviderInfo.setmServiceProviderPauseTime(Integer.parseInt(mServicePauseTimeEt.getText().toString()));
                        }
                        if (this.mServiceProviderInfo != null) {
                            // Copying the original id is what ties the update to the existing
                            // record rather than creating a new one.
                            mServiceProviderInfo.setmServiceProviderId(this.mServiceProviderInfo.getmServiceProviderId());
                            mServiceProviderViewManager.updateServiceProviderInfo(mServiceProviderInfo);
                            Toast.makeText(getActivity().getApplicationContext(), "Service provider updated successfully.", Toast.LENGTH_LONG).show();
                            // Popping happens only when there is a back stack entry, so a screen
                            // that was not added with addToBackStack stays in place.
                            if (getFragmentManager().getBackStackEntryCount() > 0) {
                                getFragmentManager().popBackStack();
                            }
                        } else {
                            long mSaveStatus = mServiceProviderViewManager.addServiceProviderInfo(mServiceProviderInfo);
                            // The toast text treats a result of -1 from addServiceProviderInfo as
                            // a name clash; in that case the form stays open so the user can
                            // change the name.
                            if (mSaveStatus == -1) {
                                Toast.makeText(getActivity().getApplicationContext(), "Service provider with this name already exists", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getActivity().getApplicationContext(), "Service provider added successfully.", Toast.LENGTH_LONG).show();
                                if (getFragmentManager().getBackStackEntryCount() > 0) {
                                    getFragmentManager().popBackStack();
                                }
                            }
                        }
                    }

                } else if (mServiceNameEt.getText().toString().length() == 0) {
                    Toast.makeText(getActivity().getApplicationContext(), "Please fill the service name.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "Please fill the service number.", Toast.LENGTH_LONG).show();
                }
                break;
            }

            case R.id.bt_dialing_sequence: {
                FragmentManager fragmentManager = getFragmentManager();
                // addToBackStack lets Back return to this form from the dialing sequence screen.
                fragmentManager.beginTransaction().replace(R.id.fl_fragment, new DialingSequenceFragment()).addToBackStack(null).commit();
                break;
            }
        }
    }

}
