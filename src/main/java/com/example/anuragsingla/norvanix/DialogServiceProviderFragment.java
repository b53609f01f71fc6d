/*
 * Shows a fixed-size, non-cancelable dialog listing service providers, which
 * FetchServiceProvidersTask loads off the main thread as soon as the views are built. The host
 * calls setDialogServiceProviderFragmentConstructor before showing the dialog. The fragment and
 * tag given there are passed, together with this dialog, into the DialogServiceProviderAdapter
 * that fills the list. The cancel button dismisses the dialog.
 */
package com.example.anuragsingla.norvanix;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.example.anuragsingla.norvanix.Adapter.DialogServiceProviderAdapter;
import com.example.anuragsingla.norvanix.Pojo.ServiceProviderInfo;
import com.example.anuragsingla.norvanix.ViewManager.ServiceProviderViewManager;

import java.util.List;

/**
 * A simple {@link android.support.v4.app.DialogFragment} subclass.
 */
public class DialogServiceProviderFragment extends DialogFragment implements View.OnClickListener {

    private Button mCancelBt;
    private RecyclerView mServiceProviderRv;
    private Fragment mFragment;
    private String TAG;

    public DialogServiceProviderFragment() {
    }

    /**
     * Must be called before the fetch finishes, because onPostExecute reads both fields to build
     * the adapter.
     */
    public void setDialogServiceProviderFragmentConstructor(Fragment mFragment, String TAG) {

        this.mFragment = mFragment;
        this.TAG = TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View mDialogServiceProviderFragmentView = inflater.inflate(R.layout.fragment_dialog_service_provider, container, false);

        // The title must be removed before the dialog's content view is set, and DialogFragment
        // sets it after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        initUI(mDialogServiceProviderFragmentView);

        return mDialogServiceProviderFragmentView;
    }

    private void initUI(View mDialogServiceProviderFragmentView) {

        mServiceProviderRv = (RecyclerView) mDialogServiceProviderFragmentView.findViewById(R.id.rv_service_provider);
        mCancelBt = (Button) mDialogServiceProviderFragmentView.findViewById(R.id.bt_cancel);
        mCancelBt.setOnClickListener(this);

        // Blocks back presses and outside taps, so the cancel button is the way shown here to
        // close the dialog.
        setCancelable(false);

        // The fetch starts here, once each time the view is created.
        new FetchServiceProvidersTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sizing is done in onResume, once the dialog window exists. For a 1080 x 1920 display the
        // casts truncate 896.4 and 1017.6, giving an 896 x 1017 window.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int width = (int) (displaymetrics.widthPixels * 0.83f);
        int height = (int) (displaymetrics.heightPixels * 0.53f);

        Window window = getDialog().getWindow();
        window.setLayout(width, height);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.bt_cancel:

                dismiss();

                break;

            default:
                break;
        }
    }

    /**
     * Shows a blocking progress dialog, reads the providers on a background thread, then binds
     * them on the main thread.
     */
    private class FetchServiceProvidersTask extends AsyncTask<Void, Void, List<ServiceProviderInfo>> {

        private ProgressDialog mProgressDialog;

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

            ServiceProviderViewManager mServiceProviderViewManager = ServiceProviderViewManager.getInstance(getActivity());

            // Null when the manager is unavailable; that null list is still handed to the adapter.
            return mServiceProviderViewManager != null ?
                    mServiceProviderViewManager.getAllServiceProvidersList() : null;
        }

        @Override
        protected void onPostExecute(List<ServiceProviderInfo> mServiceProviderInfoList) {
            super.onPostExecute(mServiceProviderInfoList);

            mProgressDialog.dismiss();

            DialogServiceProviderAdapter mDialogServiceProviderAdapter = new DialogServiceProviderAdapter(mFragment,
                    DialogServiceProviderFragment.this, TAG, mServiceProviderInfoList);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            mServiceProviderRv.setLayoutManager(mLayoutManager);
            // One divider is added per fetch, and there is one fetch per created view, so each new
            // RecyclerView gets a single divider.
            mServiceProviderRv.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
            mServiceProviderRv.setItemAnimator(new DefaultItemAnimator());
            mServiceProviderRv.setAdapter(mDialogServiceProviderAdapter);

        }
    }
}
