/*
 * Lists recent calls in a RecyclerView and redials a chosen entry through a selected service
 * provider. Loading happens only when updateRecentCallsList is called. That call runs
 * FetchRecentCallsTask, which reads the list from RecentCallsViewManager on a background thread
 * and then shows either the list or a placeholder. After a provider is picked,
 * onServiceProviderSelectedCallback stores it and goes through the same permission check and
 * request flow as the keypad. makeCall then logs the contact held by the adapter as a recent call
 * and dials provider number, pause commas and contact number.
 */
package com.norvanix.norvanix;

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
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvanix.norvanix.Adapter.ContactsAdapter;
import com.norvanix.norvanix.Interface.OnServiceProviderSelectedCallback;
import com.norvanix.norvanix.Interface.RecentCallsInterface;
import com.norvanix.norvanix.Pojo.ContactsInfo;
import com.norvanix.norvanix.Pojo.ServiceProviderInfo;
import com.norvanix.norvanix.ViewManager.RecentCallsViewManager;

import java.util.List;

/**
 * This class is responsible to show recently calls.
 */
public class RecentCallsFragment extends Fragment implements RecentCallsInterface, OnServiceProviderSelectedCallback {


    private RecyclerView mRecentCallsRv;
    /**
     * Stays null until a load returns a non-empty list. onPreExecute uses it to decide whether to
     * show the progress dialog.
     */
    private List<ContactsInfo> mRecentCallsList = null;
    /**
     * Rebuilt on every non-empty load. makeCall reads the chosen contact from it, so a call can
     * only follow a successful load.
     */
    private ContactsAdapter mContactsAdapter;
    /**
     * Holds information about current fragment
     */
    private String TAG = this.getClass().getSimpleName();
    /**
     * Information about Service provider
     */
    private ServiceProviderInfo mServiceProviderInfo;
    /***
     * This is used to identify request
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 200;
    /**
     * This is the root view
     */
    private RelativeLayout mRecentCallsParentRl;
    /**
     * This is used to add placeholder when there is nothing present in recent calls
     */
    private TextView mRecentCallsPlaceholderTv;

    public RecentCallsFragment() {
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
        View mRecentCallsFragmentView = inflater.inflate(R.layout.fragment_recent_calls, container, false);
        initUI(mRecentCallsFragmentView);
        return mRecentCallsFragmentView;
    }


    /**
     * Only looks up views. No fetch starts here; the list fills when updateRecentCallsList runs.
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

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the provider saved by onServiceProviderSelectedCallback, because this
                    // callback carries only the permission result.
                    makeCall(mServiceProviderInfo);

                } else {
                    Snackbar.make(mRecentCallsParentRl, "Phone call permission is denied.", Snackbar.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * Requests the call permission if it is missing, otherwise places the call.
     */
    private void checkIfCallPermissionRequires() {
        // If permission is already granted, the call is placed at once. Otherwise the answer
        // returns to onRequestPermissionsResult with code 200.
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
        // The provider is stored first because the permission-request path reads it only after the
        // user answers.
        this.mServiceProviderInfo = mServiceProviderInfo;
        checkIfCallPermissionRequires();
    }


    public void makeCall(ServiceProviderInfo mServiceProviderInfo) {
        String mPauseTimeFormatStr = new String();
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        // The chosen contact is recorded as a recent call before dialing. If the manager is null,
        // recording is skipped but the call still goes ahead.
        RecentCallsViewManager mRecentCallViewManager = RecentCallsViewManager.getInstance(getActivity());
        if (mRecentCallViewManager != null) {
            mRecentCallViewManager.addRecentCallInfo(mContactsAdapter.getmContactInfo());
        }
        // Integer division rounds down. A pause time of 3 gives 1 comma, and 0 or 1 gives none.
        int mPauseTime = mServiceProviderInfo.getmServiceProviderPauseTime();
        // One pause character for every two units of pause time
        for (int idx = 0; idx < mPauseTime / 2; idx++) {
            mPauseTimeFormatStr += ",";
        }
        // The URI is built as tel: + provider number + commas + the contact number read from the
        // adapter.
        callIntent.setData(Uri.parse("tel:" + mServiceProviderInfo.getmServiceProviderNumber()
                + mPauseTimeFormatStr
                + mContactsAdapter.getmContactInfo().getmContactNumber()));
        startActivity(callIntent);
    }

    // Fetch the contact which is call recently
    private class FetchRecentCallsTask extends AsyncTask<Void, Void, List<ContactsInfo>> {
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog appears only while no list has been loaded yet, so reloads of an
            // existing list update without one.
            if (mRecentCallsList == null || mRecentCallsList.size() == 0) {
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setMessage("Please wait , fetching recent calls..");
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        }

        @Override
        protected List<ContactsInfo> doInBackground(Void... params) {
            // getActivity() is called from the worker thread. A null manager yields a null result,
            // which onPostExecute treats like an empty list.
            RecentCallsViewManager mRecentCallsViewManager = RecentCallsViewManager.getInstance(getActivity());
            return mRecentCallsViewManager != null ? mRecentCallsViewManager.getAllRecentCallsList() : null;
        }

        @Override
        protected void onPostExecute(List<ContactsInfo> mRecentCallsList) {
            super.onPostExecute(mRecentCallsList);
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // A null or empty result hides the RecyclerView and shows the placeholder text.
            if (mRecentCallsList != null && mRecentCallsList.size() > 0) {
                mRecentCallsPlaceholderTv.setVisibility(View.GONE);
                mRecentCallsRv.setVisibility(View.VISIBLE);
                // The parameter shadows the outer field, so the outer instance is named explicitly
                // to keep the loaded list.
                RecentCallsFragment.this.mRecentCallsList = mRecentCallsList;
                // A new adapter is created on each load, with this fragment as its callback host
                // and TAG identifying the caller.
                mContactsAdapter = new ContactsAdapter(getActivity(),
                        RecentCallsFragment.this, mRecentCallsList, TAG);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
                mRecentCallsRv.setLayoutManager(mLayoutManager);
                mRecentCallsRv.setItemAnimator(new DefaultItemAnimator());
                // The divider is added only if none exists yet. Without the check, every reload
                // would stack another divider on the same RecyclerView.
                if (mRecentCallsRv.getItemDecorationCount() == 0) {
                    mRecentCallsRv.addItemDecoration(new DividerItemDecoration(getActivity(),
                            LinearLayoutManager.VERTICAL));
                }
                mRecentCallsRv.setAdapter(mContactsAdapter);
            } else {
                mRecentCallsPlaceholderTv.setVisibility(View.VISIBLE);
                mRecentCallsRv.setVisibility(View.GONE);
            }

        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Reloads the recent calls list.
     */
    @Override
    public void updateRecentCallsList() {
        // An AsyncTask instance can execute only once, so each reload creates a new task.
        new FetchRecentCallsTask().execute();
    }
}
