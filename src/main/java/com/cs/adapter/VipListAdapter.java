/*
 * Binds each VIP package to a card and keeps one selected index for the whole list. A card is
 * painted as selected when its position equals that index. A tap stores the holder's current
 * position, rebinds every card so both the old and new choice repaint, and gives the chosen
 * package's id to the listener if one is set.
 */
package com.cs.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.entity.GetVipList;
import com.tencent.qcloud.tim.uikit.R;

import java.util.List;

/**
 * Single-choice cards of the VIP packages. The second package starts out selected, the one that
 * the popup orders when nothing is tapped; a tap selects a card and reports its package id.
 */
public class VipListAdapter extends RecyclerView.Adapter<VipListAdapter.ViewHolder> {

    private Context context;
    private List<GetVipList.DataBean.VipPackageBean> packages;
    /**
     * Starts at 1 and changes only on a tap, so with fewer than two packages no card starts
     * highlighted. The listener is not called until the first tap.
     */
    private int selected = 1;
    private OnIdSelectListener idSelectListener;

    public VipListAdapter(Context context, List<GetVipList.DataBean.VipPackageBean> packages) {
        this.context = context;
        this.packages = packages;
    }

    public void setOnIdSelectListener(OnIdSelectListener idSelectListener) {
        this.idSelectListener = idSelectListener;
    }

    public interface OnIdSelectListener {
        void onIdSelected(String id);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        GetVipList.DataBean.VipPackageBean bean = packages.get(position);
        holder.titleView.setText(bean.getTitle());
        holder.moneyView.setText("¥" + bean.getMoney());
        holder.textView.setText(bean.getText());
        // Selected cards get white title, price and text on the selected background. Other cards
        // use the main text colour, with a separate money colour for the price.
        boolean isSelected = position == selected;
        holder.cardLayout.setBackgroundResource(isSelected ? R.drawable.money_card_selected : R.drawable.money_card_normal);
        int color = context.getResources().getColor(isSelected ? R.color.white : R.color.text_main);
        holder.titleView.setTextColor(color);
        holder.moneyView.setTextColor(isSelected ? color : context.getResources().getColor(R.color.text_money));
        holder.textView.setTextColor(color);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the holder's position now rather than the position
                // captured at bind time, so a recycled or moved holder still selects the right
                // package.
                selected = holder.getAdapterPosition();
                // Rebinding every card is what repaints both the card losing the selection and the
                // card gaining it.
                notifyDataSetChanged();
                if (idSelectListener != null) {
                    idSelectListener.onIdSelected(packages.get(selected).getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout cardLayout;
        private TextView titleView, moneyView, textView;

        ViewHolder(View itemView) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.ll_vip_card);
            titleView = itemView.findViewById(R.id.tv_vip_title);
            moneyView = itemView.findViewById(R.id.tv_vip_money);
            textView = itemView.findViewById(R.id.tv_vip_text);
        }
    }
}
