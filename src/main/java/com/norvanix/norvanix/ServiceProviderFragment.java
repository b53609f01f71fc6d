/*
 * Shows stored service providers in a RecyclerView and opens AddServiceProviderFragment from an
 * add button. Each time the view is created, initUI starts FetchServiceProvidersTask. That task
 * reads all providers from ServiceProviderViewManager on a background thread and drops the first
 * entry. onPostExecute then either binds the remaining entries to a ServiceProviderAdapter or
 * hides the list.
 */
package com.norvanix.norvanix;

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

import com.norvanix.norvanix.Adapter.ServiceProviderAdapter;
import com.norvanix.norvanix.Pojo.ServiceProviderInfo;
import com.norvanix.norvanix.ViewManager.ServiceProviderViewManager;

import java.util.List;

/**
 * This class is responsible to provide information about different service provider
 */
public class ServiceProviderFragment extends Fragment implements View.OnClickListener {


    private RecyclerView mServiceProvidersRv;
    private RelativeLayout mAddServiceProviderRl;
    private TextView mDefaultServiceProviderTv;
    /**
     * Set only after a load returns a non-empty list. onPreExecute reads it.
     */
    private List<ServiceProviderInfo> mServiceProviderInfoList = null;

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

    private void initUI(View mServiceProviderFragmentView) {
        mDefaultServiceProviderTv = (TextView) mServiceProviderFragmentView.findViewById(R.id.tv_default_service_provider);
        mServiceProvidersRv = (RecyclerView) mServiceProviderFragmentView.findViewById(R.id.rv_service_providers);
        mAddServiceProviderRl = (RelativeLayout) mServiceProviderFragmentView.findViewById(R.id.rl_add_service_provider);
        mAddServiceProviderRl.setOnClickListener(this);
        // The fetch runs on every view creation, so returning from the back stack reloads the
        // list.
        new FetchServiceProvidersTask().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add_service_provider:
                FragmentManager fragmentManager = getFragmentManager();
                // Replaces the fl_fragment container with AddServiceProviderFragment.
                // addToBackStack(null) lets Back return here, which recreates this view and
                // triggers a fresh fetch.
                fragmentManager.beginTransaction()
                        .replace(R.id.fl_fragment, new AddServiceProviderFragment())
                        .addToBackStack(null)
                        .commit();
        }
    }

    /**
     * Fetch service provider information
     */
    private class FetchServiceProvidersTask extends AsyncTask<Void, Void, List<ServiceProviderInfo>> {
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mServiceProviderInfoList != null && mServiceProviderInfoList.size() > 0) {
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setMessage("Please wait , fetching service providers..");
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        }

        @Override
        protected List<ServiceProviderInfo> doInBackground(Void... params) {
            // The manager is obtained with the activity from the worker thread. If it is null, the
            // task returns null and the list is hidden.
            ServiceProviderViewManager mServiceProviderViewManager = ServiceProviderViewManager.getInstance(getActivity());
            List<ServiceProviderInfo> mServiceProviderInfoList = null;
            if (mServiceProviderViewManager != null) {
                mServiceProviderInfoList = mServiceProviderViewManager.getAllServiceProvidersList();
                // The entry at index 0 is removed before returning, so providers [A, B, C] are
                // shown as [B, C].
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
            // A store holding a single provider becomes empty after the removal, which takes this
            // branch's else path and hides the list.
            if (mServiceProviderInfoList != null && mServiceProviderInfoList.size() > 0) {
                mServiceProvidersRv.setVisibility(View.VISIBLE);
                ServiceProviderFragment.this.mServiceProviderInfoList = mServiceProviderInfoList;
                // The adapter receives this fragment along with the filtered list.
                ServiceProviderAdapter mServiceProviderAdapter = new ServiceProviderAdapter(getActivity(),
                        ServiceProviderFragment.this, mServiceProviderInfoList);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
                mServiceProvidersRv.setLayoutManager(mLayoutManager);
                mServiceProvidersRv.setItemAnimator(new DefaultItemAnimator());
                mServiceProvidersRv.setAdapter(mServiceProviderAdapter);
            } else {
                mServiceProvidersRv.setVisibility(View.GONE);
            }

        }
    }

}
