/*
 * Lists the saved service providers except the first, default entry, and opens a screen to add a
 * provider. Creating the view starts a background task that reads all providers from
 * ServiceProviderViewManager and drops the first entry. On the UI thread, the task then either
 * binds a ServiceProviderAdapter or hides the list. Tapping the add row swaps this fragment for
 * AddServiceProviderFragment in the shared container. The fetched list is kept in a field that
 * also decides whether the next fetch shows a progress dialog.
 */
package com.example.anuragsingla.norvanix;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.anuragsingla.norvanix.Adapter.ServiceProviderAdapter;
import com.example.anuragsingla.norvanix.Pojo.ServiceProviderInfo;
import com.example.anuragsingla.norvanix.ViewManager.ServiceProviderViewManager;

import java.util.List;

public class ServiceProviderFragment extends Fragment implements View.OnClickListener {
    /**
     * Set only by a fetch that returned rows. Its state decides whether onPreExecute shows the
     * dialog.
     */
    private List<ServiceProviderInfo> mServiceProviderInfoList = null;
    private RecyclerView mServiceProvidersRv;
    /**
     * Row that opens the add-provider screen. This fragment is its click listener.
     */
    private RelativeLayout mAddServiceProviderLl;
    private TextView mDefaultServiceProviderTv;

    public ServiceProviderFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mServiceProviderFragmentView = inflater.inflate(R.layout.fragment_service_provider, container, false);
        initUI(mServiceProviderFragmentView);
        return mServiceProviderFragmentView;
    }

    /**
     * Initialise UI elements of Fragment Layout
     *
     * @param mServiceProviderFragmentView
     */
    private void initUI(View mServiceProviderFragmentView) {
        mDefaultServiceProviderTv = (TextView) mServiceProviderFragmentView.findViewById(R.id.tv_default_service_provider);
        mServiceProvidersRv = (RecyclerView) mServiceProviderFragmentView.findViewById(R.id.rv_service_providers);
        mAddServiceProviderLl = (RelativeLayout) mServiceProviderFragmentView.findViewById(R.id.rl_add_service_provider);
        // The fetch starts from view creation, so each new view reloads the providers. This
        // includes the view rebuilt when the user comes back from the back stack.
        mAddServiceProviderLl.setOnClickListener(this);

        //Fetch saved service providers details in DB
        new FetchServiceProvidersTask().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Replace plus addToBackStack lets Back restore this fragment, which then rebuilds its
            // view and fetches again.
            case R.id.rl_add_service_provider:
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.fl_fragment, new AddServiceProviderFragment())
                        .addToBackStack(null)
                        .commit();
                break;
        }
    }


    /**
     * An asynchronous task to fetch Service Providers List from db
     */
    private class FetchServiceProvidersTask extends AsyncTask<Void, Void, List<ServiceProviderInfo>> {
        /**
         * Null unless onPreExecute created it, which the dismiss check in onPostExecute relies on.
         */
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog appears only when an earlier fetch in this fragment instance already
            // stored a non-empty list. A fresh instance starts with null and loads without it.
            if (mServiceProviderInfoList != null && mServiceProviderInfoList.size() > 0) {
                // Display Loading Dialog
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setMessage("Please wait , fetching service providers..");
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();

            }

        }

        @Override
        protected List<ServiceProviderInfo> doInBackground(Void... params) {
            // This local list hides the field. The field is updated only on the UI thread in
            // onPostExecute.
            List<ServiceProviderInfo> mServiceProviderInfoList = null;
            ServiceProviderViewManager mServiceProviderViewManager = ServiceProviderViewManager.getInstance(getActivity());
            if (mServiceProviderViewManager != null) {
                // The remove(0) below needs at least one stored provider, since List.remove throws
                // IndexOutOfBoundsException on an empty list. With three stored providers, two
                // reach the adapter.
                mServiceProviderInfoList = mServiceProviderViewManager.getAllServiceProvidersList();

                // Remove Default Service Provider Info from List
                mServiceProviderInfoList.remove(0);

            }
            return mServiceProviderInfoList;
        }

        @Override
        protected void onPostExecute(List<ServiceProviderInfo> mServiceProviderInfoList) {
            super.onPostExecute(mServiceProviderInfoList);
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // If only the default provider was stored, the list is empty after the removal and the
            // RecyclerView is hidden.
            if (mServiceProviderInfoList != null && mServiceProviderInfoList.size() > 0) {
                mServiceProvidersRv.setVisibility(View.VISIBLE);
                // Kept so that the next fetch's onPreExecute shows the dialog.
                ServiceProviderFragment.this.mServiceProviderInfoList = mServiceProviderInfoList;
                // specify an adapter
                ServiceProviderAdapter mServiceProviderAdapter = new ServiceProviderAdapter(getActivity(),
                        ServiceProviderFragment.this,
                        mServiceProviderInfoList);
                // use a linear layout manager
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
                // A new layout manager and adapter are set on each fetch that returns rows,
                // replacing the previous ones.
                mServiceProvidersRv.setLayoutManager(mLayoutManager);
                // Adding Item Animation
                mServiceProvidersRv.setItemAnimator(new DefaultItemAnimator());
                // Adding Adapter to Recycler View to display service Provider List
                mServiceProvidersRv.setAdapter(mServiceProviderAdapter);
            } else {
                // The field keeps its earlier value here, so the dialog rule for the next fetch is
                // unchanged.
                mServiceProvidersRv.setVisibility(View.GONE);
            }
        }
    }
}
