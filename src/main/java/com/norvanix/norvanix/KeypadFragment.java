/*
 * Shows a phone keypad that builds a number in a text view and dials it through a chosen service
 * provider. Each key tap goes through onClick, which edits the text view's contents; that text is
 * the only store of the typed number. The call button opens DialogServiceProviderFragment with
 * this fragment attached, and onServiceProviderSelectedCallback later receives the chosen provider
 * and stores it in mServiceProviderInfo. The CALL_PHONE permission is then checked or requested.
 * makeCall runs either straight away or from onRequestPermissionsResult once the permission is
 * granted, and builds a tel: URI from the provider number, pause commas and the typed digits.
 */
package com.norvanix.norvanix;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvanix.norvanix.CustomWidget.FontAwesome;
import com.norvanix.norvanix.Interface.OnServiceProviderSelectedCallback;
import com.norvanix.norvanix.Pojo.ServiceProviderInfo;
import com.norvanix.norvanix.ViewManager.RecentCallsViewManager;

/**
 * General interface is keypad
 */
public class KeypadFragment extends Fragment implements OnServiceProviderSelectedCallback, View.OnClickListener {

    /**
     * The twelve key cells, one per digit plus star and hash. Each is wired to onClick, which
     * appends that key's character to mDialledNumberTv.
     */
    private RelativeLayout oneRl, twoRl, threeRl, fourRl, fiveRl, sixRl, sevenRl, eightRl, nineRl, zeroRl, starRl, hashRl;
    private FontAwesome closeFa;
    private Button callBt;
    /**
     * Holds the typed number. It is read by the call-button check in onClick and by makeCall when
     * the tel: URI is built.
     */
    private TextView mDialledNumberTv;

    private LinearLayout keypadParentLl;
    /**
     * Hold information about specific service provider
     */
    private ServiceProviderInfo mServiceProviderInfo;
    /**
     * Hold current class name
     */
    private String TAG = this.getClass().getSimpleName();
    /***
     * This is used to identify request
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 200;
    /**
     * Anchor view for the Snackbar shown when the call permission is denied.
     */
    private RelativeLayout keypadParentRl;

    public KeypadFragment() {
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
        View mKeypadFragmentView = inflater.inflate(R.layout.layout_keypad, container, false);
        // Listeners are attached here, before the view is returned, so every key responds from the
        // first tap.
        initUI(mKeypadFragmentView);
        return mKeypadFragmentView;
    }

    private void initUI(View mKeypadFragmentView) {
        oneRl = (RelativeLayout) mKeypadFragmentView.findViewById(R.id.rl_one);
        twoRl = (RelativeLayout) mKeypadFragmentView.findViewById(R.id.rl_two);
        threeRl = (RelativeLayout) mKeypadFragmentView.findViewById(R.id.rl_three);
        fourRl = (RelativeLayout) mKeypadFragmentView.findViewById(R.id.rl_four);
        fiveRl = (RelativeLayout) mKeypadFragmentView.findViewById(R.id.rl_five);
        sixRl = (RelativeLayout) mKeypadFragmentView.findViewById(R.id.rl_six);
        sevenRl = (RelativeLayout) mKeypadFragmentView.findViewById(R.id.rl_seven);
        eightRl = (RelativeLayout) mKeypadFragmentView.findViewById(R.id.rl_eight);
        nineRl = (RelativeLayout) mKeypadFragmentView.findViewById(R.id.rl_nine);
        zeroRl = (RelativeLayout) mKeypadFragmentView.findViewById(R.id.rl_zero);
        starRl = (RelativeLayout) mKeypadFragmentView.findViewById(R.id.rl_star);
        hashRl = (RelativeLayout) mKeypadFragmentView.findViewById(R.id.rl_hash);
        closeFa = (FontAwesome) mKeypadFragmentView.findViewById(R.id.fa_close);
        callBt = (Button) mKeypadFragmentView.findViewById(R.id.bt_call);
        mDialledNumberTv = (TextView) mKeypadFragmentView.findViewById(R.id.tv_dialled_number);

        keypadParentLl = (LinearLayout) mKeypadFragmentView.findViewById(R.id.ll_parent_keypad);
        keypadParentRl = (RelativeLayout) mKeypadFragmentView.findViewById(R.id.rl_parent_keypad);

        // Assign listener
        oneRl.setOnClickListener(this);
        twoRl.setOnClickListener(this);
        threeRl.setOnClickListener(this);
        fourRl.setOnClickListener(this);
        fiveRl.setOnClickListener(this);
        sixRl.setOnClickListener(this);
        sevenRl.setOnClickListener(this);
        eightRl.setOnClickListener(this);
        nineRl.setOnClickListener(this);
        zeroRl.setOnClickListener(this);
        starRl.setOnClickListener(this);
        hashRl.setOnClickListener(this);
        closeFa.setOnClickListener(this);
        callBt.setOnClickListener(this);
        // Taps on the number display reach onClick, but its case there does nothing, so the text
        // changes only through the keys.
        mDialledNumberTv.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 200 is handled; any other code falls out of the switch without action.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The permission answer arrives in a separate callback with no provider
                    // argument, so the provider saved earlier by onServiceProviderSelectedCallback
                    // is used here.
                    makeCall(mServiceProviderInfo);

                } else {
                    Snackbar.make(keypadParentRl, "Phone call permission is denied.", Snackbar.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /***
     * This method will check if the call permission is missing and then request it, otherwise it places the call.
     */
    private void checkIfCallPermissionRequires() {
        // If permission is already granted, the call is placed at once. Otherwise
        // Fragment.requestPermissions sends the user's answer back to this fragment's
        // onRequestPermissionsResult with code 200.
        if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    MY_PERMISSIONS_REQUEST_CALL_PHONE);
        } else {
            makeCall(mServiceProviderInfo);
        }
    }

    @Override
    public void onServiceProviderSelectedCallback(ServiceProviderInfo mServiceProviderInfo) {
        // The provider must be stored before the check, because the request path reads the field
        // only later, in onRequestPermissionsResult.
        this.mServiceProviderInfo = mServiceProviderInfo;
        checkIfCallPermissionRequires();
    }

    public void makeCall(ServiceProviderInfo mServiceProviderInfo) {
        String mPauseTimeFormatStr = new String();
        // ACTION_CALL places the call directly instead of opening the dialer, which is why
        // CALL_PHONE has to be granted first.
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        RecentCallsViewManager.getInstance(getActivity());
        // Integer division rounds down. A pause time of 5 gives 2 commas, 4 gives 2, and 1 or 0
        // gives none because the loop never runs.
        int mPauseTime = mServiceProviderInfo.getmServiceProviderPauseTime();
        // One pause character for every two units of pause time
        for (int idx = 0; idx < mPauseTime / 2; idx++) {
            mPauseTimeFormatStr += ",";
        }
        // The result has the form tel: + provider number + commas + dialled digits, for example
        // provider 100, pause 4 and typed 12# give tel:100,,12%23. Uri.encode turns # into %23 so
        // it is not read as the start of a URI fragment.
        callIntent.setData(Uri.parse("tel:" + mServiceProviderInfo.getmServiceProviderNumber()
                + mPauseTimeFormatStr
                + Uri.encode(mDialledNumberTv.getText().toString())));
        startActivity(callIntent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reduce one digit
            case R.id.fa_close:
                // Backspace removes the last character, so 12# becomes 12. Empty text is left
                // unchanged, which avoids substring(0, -1).
                if (mDialledNumberTv.getText().toString().length() > 0) {
                    mDialledNumberTv.setText(mDialledNumberTv.getText().toString().substring(0, mDialledNumberTv.getText().toString().length() - 1));
                }
                break;
            case R.id.rl_one:
                // Each key case reads the current text and sets it back with its own character
                // appended.
                mDialledNumberTv.setText(mDialledNumberTv.getText().toString() + "1");
                break;
            case R.id.rl_two:
                mDialledNumberTv.setText(mDialledNumberTv.getText().toString() + "2");
                break;

            case R.id.rl_three:
                mDialledNumberTv.setText(mDialledNumberTv.getText().toString() + "3");
                break;
            case R.id.rl_four:
                mDialledNumberTv.setText(mDialledNumberTv.getText().toString() + "4");
                break;

            case R.id.rl_five:
                mDialledNumberTv.setText(mDialledNumberTv.getText().toString() + "5");
                break;
            case R.id.rl_six:
                mDialledNumberTv.setText(mDialledNumberTv.getText().toString() + "6");
                break;

            case R.id.rl_seven:
                mDialledNumberTv.setText(mDialledNumberTv.getText().toString() + "7");
                break;

            case R.id.rl_eight:
                mDialledNumberTv.setText(mDialledNumberTv.getText().toString() + "8");
                break;

            case R.id.rl_nine:
                mDialledNumberTv.setText(mDialledNumberTv.getText().toString() + "9");
                break;

            case R.id.rl_star:
                mDialledNumberTv.setText(mDialledNumberTv.getText().toString() + "*");
                break;
            case R.id.rl_zero:
                mDialledNumberTv.setText(mDialledNumberTv.getText().toString() + "0");
                break;

            case R.id.rl_hash:
                mDialledNumberTv.setText(mDialledNumberTv.getText().toString() + "#");
                break;

            case R.id.bt_call:
                // An empty number shows a toast instead of opening the provider dialog.
                if (mDialledNumberTv.getText().toString().length() > 0) {
                    DialogServiceProviderFragment mDialogServiceProviderFragment = new DialogServiceProviderFragment();
                    // This fragment, which implements OnServiceProviderSelectedCallback, is handed
                    // to the dialog together with its TAG.
                    mDialogServiceProviderFragment.setDialogServiceProviderFragmentConstructor(this, TAG);
                    mDialogServiceProviderFragment.show(getFragmentManager(), "DialogServiceProviderFragment");
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "Please type number first.", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_dialled_number:
                break;
        }
    }

}
