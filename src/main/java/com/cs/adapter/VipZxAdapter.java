/*
 * Shows one row per privilege, in list order. Each bind sets the title and description and has
 * Glide load the icon, whose path from the bean is appended to a fixed media host.
 */
package com.cs.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cs.entity.GetVipZx;
import com.tencent.qcloud.tim.uikit.R;

import java.util.List;

/**
 * The VIP privileges of the member centre: icon, title and description of each.
 */
public class VipZxAdapter extends RecyclerView.Adapter<VipZxAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied; changes to the list appear only after the caller notifies the
     * adapter.
     */
    private List<GetVipZx.DataBean.VipTequanArrayBean> privileges;

    public VipZxAdapter(Context context, List<GetVipZx.DataBean.VipTequanArrayBean> privileges) {
        this.context = context;
        this.privileges = privileges;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_zx, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GetVipZx.DataBean.VipTequanArrayBean bean = privileges.get(position);
        // Glide ties the load to the context's lifecycle, and into() on a recycled image view
        // replaces that view's earlier request, so a reused row does not show the previous row's
        // icon.
        Glide.with(context).load("http://media.app.example/" + bean.getImg()).into(holder.imgView);
        holder.titleView.setText(bean.getTitle());
        holder.descView.setText(bean.getDesc());
    }

    @Override
    public int getItemCount() {
        return privileges.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgView;
        private TextView titleView, descView;

        ViewHolder(View itemView) {
            super(itemView);
            imgView = itemView.findViewById(R.id.iv_zx_img);
            titleView = itemView.findViewById(R.id.tv_zx_title);
            descView = itemView.findViewById(R.id.tv_zx_desc);
        }
    }
}
