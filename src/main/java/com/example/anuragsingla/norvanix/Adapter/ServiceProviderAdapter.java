/*
 * Shows the saved service providers as rows that can be deleted or opened for editing. Each row is
 * bound from a ServiceProviderInfo in the given list. The delete icon removes the provider from
 * that list, redraws the rows, and deletes it by name from ServiceProviderViewManager's store.
 * Tapping the rest of the row replaces the fragment container with an AddServiceProviderFragment
 * that carries the provider as an argument, and pushes a back stack entry.
 */
package com.example.anuragsingla.norvanix.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.anuragsingla.norvanix.AddServiceProviderFragment;
import com.example.anuragsingla.norvanix.CustomWidget.FontAwesome;
import com.example.anuragsingla.norvanix.Pojo.ServiceProviderInfo;
import com.example.anuragsingla.norvanix.R;
import com.example.anuragsingla.norvanix.ViewManager.ServiceProviderViewManager;

import java.util.List;

public class ServiceProviderAdapter extends RecyclerView.Adapter<ServiceProviderAdapter.ServiceProviderViewHolder> {


    private Fragment mFragment;
    private Context mContext;
    /**
     * The list is shared with the caller and changed in place when a row is deleted.
     */
    private List<ServiceProviderInfo> mServiceProviderInfoList;

    public ServiceProviderAdapter(Context mContext, Fragment mFragment, List<ServiceProviderInfo> mServiceProviderInfoList) {
        this.mContext = mContext;
        this.mFragment = mFragment;
        this.mServiceProviderInfoList = mServiceProviderInfoList;
    }

    public class ServiceProviderViewHolder extends RecyclerView.ViewHolder {
        public TextView mServiceProviderNameTv;
        public FontAwesome mDeleteServiceProvideFa;
        public View mServiceProviderItemView;

        public ServiceProviderViewHolder(View view) {
            super(view);
            mServiceProviderNameTv = (TextView) view.findViewById(R.id.tv_service_provider_name);
            mDeleteServiceProvideFa = (FontAwesome) view.findViewById(R.id.fa_delete_service_provider);
            mServiceProviderItemView = view;
        }
    }

    @Override
    public ServiceProviderAdapter.ServiceProviderViewHolder onCreateViewHolder
            (ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_service_provider, parent, false);

        return new ServiceProviderAdapter.ServiceProviderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ServiceProviderAdapter.ServiceProviderViewHolder holder, final int position) {
        final ServiceProviderInfo mServiceProviderInfo = mServiceProviderInfoList.get(position);
        holder.mServiceProviderNameTv.setText(mServiceProviderInfo.getmServiceProviderName());
        holder.mDeleteServiceProvideFa.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Delete the service provider from display list
                mServiceProviderInfoList.remove(position);
                notifyDataSetChanged();
                //Delete the service provider from db
                ServiceProviderViewManager mServiceProviderViewManager = ServiceProviderViewManager.getInstance(mContext);
                if (mServiceProviderViewManager != null)
                    mServiceProviderViewManager.deleteServiceProvider(mServiceProviderInfo.getmServiceProviderName());
            }
        });

        holder.mServiceProviderItemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment mAddServiceProviderFragment = new AddServiceProviderFragment();
                Bundle args = new Bundle();
                // The provider is passed under the key "mServiceProviderInfo", so any reader must
                // use that same key, and the object has to be Serializable.
                args.putSerializable("mServiceProviderInfo", mServiceProviderInfo);
                mAddServiceProviderFragment.setArguments(args);

                FragmentTransaction ft = mFragment.getFragmentManager().beginTransaction();
                // Replaces whatever fragment is in fl_fragment, and addToBackStack lets the back
                // button return to this list.
                ft.replace(R.id.fl_fragment, mAddServiceProviderFragment);
                ft.addToBackStack(null);
                ft.commit();

            }
        });

    }


    @Override
    public int getItemCount() {
        return mServiceProviderInfoList.size();
    }
}
