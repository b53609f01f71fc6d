package com.norvanix.norvanix.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvanix.norvanix.AddServiceProviderFragment;
import com.norvanix.norvanix.CustomWidget.FontAwesome;
import com.norvanix.norvanix.Pojo.ServiceProviderInfo;
import com.norvanix.norvanix.R;
import com.norvanix.norvanix.ViewManager.ServiceProviderViewManager;

import java.util.List;

/**
 * RecyclerView adapter which is used to list Service providers
 */

public class ServiceProviderAdapter extends RecyclerView.Adapter<ServiceProviderAdapter.ServiceProviderViewHolder> {

    /**
     * The fragment manager of this fragment runs the transaction that opens the edit screen.
     */
    private Fragment mFragment;
    private List<ServiceProviderInfo> mServiceProviderInfoList;
    /**
     * Used only to get the ServiceProviderViewManager instance.
     */
    private Context mContext;


    /**
     * Parameterized constructor
     *
     * @param mContext
     * @param mFragment
     * @param mServiceProviderInfoList
     */
    public ServiceProviderAdapter(Context mContext, Fragment mFragment, List<ServiceProviderInfo> mServiceProviderInfoList) {
        this.mContext = mContext;
        this.mFragment = mFragment;
        this.mServiceProviderInfoList = mServiceProviderInfoList;
    }

    /**
     * This method is used to create ViewHolder by inflating xml layout
     *
     * @param parent
     * @param viewType
     * @return {@link ServiceProviderViewHolder} this will return holder object which will used to bind data to each items
     */
    @Override
    public ServiceProviderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_service_provider, parent, false);

        return new ServiceProviderViewHolder(itemView);
    }

    /**
     * This method is used to bind data to each items of the list
     *
     * @param holder   This will return holder object onCreateViewHolder method
     * @param position
     */
    @Override
    public void onBindViewHolder(ServiceProviderViewHolder holder, final int position) {
        // Captured by both listeners below. It stays the provider shown in this row even after the
        // list changes.
        final ServiceProviderInfo mServiceProviderInfo = mServiceProviderInfoList.get(position);
        holder.mServiceProviderNameTv.setText(mServiceProviderInfo.getmServiceProviderName());
        holder.mDeleteServiceProvideFa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // remove item from list
                mServiceProviderInfoList.remove(position);
                notifyDataSetChanged();
                // check if Service provider instance is not null to delete
                ServiceProviderViewManager mServiceProviderViewManager = ServiceProviderViewManager.getInstance(mContext);
                // The in-memory row has already been removed. The stored record is deleted only
                // when a manager instance is returned.
                if (mServiceProviderViewManager != null) {
                    // The stored provider is removed by name, so names serve as its key.
                    mServiceProviderViewManager.deleteServiceProvider(mServiceProviderInfo.getmServiceProviderName());
                }

            }
        });

        // onClickListener to View of ServiceProviderItemView
        holder.mServiceProviderItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create object of AddServiceProviderFragment
                Fragment mAddServiceProviderFragment = new AddServiceProviderFragment();

                Bundle args = new Bundle();
                // The key must match the one AddServiceProviderFragment reads. ServiceProviderInfo
                // must be Serializable for putSerializable.
                args.putSerializable("mServiceProviderInfo", mServiceProviderInfo);
                mAddServiceProviderFragment.setArguments(args);

                FragmentTransaction ft = mFragment.getFragmentManager().beginTransaction();
                // The edit screen takes the place of this list inside R.id.fl_fragment.
                ft.replace(R.id.fl_fragment, mAddServiceProviderFragment);
                // Adding to the back stack lets Back bring the provider list back instead of
                // leaving the screen.
                ft.addToBackStack(null);

                ft.commit();
            }
        });
    }

    /**
     * This method will return size of our list
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return mServiceProviderInfoList.size();
    }


    /**
     * View Holder class to initialized the java class object with layout views
     */
    public class ServiceProviderViewHolder extends RecyclerView.ViewHolder {
        public TextView mServiceProviderNameTv;
        public FontAwesome mDeleteServiceProvideFa;
        public View mServiceProviderItemView;

        public ServiceProviderViewHolder(View view) {
            super(view);
            mServiceProviderNameTv = (TextView) view.findViewById(R.id.tv_service_provider_name);
            mDeleteServiceProvideFa = (FontAwesome) view.findViewById(R.id.fa_delete_service_provider);
            // The whole row opens the edit screen. The delete icon handles its own taps.
            mServiceProviderItemView = view;
        }
    }
}
