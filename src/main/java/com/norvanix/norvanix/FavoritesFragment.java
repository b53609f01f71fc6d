/*
 * Shows the user's favorite contacts in a list and places a call to a chosen contact through a
 * chosen service provider. onCreateView inflates the layout, and initUI binds the views and starts
 * a background task that loads favorites from FavoriteViewManager. Back on the UI thread, the task
 * either fills the RecyclerView with a ContactsAdapter or shows a placeholder. That adapter
 * receives this fragment as its OnServiceProviderSelectedCallback. A provider choice is stored in
 * a field, then CALL_PHONE permission is checked or requested, and makeCall runs either at once or
 * from onRequestPermissionsResult. makeCall reads the selected contact from the adapter, so the
 * list must have loaded before a call is made.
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
import com.norvanix.norvanix.Pojo.ContactsInfo;
import com.norvanix.norvanix.Pojo.ServiceProviderInfo;
import com.norvanix.norvanix.ViewManager.FavoriteViewManager;
import com.norvanix.norvanix.ViewManager.RecentCallsViewManager;

import java.util.List;

public class FavoritesFragment extends Fragment implements OnServiceProviderSelectedCallback{

    /**
     * Request code that links the CALL_PHONE permission request to its result in
     * onRequestPermissionsResult.
     */
    private static final  int MY_PERMISSIONS_REQUEST_CALL_PHONE = 200 ;
    private RecyclerView mFavoriteContactsRv ;
    private TextView mFavContactsPlaceholderTv;
    /**
     * Last non-empty favorites list; stays null until a load returns at least one contact, and
     * onPreExecute shows the progress dialog only while it is null or empty.
     */
    private List<ContactsInfo> mFavContactsInfoList = null ;
    /**
     * Passed to ContactsAdapter as its tag.
     */
    private String TAG = getClass().getSimpleName() ;
    private ContactsAdapter mContactsAdapter ;
    /**
     * Provider chosen most recently; kept in a field because the permission request is
     * asynchronous and the call may be placed later from onRequestPermissionsResult.
     */
    private ServiceProviderInfo mServiceProviderInfo ;
    private RelativeLayout mFavoritesParentRl ;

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
        // Inflate the layout for this fragment
        View mFavoriteFragmentView = inflater.inflate(R.layout.fragment_favorites, container, false);
        initUI(mFavoriteFragmentView) ;
        return mFavoriteFragmentView;
    }

    private void initUI(View mFavoriteFragmentView) {
        mFavoriteContactsRv = (RecyclerView)mFavoriteFragmentView.findViewById(R.id.rv_favorite_contacts) ;
        mFavContactsPlaceholderTv = (TextView)mFavoriteFragmentView.findViewById(R.id.tv_fav_contacts_placeholder) ;
        mFavoritesParentRl = (RelativeLayout)mFavoriteFragmentView.findViewById(R.id.rl_favorites_parent) ;
        // Views must be bound before the task starts, because onPostExecute writes to them.
        new FetchFavoriteContactsTask().execute() ;
    }

    /**
     * Loads the favorites off the main thread and then switches between the list and the
     * placeholder on the UI thread.
     */
    private class FetchFavoriteContactsTask extends AsyncTask<Void, Void, List<ContactsInfo>>{

            private ProgressDialog mProgressDialog ;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The blocking dialog appears only when nothing is cached yet, so a reload with
                // data already shown does not interrupt the user.
                if(mFavContactsInfoList == null || mFavContactsInfoList.size() == 0){
                    mProgressDialog = new ProgressDialog(getActivity()) ;
                    mProgressDialog.setMessage("Please wait , fetching favprite contacts..");
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }

            @Override
            protected List<ContactsInfo> doInBackground(Void... params) {
                FavoriteViewManager mFavoriteViewManager = FavoriteViewManager.getInstance(getActivity()) ;
                if(mFavoriteViewManager != null){
                    return mFavoriteViewManager.getAllFavoriteContactsList() ;
                }
                // A null manager yields null, which onPostExecute treats the same as an empty
                // list.
                return null ;
            }

            @Override
            protected void onPostExecute(List<ContactsInfo> mFavContactInfoList) {
                super.onPostExecute(mFavContactInfoList);
                if(mProgressDialog != null && mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                }
                // Null and empty results both lead to the placeholder; only a list with at least
                // one contact builds the adapter.
                if(mFavContactInfoList != null && mFavContactInfoList.size() > 0) {
                    mFavContactsPlaceholderTv.setVisibility(View.GONE);
                    mFavoriteContactsRv.setVisibility(View.VISIBLE);
                    // Caching the list here is what lets later runs skip the progress dialog.
                    mFavContactsInfoList = mFavContactInfoList ;
                    mContactsAdapter = new ContactsAdapter(getActivity(),FavoritesFragment.this,mFavContactInfoList,TAG);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
                    mFavoriteContactsRv.setLayoutManager(mLayoutManager);
                    mFavoriteContactsRv.setItemAnimator(new DefaultItemAnimator());
                    mFavoriteContactsRv.addItemDecoration(new DividerItemDecoration(getActivity(),LinearLayoutManager.VERTICAL));
                    mFavoriteContactsRv.setAdapter(mContactsAdapter);
                }else{
                    mFavContactsPlaceholderTv.setVisibility(View.VISIBLE);
                    mFavoriteContactsRv.setVisibility(View.GONE);

                }
            }
        }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The grant resumes the call with the provider stored by
                    // onServiceProviderSelectedCallback.
                    makeCall(mServiceProviderInfo);
                } else {
                    Snackbar.make(mFavoritesParentRl,"Phone call permission is denied.",Snackbar.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    private void checkIfCallPermissionRequires() {
        // Checked on every selection; when the permission is missing, the request returns
        // immediately and the call continues only through onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    MY_PERMISSIONS_REQUEST_CALL_PHONE);
        } else {
           makeCall(mServiceProviderInfo);
        }
    }

    @Override
    public void onServiceProviderSelectedCallback(ServiceProviderInfo mServiceProviderInfo) {
        // Stored before the check because both the direct path and the permission-result path read
        // this field.
        this.mServiceProviderInfo = mServiceProviderInfo ;
        checkIfCallPermissionRequires();
    }

    public void makeCall(ServiceProviderInfo mServiceProviderInfo) {
        String mPauseTimeFormatStr = new String() ;
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        RecentCallsViewManager mRecentCallViewManager = RecentCallsViewManager.getInstance(getActivity());
        if(mRecentCallViewManager != null){
            // The call is logged as a recent call before dialing, using the contact the adapter
            // currently holds.
            mRecentCallViewManager.addRecentCallInfo(mContactsAdapter.getmContactInfo()) ;
        }
        int mPauseTime = mServiceProviderInfo.getmServiceProviderPauseTime() ;
        // Each comma in the dial string adds a two second pause
        for (int idx=0 ;idx < (mPauseTime/2) ; idx++){
            mPauseTimeFormatStr = mPauseTimeFormatStr + "," ;
        }
        // The dial string is provider number, then pause commas, then contact number; for example,
        // a pause time of 4 gives "tel:" + provider + ",," + contact.
        callIntent.setData(Uri.parse("tel:" + mServiceProviderInfo.getmServiceProviderNumber() + mPauseTimeFormatStr + mContactsAdapter.getmContactInfo().getmContactNumber()));
        // ACTION_CALL dials directly without the dialer's confirmation step, which is why the
        // CALL_PHONE permission is required.
        startActivity(callIntent);
    }
}
