/*
 * Lists the device's contacts, filters them by name as the user types, and places a call to a
 * contact through a chosen service provider. updateAllContactsList is the entry point. On first
 * use it checks READ_CONTACTS and runs FetchAllDeviceContactsTask, whose result becomes
 * mContactsInfoList. Later calls only rebuild the adapter. The adapter receives this fragment as
 * its callback. When the user picks a provider, the provider is kept in mServiceProviderInfo while
 * CALL_PHONE is checked or requested, and makeCall then dials the provider number, a run of pause
 * commas and the contact number that the adapter is holding.
 */
package com.norvanix.norvanix;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvanix.norvanix.Adapter.ContactsAdapter;
import com.norvanix.norvanix.Interface.OnServiceProviderSelectedCallback;
import com.norvanix.norvanix.Pojo.ContactsInfo;
import com.norvanix.norvanix.Pojo.ServiceProviderInfo;
import com.norvanix.norvanix.ViewManager.AllContactsViewManager;
import com.norvanix.norvanix.ViewManager.RecentCallsViewManager;

import java.util.ArrayList;
import java.util.List;

public class AllContactsFragment extends Fragment implements OnServiceProviderSelectedCallback, TextWatcher {

    /**
     * The two request codes let onRequestPermissionsResult tell which permission prompt is
     * answering.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 200;
    private RecyclerView mAllContactsRv = null;
    private List<ContactsInfo> mContactsInfoList = null;
    /**
     * The field is reused by every search: afterTextChanged clears and refills it, and
     * updateAllContactsList shows it when a search is active.
     */
    private List<ContactsInfo> mFilterContactsInfoList = new ArrayList<>();
    private ContactsAdapter mContactsAdapter = null;
    private String TAG = getClass().getSimpleName();
    private RelativeLayout mAllContactsParentRl = null;
    private TextView mAllContactsPlaceholderTv = null;
    private EditText mSearchContactsEt = null;
    private ServiceProviderInfo mServiceProviderInfo = null;
    private ProgressDialog mProgressDialog = null;

    public AllContactsFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mAllContactsView = inflater.inflate(R.layout.fragment_all_contacts, container, false);
        initUI(mAllContactsView);
        return mAllContactsView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fetch still running keeps its dialog open; it closes with the screen.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    private void initUI(View mAllContactsView) {
        mAllContactsRv = (RecyclerView) mAllContactsView.findViewById(R.id.rv_all_device_contacts);
        mAllContactsParentRl = (RelativeLayout) mAllContactsView.findViewById(R.id.rl_all_contacts_parent);
        mAllContactsPlaceholderTv = (TextView) mAllContactsView.findViewById(R.id.tv_all_contacts_placeholder);
        mSearchContactsEt = (EditText) mAllContactsView.findViewById(R.id.et_search_contacts);
        mSearchContactsEt.addTextChangedListener(this);
    }

    /**
     * A null contact list means nothing has been fetched yet, so the fetch path runs. Otherwise
     * the adapter is rebuilt from data already in memory.
     */
    public void updateAllContactsList() {
        if (mContactsInfoList == null) {
            checkIfPermissionRequires(Manifest.permission.READ_CONTACTS);
        } else {

            // Keeping the filtered list while the search box has text means a refresh does not
            // throw away the user's current search.
            if (mFilterContactsInfoList != null && mFilterContactsInfoList.size() > 0 && mSearchContactsEt.getText().toString().length() > 0)
                mContactsAdapter = new ContactsAdapter(getActivity(), AllContactsFragment.this, mFilterContactsInfoList, TAG);
            else {
                mContactsAdapter = new ContactsAdapter(getActivity(), AllContactsFragment.this, mContactsInfoList, TAG);
            }
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            mAllContactsRv.setLayoutManager(mLayoutManager);
            mAllContactsRv.setItemAnimator(new DefaultItemAnimator());
            // Without this check, each rebuild would add another divider decoration and the lines
            // would stack.
            if (mAllContactsRv.getItemDecorationCount() == 0)
                mAllContactsRv.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
            mAllContactsRv.setAdapter(mContactsAdapter);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new FetchAllDeviceContactsTask().execute();
                } else {
                    Snackbar.make(mAllContactsParentRl, "Read contacts permission is denied.", Snackbar.LENGTH_LONG).show();
                    // On denial the parent layout is shown anyway, so the screen is visible with
                    // no list.
                    mAllContactsParentRl.setVisibility(View.VISIBLE);
                }
                break;
            }

            // This is the last case, so it ends the switch without a break.
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // This reads the provider stored by onServiceProviderSelectedCallback before
                    // the permission prompt appeared.
                    makeCall(mServiceProviderInfo);
                } else {
                    Snackbar.make(mAllContactsParentRl, "Phone call permission is denied.", Snackbar.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Any value other than READ_CONTACTS is handled as CALL_PHONE. When the permission is already
     * granted, the action runs at once; otherwise it waits for onRequestPermissionsResult.
     */
    private void checkIfPermissionRequires(String mPermission) {
        try {
            if (mPermission.equals(Manifest.permission.READ_CONTACTS)) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                } else {
                    new FetchAllDeviceContactsTask().execute();
                }
            } else {
                if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                } else {
                    makeCall(mServiceProviderInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceProviderSelectedCallback(ServiceProviderInfo mServiceProviderInfo) {
        // The provider is saved first because, if a prompt is needed, the grant arrives later in a
        // different callback that only has the field.
        this.mServiceProviderInfo = mServiceProviderInfo;
        checkIfPermissionRequires(Manifest.permission.CALL_PHONE);
    }

    public void makeCall(ServiceProviderInfo mServiceProviderInfo) {
        String mPauseTimeFormatStr = new String();
        Intent callIntent = new Intent(Intent.ACTION_CALL);

        // The call is logged as a recent call for the adapter's current contact before the dialer
        // starts.
        RecentCallsViewManager mRecentCallViewManager = RecentCallsViewManager.getInstance(getActivity());
        if (mRecentCallViewManager != null)
            mRecentCallViewManager.addRecentCallInfo(mContactsAdapter.getmContactInfo());

        // Each comma in the dial string is a pause of about two seconds
        int mPauseTime = mServiceProviderInfo.getmServiceProviderPauseTime();
        // Integer division drops odd seconds: a pause time of 5 gives 5/2 = 2 commas, while 1 or 0
        // gives none.
        for (int idx = 0; idx < (mPauseTime / 2); idx++) {
            mPauseTimeFormatStr = mPauseTimeFormatStr + ",";
        }
        // For example, with a pause time of 4, the URI becomes "tel:" + provider number + ",," +
        // contact number, so the contact number is sent after the provider line answers.
        callIntent.setData(Uri.parse("tel:" + mServiceProviderInfo.getmServiceProviderNumber() + mPauseTimeFormatStr + mContactsAdapter.getmContactInfo().getmContactNumber()));
        // ACTION_CALL dials without user confirmation, so it requires the CALL_PHONE permission
        // checked earlier.
        startActivity(callIntent);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Starts empty, so when there is no query and no contacts, the size check below hides the
        // list as well as showing the placeholder.
        List<ContactsInfo> mLocalContactInfoList = new ArrayList<>();
        if (mSearchContactsEt.getText().toString().length() > 0) {
            mFilterContactsInfoList.clear();
            for (int idx = 0; idx < mContactsInfoList.size(); idx++) {
                // The match is a case-insensitive substring test on the name; "an" matches both
                // "Dan" and "ANNA".
                if (mContactsInfoList.get(idx).getmContactName().toLowerCase().contains(mSearchContactsEt.getText().toString().toLowerCase())) {
                    mFilterContactsInfoList.add(mContactsInfoList.get(idx));
                }
            }
            mLocalContactInfoList = mFilterContactsInfoList;
        } else if (mContactsInfoList != null && mContactsInfoList.size() > 0) {
            mLocalContactInfoList = mContactsInfoList;
        } else {
            mAllContactsPlaceholderTv.setVisibility(View.VISIBLE);
        }

        if (mLocalContactInfoList.size() > 0) {
            mAllContactsRv.setVisibility(View.VISIBLE);
            mContactsAdapter = new ContactsAdapter(getActivity(), AllContactsFragment.this, mLocalContactInfoList, TAG);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            mAllContactsRv.setLayoutManager(mLayoutManager);
            mAllContactsRv.setItemAnimator(new DefaultItemAnimator());
            if (mAllContactsRv.getItemDecorationCount() == 0)
                mAllContactsRv.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
            mAllContactsRv.setAdapter(mContactsAdapter);
        } else {
            // An empty result hides the list but leaves the placeholder as it was, unless the
            // branch above showed it.
            mAllContactsRv.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the contact read off the main thread. The dialog it opens is stored in the fragment's
     * field so onDestroyView can close it.
     */
    private class FetchAllDeviceContactsTask extends AsyncTask<Void, Void, List<ContactsInfo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("Please wait , fetching contacts..");
            // Not cancelable, so the user cannot dismiss the dialog and interact with the list
            // before the read finishes.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected List<ContactsInfo> doInBackground(Void... params) {
            // Stays null if no view manager is available; onPostExecute treats null the same as an
            // empty result.
            List<ContactsInfo> mContactsInfoList = null;
            AllContactsViewManager mAllContactsViewManager = AllContactsViewManager.getInstance(getActivity());
            if (mAllContactsViewManager != null)
                mContactsInfoList = mAllContactsViewManager.readDeviceContacts();

            return mContactsInfoList;
        }

        @Override
        protected void onPostExecute(List<ContactsInfo> mAllContactsList) {
            super.onPostExecute(mAllContactsList);
            mProgressDialog.dismiss();
            // The fragment may have left its activity while the contacts were read.
            if (!isAdded())
                return;
            if (mAllContactsList != null && mAllContactsList.size() > 0) {
                // Storing the list here is what makes later updateAllContactsList calls skip the
                // fetch and makes search possible.
                mContactsInfoList = mAllContactsList;
                mAllContactsPlaceholderTv.setVisibility(View.GONE);
                mSearchContactsEt.setVisibility(View.VISIBLE);
                mContactsAdapter = new ContactsAdapter(getActivity(), AllContactsFragment.this, mAllContactsList, TAG);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
                mAllContactsRv.setLayoutManager(mLayoutManager);
                mAllContactsRv.setItemAnimator(new DefaultItemAnimator());
                if (mAllContactsRv.getItemDecorationCount() == 0)
                    mAllContactsRv.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
                mAllContactsRv.setAdapter(mContactsAdapter);
            } else {
                mAllContactsPlaceholderTv.setVisibility(View.VISIBLE);
                // The search box is hidden when there is nothing to filter.
                mSearchContactsEt.setVisibility(View.GONE);
            }
        }
    }

}
