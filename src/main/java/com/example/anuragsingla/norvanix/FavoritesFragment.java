/*
 * Shows the stored favorite contacts and places calls through a chosen service provider. Every
 * view creation starts FetchFavoriteContactsTask, which reads the favorites off the main thread
 * and either binds them or shows the placeholder. A provider selected through
 * onServiceProviderSelectedCallback is kept in a field before CALL_PHONE is checked. The
 * permission is either requested, with onRequestPermissionsResult placing the call once granted,
 * or makeCall runs at once. makeCall logs the adapter's contact as a recent call and dials the
 * provider number, pause commas and contact number in one tel: URI.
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
import com.example.anuragsingla.norvanix.Pojo.ContactsInfo;
import com.example.anuragsingla.norvanix.Pojo.ServiceProviderInfo;
import com.example.anuragsingla.norvanix.ViewManager.FavoriteViewManager;
import com.example.anuragsingla.norvanix.ViewManager.RecentCallsViewManager;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class FavoritesFragment extends Fragment implements OnServiceProviderSelectedCallback {

    /**
     * Request code for CALL_PHONE; onRequestPermissionsResult matches on it.
     */
    private final static int MY_PERMISSIONS_REQUEST_CALL_PHONE = 200;
    private RecyclerView mFavoriteContactsRv;
    private TextView mFavContactsPlaceholderTv;
    /**
     * Last non-empty favorites result. It lives on the fragment rather than the view, so later
     * fetches can use it to skip the progress dialog.
     */
    private List<ContactsInfo> mFavContactsInfoList = null;
    /**
     * makeCall reads the contact to dial from this adapter.
     */
    private ContactsAdapter mContactsAdapter;
    /**
     * Provider from the last selection, kept so the call can be placed after an asynchronous
     * permission answer.
     */
    private ServiceProviderInfo mServiceProviderInfo;
    private RelativeLayout mFavoritesParentRl;
    private String TAG = getClass().getSimpleName();

    public FavoritesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View mFavoriteFragmentView = inflater.inflate(R.layout.fragment_favorites, container, false);

        initUI(mFavoriteFragmentView);

        return mFavoriteFragmentView;
    }

    private void initUI(View mFavoriteFragmentView) {

        mFavoriteContactsRv = (RecyclerView) mFavoriteFragmentView.findViewById(R.id.rv_favorite_contacts);
        mFavContactsPlaceholderTv = (TextView) mFavoriteFragmentView.findViewById(R.id.tv_fav_contacts_placeholder);
        mFavoritesParentRl = (RelativeLayout) mFavoriteFragmentView.findViewById(R.id.rl_favorites_parent);

        // Runs on each view creation, so coming back to this screen reloads the favorites.
        new FetchFavoriteContactsTask().execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        switch (requestCode) {

            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {

                // An empty grantResults array, which comes from an interrupted request, counts as
                // a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    makeCall(mServiceProviderInfo);

                } else {

                    Snackbar.make(mFavoritesParentRl, "Phone call permission is denied.", Snackbar.LENGTH_LONG).show();

                }

                return;
            }
        }
    }

    /**
     * Checks call phone permission, requesting it when missing and otherwise placing the call.
     */
    private void checkIfReadPermissionRequires() {

        // The fragment's own requestPermissions is used so the answer arrives in this fragment's
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(
                    new String[]{Manifest.permission.CALL_PHONE},
                    MY_PERMISSIONS_REQUEST_CALL_PHONE);

        } else {

            makeCall(mServiceProviderInfo);

        }
    }

    @Override
    public void onServiceProviderSelectedCallback(ServiceProviderInfo mServiceProviderInfo) {

        // Set before the check because a requested permission delays makeCall until
        // onRequestPermissionsResult, which reads this field.
        this.mServiceProviderInfo = mServiceProviderInfo;

        checkIfReadPermissionRequires();
    }

    public void makeCall(ServiceProviderInfo mServiceProviderInfo) {

        String mPauseTimeFormatStr = new String();

        Intent callIntent = new Intent(Intent.ACTION_CALL);

        RecentCallsViewManager mRecentCallViewManager = RecentCallsViewManager.getInstance(getActivity());

        if (mRecentCallViewManager != null) {

            // The call is logged before dialing, using the contact the adapter currently reports.
            mRecentCallViewManager.addRecentCallInfo(mContactsAdapter.getmContactInfo());


        }

        // Example: a pause time of 4 gives two commas, and 3 gives one because 3 / 2 is 1. The URI
        // is then tel: followed by the provider number, the commas and the contact number.
        int mPauseTime = mServiceProviderInfo.getmServiceProviderPauseTime();

        // One comma per two units of pause time
        for (int idx = 0; idx < mPauseTime / 2; idx++) {

            mPauseTimeFormatStr = mPauseTimeFormatStr + ",";
        }

        callIntent.setData(Uri.parse("tel:" + mServiceProviderInfo.getmServiceProviderNumber() +
                mPauseTimeFormatStr + mContactsAdapter.getmContactInfo().getmContactNumber()));

        // ACTION_CALL dials directly, which is why CALL_PHONE is checked first.
        startActivity(callIntent);

    }

    private class FetchFavoriteContactsTask extends AsyncTask<Void, Void, List<ContactsInfo>> {

        /**
         * Stays null when favorites were already loaded and onPreExecute showed no dialog.
         */
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Show the dialog only while no favorites have been loaded yet
            if (mFavContactsInfoList == null || mFavContactsInfoList.size() == 0) {

                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setMessage("Please wait , fetching favprite contacts..");
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        }

        @Override
        protected List<ContactsInfo> doInBackground(Void... params) {

            FavoriteViewManager mFavoriteViewManager = FavoriteViewManager.getInstance(getActivity());

            // A missing manager gives a null result, which is handled below like an empty list.
            return mFavoriteViewManager != null ?
                    mFavoriteViewManager.getAllFavoriteContactsList() : null;
        }

        @Override
        protected void onPostExecute(List<ContactsInfo> mFavContactInfoList) {
            super.onPostExecute(mFavContactInfoList);

            // The null check covers runs where onPreExecute skipped the dialog.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            if (mFavContactInfoList != null && mFavContactInfoList.size() > 0) {

                mFavContactsPlaceholderTv.setVisibility(View.GONE);
                mFavoriteContactsRv.setVisibility(View.VISIBLE);
                // Only a non-empty result replaces the stored list. An empty read keeps any
                // earlier list, so the next fetch still skips the dialog.
                mFavContactsInfoList = mFavContactInfoList;
                mContactsAdapter = new ContactsAdapter(getActivity(), FavoritesFragment.this, mFavContactInfoList, TAG);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
                mFavoriteContactsRv.setLayoutManager(mLayoutManager);
                mFavoriteContactsRv.setItemAnimator(new DefaultItemAnimator());
                // Each fetch binds the RecyclerView of a newly created view, so one divider is
                // added per list.
                mFavoriteContactsRv.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
                mFavoriteContactsRv.setAdapter(mContactsAdapter);

            } else {

                // An empty or null result shows the placeholder and hides the list.
                mFavContactsPlaceholderTv.setVisibility(View.VISIBLE);
                mFavoriteContactsRv.setVisibility(View.GONE);
            }

        }
    }


}
