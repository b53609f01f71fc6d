package com.norvanix.norvanix.Adapter;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvanix.norvanix.AllContactsFragment;
import com.norvanix.norvanix.FavoritesFragment;
import com.norvanix.norvanix.KeypadFragment;
import com.norvanix.norvanix.Pojo.ServiceProviderInfo;
import com.norvanix.norvanix.R;
import com.norvanix.norvanix.RecentCallsFragment;

import java.util.List;

/**
 * RecyclerView adapter which is used to list Default providers on dialog box
 */
public class DialogServiceProviderAdapter extends RecyclerView.Adapter<DialogServiceProviderAdapter.DialogServiceProviderViewHolder> {
    /**
     * Fragment that opened the dialog. It is cast to a concrete class chosen by TAG.
     */
    private Fragment mParentFragment;
    /**
     * The dialog that shows this list. It is dismissed after any provider is picked.
     */
    private DialogFragment mChildFragment;
    /**
     * Must be one of AllContactsFragment, RecentCallsFragment, KeypadFragment or
     * FavoritesFragment. Any other value sends no callback, but the dialog still closes.
     */
    private String TAG;
    private List<ServiceProviderInfo> mServiceProviderInfoList;


    /**
     * View Holder class to initialized the java class object with layout views
     */
    public class DialogServiceProviderViewHolder extends RecyclerView.ViewHolder {
        public TextView mServiceProviderNameTv;
        public View mServiceProviderItemView;

        public DialogServiceProviderViewHolder(View view) {
            super(view);
            mServiceProviderNameTv = (TextView) view.findViewById(R.id.tv_service_provider_name);
            // The whole row is kept so a tap anywhere on it selects the provider.
            mServiceProviderItemView = view;
        }
    }

    /**
     * Parameterized constructor
     * @param mParentFragment Parent fragment
     * @param mChildFragment Child fragment
     * @param TAG Parent fragment name
     * @param mServiceProviderInfoList List of Service provider
     */

    public DialogServiceProviderAdapter(Fragment mParentFragment, DialogFragment mChildFragment, String TAG, List<ServiceProviderInfo> mServiceProviderInfoList) {
        this.mParentFragment = mParentFragment;
        this.mChildFragment = mChildFragment;
        this.TAG = TAG;
        this.mServiceProviderInfoList = mServiceProviderInfoList;
    }

    /**
     * This method is used to create ViewHolder by inflating xml layout
     * @param parent
     * @param viewType
     * @return {@link DialogServiceProviderViewHolder} this will return holder object which will used to bind data to each items
     */
    @Override
    public DialogServiceProviderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_default_service_provider, parent, false);

        return new DialogServiceProviderViewHolder(itemView);
    }

    /**
     * This method is used to bind data to each items of the list
     * @param holder This will return holder object onCreateViewHolder method
     * @param position
     */
    @Override
    public void onBindViewHolder(DialogServiceProviderViewHolder holder, int position) {
        final ServiceProviderInfo mServiceProviderInfo = mServiceProviderInfoList.get(position);
        holder.mServiceProviderNameTv.setText(mServiceProviderInfo.getmServiceProviderName());
        holder.mServiceProviderItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment mFragment = new Fragment();
               // check if Parent fragment is AllContactsFragment
                if (TAG.equals("AllContactsFragment")){
                    AllContactsFragment mAllContactsFragment = (AllContactsFragment) mParentFragment;
                    mAllContactsFragment.onServiceProviderSelectedCallback(mServiceProviderInfo);
                }
                // check if Parent fragment is RecentCallFragment
                else if (TAG.equals("RecentCallsFragment")){
                    RecentCallsFragment mRecentCallsFragment = (RecentCallsFragment) mParentFragment;
                    mRecentCallsFragment.onServiceProviderSelectedCallback(mServiceProviderInfo);
                }
                // check if Parent fragment is KeypadFragment
                else if (TAG.equals("KeypadFragment")){
                    KeypadFragment mKeypadFragment = (KeypadFragment) mParentFragment;
                    mKeypadFragment.onServiceProviderSelectedCallback(mServiceProviderInfo);
                }

                // check if Parent fragment is FavoritesFragment
                else if (TAG.equals("FavoritesFragment")){
                    FavoritesFragment mFavoriteFragment = (FavoritesFragment) mParentFragment;
                    mFavoriteFragment.onServiceProviderSelectedCallback(mServiceProviderInfo);
                }
                // Dismiss the child fragment
                mChildFragment.dismiss();
            }
        });

    }

    /**
     * This method will return size of our list
     * @return
     */
    @Override
    public int getItemCount() {
        return mServiceProviderInfoList.size();
    }
}
