package com.example.anuragsingla.norvanix;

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

import com.example.anuragsingla.norvanix.CustomWidget.FontAwesome;
import com.example.anuragsingla.norvanix.Interface.OnServiceProviderSelectedCallback;
import com.example.anuragsingla.norvanix.Pojo.ServiceProviderInfo;
import com.example.anuragsingla.norvanix.ViewManager.RecentCallsViewManager;

/**
 * Builds the typed number from keypad clicks. Pressing call opens a service-provider dialog; the
 * selected provider triggers a CALL_PHONE permission check, then a call to the provider number,
 * pauses and the typed digits.
 */
public class KeypadFragment extends Fragment implements OnServiceProviderSelectedCallback, View.OnClickListener {

    /**
     * Matched in onRequestPermissionsResult; results with any other request code are ignored.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 200;
    private TextView mDialledNumberTv;
    private FontAwesome closeFa;
    private Button callBt;
    private RelativeLayout oneRl, twoRl, threeRl, fourRl, fiveRl, sixRl, sevenRl, eightRl, nineRl, zeroRl, starRl, hashRl;

    private RelativeLayout keypadParentRl;
    private LinearLayout keypadParentLl;
    private String TAG = getClass().getSimpleName();
    /**
     * Holds the provider chosen in the dialog across the asynchronous permission request, so
     * makeCall can use it when the grant arrives.
     */
    private ServiceProviderInfo mServiceProviderInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mKeypadFragmentView = inflater.inflate(R.layout.layout_keypad, container, false);

        initUI(mKeypadFragmentView);

        return mKeypadFragmentView;
    }

    /**
     * initialize all variables of UI and set their on click listener.
     * @param mKeypadFragmentView View
     */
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
        keypadParentLl = (LinearLayout)mKeypadFragmentView.findViewById(R.id.ll_parent_keypad);
        keypadParentRl = (RelativeLayout)mKeypadFragmentView.findViewById(R.id.rl_parent_keypad);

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
        mDialledNumberTv.setOnClickListener(this);
    }

    /**
     * Callback for the result from requesting permissions. This method
     * is invoked for every call on {@link #requestPermissions(String[], int)}.
     * <p>
     * <strong>Note:</strong> It is possible that the permissions request interaction
     * with the user is interrupted. In this case you will receive empty permissions
     * and results arrays which should be treated as a cancellation.
     * </p>
     *
     * @param requestCode  The request code passed in {@link #requestPermissions(String[], int)}.
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
     * @see #requestPermissions(String[], int)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE:
                // An interrupted request returns empty arrays, which falls through to the denied
                // branch.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    makeCall(mServiceProviderInfo);

                } else {
                    // Permission was denied or request was cancelled
                    Snackbar.make(keypadParentRl, "Phone call permission is denied.", Snackbar.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Check permission for making phone calls.
     */
    private void checkIfReadPermissionRequires() {
        // The fragment's own requestPermissions is used, so the result is delivered to this
        // fragment's onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            /**
             * Request phone permission.
            */
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    MY_PERMISSIONS_REQUEST_CALL_PHONE);

        } else {
            makeCall(mServiceProviderInfo);
        }
    }

    /**
     * on click of anyone item of a list of service provider.
     *
     * @param mServiceProviderInfo ServiceProviderInfo
     */
    @Override
    public void onServiceProviderSelectedCallback(ServiceProviderInfo mServiceProviderInfo) {
        // Stored before the check because, on the permission path, makeCall runs later from the
        // result callback rather than from here.
        this.mServiceProviderInfo = mServiceProviderInfo;
        checkIfReadPermissionRequires();
    }

    /**
     * call the dialled number through the selected service provider.
     */
    public void makeCall(ServiceProviderInfo mServiceProviderInfo) {

        String mPauseTimeFormatStr = new String();

        Intent callIntent = new Intent(Intent.ACTION_CALL);

        // The returned instance is discarded.
        RecentCallsViewManager.getInstance(getActivity());

        int mPauseTime = mServiceProviderInfo.getmServiceProviderPauseTime();

        /**
         * make a format for pause time for example
         * if pause time is 2 then
         * set pause time format (,)
         * if pause time is 4 then
         * set pause time for (,,)
         */
        for (int idx = 0; idx < mPauseTime / 2; idx++) {
            mPauseTimeFormatStr = mPauseTimeFormatStr + ",";
        }

        // Example: provider number 1800123, pause 4 and typed 555 give tel:1800123,,555.
        callIntent.setData(Uri.parse("tel:" + mServiceProviderInfo.getmServiceProviderNumber() + mPauseTimeFormatStr + Uri.encode(mDialledNumberTv.getText().toString())));

        // ACTION_CALL needs CALL_PHONE. Both callers in this class reach this point only after the
        // permission is granted.
        startActivity(callIntent);
    }

    /**
     * Called when a keypad view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fa_close:
                // Backspace removes the last character and does nothing on an empty number.
                if (mDialledNumberTv.getText().toString().length() > 0)
                    mDialledNumberTv.setText(mDialledNumberTv.getText().toString().substring(0, mDialledNumberTv.getText().toString().length() - 1));
                break;

            case R.id.rl_one:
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
                // With nothing typed, a toast is shown instead of the provider dialog.
                if (mDialledNumberTv.getText().toString().length() > 0) {

                    /**
                     * show dialog fragment to choose service provider.
                     */

                    DialogServiceProviderFragment mDialogServiceProviderFragment = new DialogServiceProviderFragment();
                    // This fragment is handed to the dialog; its onServiceProviderSelectedCallback
                    // starts the permission check and the call.
                    mDialogServiceProviderFragment.setDialogServiceProviderFragmentConstructor(this, TAG);
                    mDialogServiceProviderFragment.show(getFragmentManager(), "DialogServiceProviderFragment");

                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "Please type number first.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

}
