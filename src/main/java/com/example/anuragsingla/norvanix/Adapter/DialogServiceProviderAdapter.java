/*
 * Lists service providers inside a dialog and hands the chosen one back to the screen that opened
 * it. The adapter holds the parent fragment, the dialog itself and a TAG naming the parent. When a
 * row is tapped, TAG picks which concrete screen class the parent is cast to and whose
 * onServiceProviderSelectedCallback receives the provider, and then the dialog is dismissed.
 */
package com.example.anuragsingla.norvanix.Adapter;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.anuragsingla.norvanix.AllContactsFragment;
import com.example.anuragsingla.norvanix.FavoritesFragment;
import com.example.anuragsingla.norvanix.KeypadFragment;
import com.example.anuragsingla.norvanix.Pojo.ServiceProviderInfo;
import com.example.anuragsingla.norvanix.R;
import com.example.anuragsingla.norvanix.RecentCallsFragment;

import java.util.List;

public class DialogServiceProviderAdapter extends RecyclerView.Adapter<DialogServiceProviderAdapter.DialogServiceProviderViewHolder> {
    private Fragment mParentFragment;
    private DialogFragment mChildFragment;
    private String TAG;
    private List<ServiceProviderInfo> mServiceProviderInfoList;

    public class DialogServiceProviderViewHolder extends RecyclerView.ViewHolder {
        public TextView mServiceProviderNameTv;
        /**
         * Keeps the whole row view so a tap anywhere on the row selects the provider.
         */
        public View mServiceProviderItemView;

        public DialogServiceProviderViewHolder(View view) {
            super(view);
            mServiceProviderNameTv = (TextView) view.findViewById(R.id.tv_service_provider_name);
            mServiceProviderItemView = view;
        }
    }

    /**
     * TAG must be non-null because the click handler calls equals on it.
     */
    public DialogServiceProviderAdapter(Fragment mParentFragment, DialogFragment mChildFragment, String TAG,
                                        List<ServiceProviderInfo> mServiceProviderInfoList) {
        this.mParentFragment = mParentFragment;
        this.mChildFragment = mChildFragment;
        this.TAG = TAG;
        this.mServiceProviderInfoList = mServiceProviderInfoList;
    }

    @Override
    public DialogServiceProviderAdapter.DialogServiceProviderViewHolder onCreateViewHolder
            (ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_default_service_provider, parent, false);

        return new DialogServiceProviderAdapter.DialogServiceProviderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final DialogServiceProviderAdapter.DialogServiceProviderViewHolder holder, final int position) {
        // Captured as final so the click handler passes on the provider bound to this row.
        final ServiceProviderInfo mServiceProviderInfo = mServiceProviderInfoList.get(position);
        holder.mServiceProviderNameTv.setText(mServiceProviderInfo.getmServiceProviderName());

        holder.mServiceProviderItemView.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Fragment mFragment = new Fragment();
                // Each branch casts mParentFragment to the class named by TAG, so the two must
                // agree. For example, a TAG of "KeypadFragment" with an AllContactsFragment parent
                // throws ClassCastException here.
                if(TAG.equals("AllContactsFragment")) {
                    AllContactsFragment mAllContactsFragment = (AllContactsFragment) mParentFragment;
                    mAllContactsFragment.onServiceProviderSelectedCallback(mServiceProviderInfo);
                }
                else if(TAG.equals("RecentCallsFragment")) {
                    RecentCallsFragment mRecentCallsFragment = (RecentCallsFragment) mParentFragment;
                    mRecentCallsFragment.onServiceProviderSelectedCallback(mServiceProviderInfo);
                }
                else if(TAG.equals("KeypadFragment")) {
                    KeypadFragment mKeypadFragment = (KeypadFragment) mParentFragment;
                    mKeypadFragment.onServiceProviderSelectedCallback(mServiceProviderInfo);
                }
                else if(TAG.equals("FavoritesFragment")) {
                    FavoritesFragment mFavoriteFragment = (FavoritesFragment) mParentFragment;
                    mFavoriteFragment.onServiceProviderSelectedCallback(mServiceProviderInfo);
                }
                // This runs even when TAG matches none of the four names, and in that case the
                // dialog closes with no provider reported.
                mChildFragment.dismiss();
            }
        });

    }


    @Override
    public int getItemCount() {
        // The list size sets how many rows the dialog shows.
        return mServiceProviderInfoList.size();
    }
}
