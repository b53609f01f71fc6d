/*
 * Shows a form for entering a service provider's name, number and pause time, and saves it through
 * ServiceProviderViewManager as either a new record or an update. When the fragment is created
 * with arguments, initUI reads a serialized ServiceProviderInfo under the key
 * "mServiceProviderInfo", fills the fields from it and labels the save control "Update". Without
 * arguments the form starts empty and is labelled "Save". onClick builds a fresh
 * ServiceProviderInfo from the fields. Whether a stored record exists decides between update,
 * which reuses the stored id, and add. A successful save pops the back stack to leave the form.
 */
package com.example.anuragsingla.norvanix;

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

import com.example.anuragsingla.norvanix.Pojo.ServiceProviderInfo;
import com.example.anuragsingla.norvanix.ViewManager.ServiceProviderViewManager;

public class AddServiceProviderFragment extends Fragment implements View.OnClickListener {

    private EditText mServiceNameEt;
    private EditText mServiceNumberEt;
    private EditText mServicePauseTimeEt;
    private TextView mSaveTv;
    private Button mDialingSequenceBt;
    private LinearLayout mSaveLl = null;
    /**
     * Set only in edit mode. A null value means the form adds a new provider, and onClick relies
     * on that to choose between add and update.
     */
    private ServiceProviderInfo mServiceProviderInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mAddServiceProviderFragmentView = inflater.inflate(R.layout.fragment_add_service_provider,
                container, false);
        // Views are looked up and listeners attached before the view is returned, so every click
        // finds its fields already bound.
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

        // The fragment handles both clicks itself, and onClick tells them apart by view id.
        mSaveLl.setOnClickListener(this);
        mDialingSequenceBt.setOnClickListener(this);
        if (getArguments() != null) {
            mServiceProviderInfo = (ServiceProviderInfo) getArguments().getSerializable("mServiceProviderInfo");
            mServiceNameEt.setText(mServiceProviderInfo.getmServiceProviderName());
            mServiceNumberEt.setText(mServiceProviderInfo.getmServiceProviderNumber());
            // Joining with an empty string turns the int pause time into text for the field, so an
            // unset pause time shows as 0.
            mServicePauseTimeEt.setText("" + mServiceProviderInfo.getmServiceProviderPauseTime());
            mSaveTv.setText("Update");
        } else {
            mSaveTv.setText("Save");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_dialing_sequence:
                FragmentManager fragmentManager = getFragmentManager();
                // Replaces whatever is shown in fl_fragment and records the change on the back
                // stack, so Back returns to this form.
                fragmentManager.beginTransaction().replace(R.id.fl_fragment, new DialingSequenceFragment()).addToBackStack(null).commit();
                break;
            case R.id.ll_save:
                // Name and number are required, while pause time is optional.
                if (mServiceNameEt.getText().toString().length() > 0 && mServiceNumberEt.getText().toString().length() > 0) {
                    ServiceProviderViewManager mServiceProviderViewManager = ServiceProviderViewManager.getInstance(getActivity());
                    if (mServiceProviderViewManager != null) {
                        // This local object hides the field of the same name, so the stored record
                        // is reached through this.mServiceProviderInfo below.
                        ServiceProviderInfo mServiceProviderInfo = new ServiceProviderInfo();
                        mServiceProviderInfo.setmServiceProviderName(mServiceNameEt.getText().toString());
                        mServiceProviderInfo.setmServiceProviderNumber(mServiceNumberEt.getText().toString());
                        // An empty pause field leaves the new object's pause time at its int
                        // default of 0.
                        if (mServicePauseTimeEt.getText().toString().length() > 0) {
                            mServiceProviderInfo.setmServiceProviderPauseTime(Integer.parseInt(mServicePauseTimeEt.getText().toString()));
                        }
                        if (this.mServiceProviderInfo != null) {
                            // Copying the stored id into the new object is what ties the update to
                            // the existing record instead of the one just built.
                            mServiceProviderInfo.setmServiceProviderId(this.mServiceProviderInfo.getmServiceProviderId());
                            mServiceProviderViewManager.updateServiceProviderInfo(mServiceProviderInfo);
                            Toast.makeText(getActivity().getApplicationContext(), "Service provider updated successfully.", Toast.LENGTH_LONG).show();
                            // The form is left only when a back-stack entry exists; otherwise it
                            // stays on screen after the toast.
                            if (getFragmentManager().getBackStackEntryCount() > 0) {
                                getFragmentManager().popBackStack();
                            }
                        } else {
                            // A result of -1 from the add is reported as a name clash. The form
                            // stays open with its input so the user can change the name.
                            if (mServiceProviderViewManager.addServiceProviderInfo(mServiceProviderInfo) == -1) {
                                Toast.makeText(getActivity().getApplicationContext(), "Service provider with this name already exists", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getActivity().getApplicationContext(), "Service provider added successfully.", Toast.LENGTH_LONG).show();
                                if (getFragmentManager().getBackStackEntryCount() > 0) {
                                    getFragmentManager().popBackStack();
                                }
                            }
                        }
                    }
                } else {
                    // Only the first missing field is reported, so an empty name is reported even
                    // when the number is empty as well.
                    if (mServiceNameEt.getText().toString().length() == 0) {
                        Toast.makeText(getActivity().getApplicationContext(), "Please fill the service name.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), "Please fill the service number.", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }
}
