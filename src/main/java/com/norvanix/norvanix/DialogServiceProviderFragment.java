/*
 * Shows a dialog that lists the saved service providers and can be closed only with its Cancel
 * button. The caller must call setDialogServiceProviderFragmentConstructor before showing it,
 * because the fragment and tag it stores are handed to DialogServiceProviderAdapter. initUI starts
 * FetchServiceProvidersTask, which reads the providers off the main thread and then fills the
 * RecyclerView. onResume sizes the window relative to the screen.
 */
package com.norvanix.norvanix;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.norvanix.norvanix.Adapter.DialogServiceProviderAdapter;
import com.norvanix.norvanix.Pojo.ServiceProviderInfo;
import com.norvanix.norvanix.ViewManager.ServiceProviderViewManager;

import java.util.List;

public class DialogServiceProviderFragment extends DialogFragment implements View.OnClickListener {

    private RecyclerView mServiceProviderRv = null;
    private Button mCancelBt = null;
    /**
     * The fragment that opened the dialog, passed on to the adapter together with this dialog so a
     * selection can be routed back.
     */
    private Fragment mFragment = null;
    private String TAG = null;

    public DialogServiceProviderFragment() {
        // Required empty public constructor
    }

    /**
     * Lifecycle code does not set these values, so they stay null unless this method is called
     * before the dialog is created.
     */
    public void setDialogServiceProviderFragmentConstructor(Fragment mFragment, String mTAG) {
        this.mFragment = mFragment;
        this.TAG = mTAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View mDialogServiceProviderFragmentView = inflater.inflate(R.layout.fragment_dialog_service_provider, container, false);
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it is done while the view is being created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        initUI(mDialogServiceProviderFragmentView);
        return mDialogServiceProviderFragmentView;
    }

    private void initUI(View mDialogServiceProviderFragmentView) {
        mServiceProviderRv = (RecyclerView) mDialogServiceProviderFragmentView.findViewById(R.id.rv_service_provider);
        mCancelBt = (Button) mDialogServiceProviderFragmentView.findViewById(R.id.bt_cancel);
        mCancelBt.setOnClickListener(this);
        // With cancel disabled, Back and outside taps do nothing, so the Cancel button is the only
        // way to close the dialog.
        setCancelable(false);
        // Starting the load here means it runs again each time the view is recreated.
        new FetchServiceProvidersTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Get display size to set dialog width and height
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The size is a share of the screen: on a 1080×1920 display the window becomes 896 pixels
        // wide (1080 × 0.83, rounded down) and 1017 pixels high (1920 × 0.53, rounded down).
        int width = (int) (displaymetrics.widthPixels * 0.83f);
        int height = (int) (displaymetrics.heightPixels * 0.53f);

        Window window = getDialog().getWindow();
        window.setLayout(width, height);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_cancel: {
                dismiss();
                break;
            }
        }
    }

    /**
     * Loads the provider list in the background and builds the adapter on the main thread once the
     * list is ready.
     */
    private class FetchServiceProvidersTask extends AsyncTask<Void, Void, List<ServiceProviderInfo>> {

        /**
         * This progress dialog belongs to the task alone and is dismissed in onPostExecute.
         */
        private ProgressDialog mProgressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("Please wait , fetching service providers..");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected List<ServiceProviderInfo> doInBackground(Void... params) {
            // Stays null if the view manager is unavailable, and it is passed to the adapter
            // unchanged.
            List<ServiceProviderInfo> mServiceProviderInfoList = null;
            ServiceProviderViewManager mServiceProviderViewManager = ServiceProviderViewManager.getInstance(getActivity());
            if (mServiceProviderViewManager != null)
                mServiceProviderInfoList = mServiceProviderViewManager.getAllServiceProvidersList();

            return mServiceProviderInfoList;
        }

        @Override
        protected void onPostExecute(List<ServiceProviderInfo> mServiceProviderInfoList) {
            super.onPostExecute(mServiceProviderInfoList);
            mProgressDialog.dismiss();
            DialogServiceProviderAdapter mDialogServiceProviderAdapter = new DialogServiceProviderAdapter(mFragment, DialogServiceProviderFragment.this, TAG, mServiceProviderInfoList);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            mServiceProviderRv.setLayoutManager(mLayoutManager);
            // A divider is added on each run, and each view creation runs this task once.
            mServiceProviderRv.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
            mServiceProviderRv.setItemAnimator(new DefaultItemAnimator());
            mServiceProviderRv.setAdapter(mDialogServiceProviderAdapter);
        }
    }
}
