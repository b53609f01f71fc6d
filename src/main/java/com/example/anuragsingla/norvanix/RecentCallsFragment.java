/*
 * Shows the stored recent calls in a list and places a phone call through a chosen service
 * provider. A caller triggers updateRecentCallsList, whose background task reads the list from
 * RecentCallsViewManager and then either binds a ContactsAdapter or shows the placeholder text.
 * When a provider is picked, onServiceProviderSelectedCallback keeps it in a field, checks the
 * CALL_PHONE permission, and either asks for it or dials right away. If permission has to be asked
 * for, the result callback dials with that same stored provider. Dialing reads the contact from
 * mContactsAdapter, so a fetch that returned rows must have finished first.
 */
package com.example.anuragsingla.norvanix;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.anuragsingla.norvanix.Adapter.ContactsAdapter;
import com.example.anuragsingla.norvanix.Interface.OnServiceProviderSelectedCallback;
import com.example.anuragsingla.norvanix.Interface.RecentCallsInterface;
import com.example.anuragsingla.norvanix.Pojo.ContactsInfo;
import com.example.anuragsingla.norvanix.Pojo.ServiceProviderInfo;
import com.example.anuragsingla.norvanix.ViewManager.RecentCallsViewManager;

import java.util.List;

public class RecentCallsFragment extends Fragment implements RecentCallsInterface, OnServiceProviderSelectedCallback {
    /**
     * Holds the list from the latest fetch that returned rows. While it is null or empty, the next
     * fetch shows a blocking progress dialog.
     */
    private List<ContactsInfo> mRecentCallsList = null;
    private RecyclerView mRecentCallsRv;
    private ContactsAdapter mContactsAdapter;
    /**
     * Request code that links the CALL_PHONE request to its answer in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 200;
    /**
     * Passed to ContactsAdapter as its last constructor argument.
     */
    private String TAG = getClass().getSimpleName();
    private TextView mRecentCallsPlaceholderTv;
    private RelativeLayout mRecentCallsParentRl;
    /**
     * Provider from the latest selection. It is kept here because dialing may have to wait for the
     * asynchronous permission result.
     */
    private ServiceProviderInfo mServiceProviderInfo;

    public RecentCallsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRecentCallsFragmentView = inflater.inflate(R.layout.fragment_recent_calls, container, false);
        initUI(mRecentCallsFragmentView);
        return mRecentCallsFragmentView;
    }

    /**
     * Only looks up views. The list stays empty until updateRecentCallsList runs a fetch.
     */
    private void initUI(View mRecentCallsFragmentView) {
        mRecentCallsRv = (RecyclerView) mRecentCallsFragmentView.findViewById(R.id.rv_recent_calls);
        mRecentCallsPlaceholderTv = (TextView) mRecentCallsFragmentView.findViewById(R.id.tv_recent_calls_placeholder);
        mRecentCallsParentRl = (RelativeLayout) mRecentCallsFragmentView.findViewById(R.id.rl_recent_calls_parent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // The length check treats an empty grant array, which an interrupted request can
            // return, as a denial.
            case MY_PERMISSIONS_REQUEST_CALL_PHONE:
                // Check if the only required permission has been granted
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Call phone permission has been granted, the call can be placed
                    makeCall(mServiceProviderInfo);
                } else {
                    // Call phone permission request was denied.
                    Snackbar.make(mRecentCallsParentRl, "Phone call permission is denied.", Snackbar.LENGTH_LONG)
                            .show();
                }
                break;
        }
    }

    /**
     * Requests the call phone permission if it is not granted yet, otherwise places the call.
     */
    private void checkIfReadPermissionRequires() {
        // requestPermissions is the Fragment version, so the answer comes back to this fragment's
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            //Request Permission
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    MY_PERMISSIONS_REQUEST_CALL_PHONE);
        } else {
            makeCall(mServiceProviderInfo);
        }
    }


    @Override
    public void onServiceProviderSelectedCallback(ServiceProviderInfo mServiceProviderInfo) {
        this.mServiceProviderInfo = mServiceProviderInfo;
        checkIfReadPermissionRequires();

    }

    /**
     * Records the call with RecentCallsViewManager, then dials one tel: URI that chains the
     * provider number, pause commas and contact number. The provider is reached first and the
     * contact number is sent after the wait. ACTION_CALL dials without asking the user, which is
     * why CALL_PHONE must be granted before this runs.
     */
    public void makeCall(ServiceProviderInfo mServiceProviderInfo) {

        String mPauseTimeFormatStr = new String();
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        RecentCallsViewManager mRecentCallViewManager = RecentCallsViewManager.getInstance(getActivity());
        if (mRecentCallViewManager != null) {
            // The contact comes from mContactsAdapter, so this needs an adapter created by a fetch
            // that returned rows.
            mRecentCallViewManager.addRecentCallInfo(mContactsAdapter.getmContactInfo());
        }
        // The comma count is the pause halved with integer division: a pause of 5 gives 2 commas,
        // and 0 or 1 gives none, so the contact number then follows the provider number directly.
        int mPauseTime = mServiceProviderInfo.getmServiceProviderPauseTime();
        // Each comma in the dial string is a two second pause
        for (int idx = 0; idx < mPauseTime / 2; idx++) {
            mPauseTimeFormatStr = mPauseTimeFormatStr + ",";
        }

        // For example, provider number 100, pause 4 and contact 555 give tel:100,,555.
        callIntent.setData(Uri.parse("tel:" + mServiceProviderInfo.getmServiceProviderNumber() +
                mPauseTimeFormatStr + mContactsAdapter.getmContactInfo().getmContactNumber()));
        startActivity(callIntent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void updateRecentCallsList() {
        // Starts a new task on each call, and each task rebuilds the adapter when it finishes.
        new FetchRecentCallsTask().execute();
    }


    /**
     * An asynchronous task to fetch Recent Calls from DB
     */
    private class FetchRecentCallsTask extends AsyncTask<Void, Void, List<ContactsInfo>> {
        /**
         * Stays null when rows were already loaded, so onPostExecute only dismisses a dialog that
         * this task showed.
         */
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only a load made while no rows are stored yet blocks the screen with a
            // non-cancelable dialog. Refreshes of a list already on screen run without it.
            if (mRecentCallsList == null || mRecentCallsList.size() == 0) {
                // Display Loading Dialog
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setMessage("Please wait , fetching recent calls..");
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();

            }

        }

        @Override
        protected List<ContactsInfo> doInBackground(Void... params) {
            RecentCallsViewManager mRecentCallsViewManager = RecentCallsViewManager.getInstance(getActivity());
            // A null manager gives null, which onPostExecute handles like an empty list by showing
            // the placeholder.
            return (mRecentCallsViewManager != null ? mRecentCallsViewManager.getAllRecentCallsList() : null);
        }

        @Override
        protected void onPostExecute(List<ContactsInfo> mRecentCallsList) {
            super.onPostExecute(mRecentCallsList);
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (mRecentCallsList != null && mRecentCallsList.size() > 0) {
                mRecentCallsPlaceholderTv.setVisibility(View.GONE);
                mRecentCallsRv.setVisibility(View.VISIBLE);
                // Stored so that later fetches skip the dialog. An empty result leaves the earlier
                // value in place.
                RecentCallsFragment.this.mRecentCallsList = mRecentCallsList;

                // Replaces the adapter that makeCall reads the contact from.
                mContactsAdapter = new ContactsAdapter(getActivity(), RecentCallsFragment.this, mRecentCallsList, TAG);
                // use a default layout manager
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
                mRecentCallsRv.setLayoutManager(mLayoutManager);
                // Adding Item Animation
                mRecentCallsRv.setItemAnimator(new DefaultItemAnimator());
                // Adding Divider to Recycler View
                if (mRecentCallsRv.getItemDecorationCount() == 0) {
                    mRecentCallsRv.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
                }
                // Adding Adapter to Recycler View to display Recent Calls List
                mRecentCallsRv.setAdapter(mContactsAdapter);

            } else {
                mRecentCallsPlaceholderTv.setVisibility(View.VISIBLE);
                mRecentCallsRv.setVisibility(View.GONE);
            }

        }
    }
}
