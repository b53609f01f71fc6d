/*
 * Lists the device's contacts with a live name filter and places calls to a contact through a
 * chosen service provider. The first updateAllContactsList call has no list yet, so it checks
 * READ_CONTACTS and requests it if needed; FetchAllDeviceContactsTask then reads the contacts off
 * the main thread and binds them. Later calls, and each edit of the search box, rebind the
 * RecyclerView to the full or the filtered list. When onServiceProviderSelectedCallback delivers a
 * provider, it is kept in a field and CALL_PHONE is checked or requested. makeCall then dials the
 * provider number, pause commas and the number of the contact the adapter reports, in one tel:
 * URI.
 */
package com.example.anuragsingla.norvanix;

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

import com.example.anuragsingla.norvanix.Adapter.ContactsAdapter;
import com.example.anuragsingla.norvanix.Interface.OnServiceProviderSelectedCallback;
import com.example.anuragsingla.norvanix.Pojo.ContactsInfo;
import com.example.anuragsingla.norvanix.Pojo.ServiceProviderInfo;
import com.example.anuragsingla.norvanix.ViewManager.AllContactsViewManager;
import com.example.anuragsingla.norvanix.ViewManager.RecentCallsViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class AllContactsFragment extends Fragment implements OnServiceProviderSelectedCallback, TextWatcher {

    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult switches on them to
     * decide whether to fetch contacts or place a call, so the two values only need to differ from
     * each other.
     */
    private final static int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    private final static int MY_PERMISSIONS_REQUEST_CALL_PHONE = 200;

    /**
     * Rebuilt on every bind; makeCall reads the contact to dial from whichever adapter was set
     * last.
     */
    private ContactsAdapter mContactsAdapter;
    private RecyclerView mAllContactsRv = null;
    private RelativeLayout mAllContactsParentRl = null;
    private TextView mAllContactsPlaceholderTv = null;
    /**
     * Null until a fetch returns a non-empty result, and updateAllContactsList uses that null to
     * decide whether to start the permission check and fetch.
     */
    private List<ContactsInfo> mContactsInfoList = null;
    private EditText mSearchContactsEt;
    /**
     * Provider from the last selection callback, kept so the call can still be placed once a
     * CALL_PHONE request is answered asynchronously.
     */
    private ServiceProviderInfo mServiceProviderInfo;
    /**
     * Reused for every search: afterTextChanged clears and refills this same list instead of
     * making a new one.
     */
    private List<ContactsInfo> mFilterContactsInfoList = new ArrayList<>();
    /**
     * Simple class name handed to each ContactsAdapter.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Held as a field rather than inside the task so onDestroyView can close it.
     */
    private ProgressDialog mProgressDialog;

    public AllContactsFragment() {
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

        View mAllContactsView = inflater.inflate(R.layout.fragment_all_contacts, container, false);

        initUI(mAllContactsView);

        return mAllContactsView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fetch still running keeps its dialog open; it closes with the screen.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Only looks up views and registers this fragment as the search box's TextWatcher; no data is
     * loaded here.
     */
    private void initUI(View mAllContactsView) {

        mAllContactsRv = (RecyclerView) mAllContactsView.findViewById(R.id.rv_all_device_contacts);
        mAllContactsParentRl = (RelativeLayout) mAllContactsView.findViewById(R.id.rl_all_contacts_parent);
        mAllContactsPlaceholderTv = (TextView) mAllContactsView.findViewById(R.id.tv_all_contacts_placeholder);
        mSearchContactsEt = (EditText) mAllContactsView.findViewById(R.id.et_search_contacts);
        mSearchContactsEt.addTextChangedListener(this);
    }

    /**
     * Public entry point for showing the list. When rebinding, it picks the filtered list only if
     * the search box holds text and the last filter found at least one match. So text that matched
     * nothing, followed by this call, shows the whole list.
     */
    public void updateAllContactsList() {

        if (mContactsInfoList == null) {

            checkIfReadPermissionRequires(Manifest.permission.READ_CONTACTS);

        } else {

            if (mFilterContactsInfoList != null && mFilterContactsInfoList.size() > 0 &&
                    mSearchContactsEt.getText().toString().length() > 0) {

                mContactsAdapter = new ContactsAdapter(getActivity(), AllContactsFragment.this, mFilterContactsInfoList, TAG);

            } else {

                mContactsAdapter = new ContactsAdapter(getActivity(), AllContactsFragment.this, mContactsInfoList, TAG);
            }

            // A new layout manager, animator and adapter are set on every call.
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            mAllContactsRv.setLayoutManager(mLayoutManager);
            mAllContactsRv.setItemAnimator(new DefaultItemAnimator());
            // The RecyclerView keeps its decorations across setAdapter calls, so adding one only
            // when none exists stops dividers from stacking each time the list is rebound.
            if (mAllContactsRv.getItemDecorationCount() == 0) {
                mAllContactsRv.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
            }
            mAllContactsRv.setAdapter(mContactsAdapter);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        switch (requestCode) {

            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {

                // An empty grantResults array, which comes from an interrupted request, is treated
                // the same as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    new FetchAllDeviceContactsTask().execute();

                } else {

                    // mContactsInfoList stays null after a denial, so the next
                    // updateAllContactsList call asks for the permission again.
                    Snackbar.make(mAllContactsParentRl, "Read contacts permission is denied.", Snackbar.LENGTH_LONG).show();
                    mAllContactsParentRl.setVisibility(View.VISIBLE);
                }

                return;
            }

            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Uses the provider stored by onServiceProviderSelectedCallback before the
                    // request was made.
                    makeCall(mServiceProviderInfo);

                } else {

                    Snackbar.make(mAllContactsParentRl, "Phone call permission is denied.", Snackbar.LENGTH_LONG).show();

                }

                return;
            }
        }
    }

    /**
     * Checks the given permission (read contacts or call phone), requesting it when missing
     * and otherwise fetching contacts or placing the call.
     */
    private void checkIfReadPermissionRequires(String mPermission) {

        // Any permission string other than READ_CONTACTS is handled as CALL_PHONE. The fetch is
        // started and makeCall runs inside this try, so an exception from either on this path,
        // such as startActivity finding no activity for the intent, is printed and swallowed, and
        // the caller sees nothing.
        try {

            if (mPermission.equals(Manifest.permission.READ_CONTACTS)) {

                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

                    // The fragment's own requestPermissions is used so the answer is delivered to
                    // this fragment's onRequestPermissionsResult.
                    requestPermissions(
                            new String[]{Manifest.permission.READ_CONTACTS},
                            MY_PERMISSIONS_REQUEST_READ_CONTACTS);

                } else {

                    new FetchAllDeviceContactsTask().execute();
                }
            } else {

                if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(
                            new String[]{Manifest.permission.CALL_PHONE},
                            MY_PERMISSIONS_REQUEST_CALL_PHONE);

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

        // Stored before the check because, when permission must be requested, makeCall runs later
        // from onRequestPermissionsResult and reads this field.
        this.mServiceProviderInfo = mServiceProviderInfo;

        checkIfReadPermissionRequires(Manifest.permission.CALL_PHONE);
    }

    public void makeCall(ServiceProviderInfo mServiceProviderInfo) {

        String mPauseTimeFormatStr = new String();

        Intent callIntent = new Intent(Intent.ACTION_CALL);

        // The call is logged as a recent call before dialing, using the contact the adapter
        // currently reports.
        RecentCallsViewManager mRecentCallViewManager = RecentCallsViewManager.getInstance(getActivity());

        if (mRecentCallViewManager != null) {

            mRecentCallViewManager.addRecentCallInfo(mContactsAdapter.getmContactInfo());


        }

        // Example: a pause time of 5 gives 5 / 2 = 2 commas, so the URI is tel: plus the provider
        // number, two commas and the contact number. Integer division means a pause time of 1 adds
        // no comma, and zero or a negative value adds nothing.
        int mPauseTime = mServiceProviderInfo.getmServiceProviderPauseTime();

        // One comma per two units of pause time
        for (int idx = 0; idx < mPauseTime / 2; idx++) {

            mPauseTimeFormatStr = mPauseTimeFormatStr + ",";
        }

        // The commas sit between the two numbers so the dialer pauses before sending the contact
        // digits.
        callIntent.setData(Uri.parse("tel:" + mServiceProviderInfo.getmServiceProviderNumber() +
                mPauseTimeFormatStr + mContactsAdapter.getmContactInfo().getmContactNumber()));

        // ACTION_CALL dials directly, which is why CALL_PHONE is checked before this point is
        // reached.
        startActivity(callIntent);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after every edit. A non-empty query keeps the contacts whose name contains it, ignoring
     * case: the query AN matches Alan and Brian but not Carl. With an empty query the full list is
     * bound, and if there is no full list the placeholder is shown.
     */
    @Override
    public void afterTextChanged(Editable s) {

        // Starts empty so that, when no branch assigns a list, the size check below hides the
        // RecyclerView.
        List<ContactsInfo> mLocalContactInfoList = new ArrayList<>();

        if (mSearchContactsEt.getText().toString().length() > 0) {

            mFilterContactsInfoList.clear();

            for (int idx = 0; idx < mContactsInfoList.size(); idx++) {

                if (mContactsInfoList.get(idx).getmContactName().toString().toLowerCase().contains(mSearchContactsEt.getText().toString().toLowerCase())) {

                    mFilterContactsInfoList.add(mContactsInfoList.get(idx));

                }
            }

            // Points at the shared filter list, so the adapter built below holds the same object
            // that the next edit clears and refills.
            mLocalContactInfoList = mFilterContactsInfoList;

        } else if (mContactsInfoList != null && mContactsInfoList.size() > 0) {

            mLocalContactInfoList = mContactsInfoList;

        } else {

            mAllContactsPlaceholderTv.setVisibility(View.VISIBLE);
        }

        // Zero matches hides the RecyclerView but leaves the placeholder's visibility as it was.
        if (mLocalContactInfoList.size() > 0) {

            mAllContactsRv.setVisibility(View.VISIBLE);
            mContactsAdapter = new ContactsAdapter(getActivity(), AllContactsFragment.this, mLocalContactInfoList, TAG);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            mAllContactsRv.setLayoutManager(mLayoutManager);
            mAllContactsRv.setItemAnimator(new DefaultItemAnimator());
            if (mAllContactsRv.getItemDecorationCount() == 0) {
                mAllContactsRv.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
            }
            mAllContactsRv.setAdapter(mContactsAdapter);

        } else {

            mAllContactsRv.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a blocking progress dialog, reads the contacts on a background thread, then updates
     * the UI back on the main thread.
     */
    private class FetchAllDeviceContactsTask extends AsyncTask<Void, Void, List<ContactsInfo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so back cannot close it before the read finishes.
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("Please wait , fetching contacts..");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected List<ContactsInfo> doInBackground(Void... params) {

            AllContactsViewManager mAllContactsViewManager = AllContactsViewManager.getInstance(getActivity());

            // A missing manager yields null, which onPostExecute treats the same as an empty
            // result.
            return mAllContactsViewManager != null ?
                    mAllContactsViewManager.readDeviceContacts() : null;
        }

        @Override
        protected void onPostExecute(List<ContactsInfo> mAllContactsList) {
            super.onPostExecute(mAllContactsList);

            // Dismissed before the isAdded check so the dialog closes even when the fragment is
            // gone.
            mProgressDialog.dismiss();

            // The fragment may have left its activity while the contacts were read.
            if (!isAdded()) {
                return;
            }

            if (mAllContactsList != null && mAllContactsList.size() > 0) {

                // Stored only for a non-empty result, so an empty read leaves the field null and
                // the next updateAllContactsList call fetches again.
                mContactsInfoList = mAllContactsList;

                mAllContactsPlaceholderTv.setVisibility(View.GONE);
                // The search box appears only once there is something to filter.
                mSearchContactsEt.setVisibility(View.VISIBLE);

                mContactsAdapter = new ContactsAdapter(getActivity(), AllContactsFragment.this, mAllContactsList, TAG);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
                mAllContactsRv.setLayoutManager(mLayoutManager);
                mAllContactsRv.setItemAnimator(new DefaultItemAnimator());
                if (mAllContactsRv.getItemDecorationCount() == 0) {
                    mAllContactsRv.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
                }
                mAllContactsRv.setAdapter(mContactsAdapter);

            } else {

                mAllContactsPlaceholderTv.setVisibility(View.VISIBLE);
                mSearchContactsEt.setVisibility(View.GONE);
            }

        }
    }
}
