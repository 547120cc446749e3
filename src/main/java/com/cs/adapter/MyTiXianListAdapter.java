/*
 * Shows a list of payment records, or a single empty-state row when the list is empty.
 * getItemCount and getItemViewType choose the mode from the list size alone. An empty list gives
 * one row of type 0; otherwise each record gets one row of type 1. onCreateViewHolder inflates a
 * layout per type, and onBindViewHolder casts the holder back using the same type test, so each
 * holder class must stay paired with its type value.
 */
package com.cs.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.entity.GetTxListEntity;
import com.cs.utils.PublicUtils;
import com.tencent.qcloud.tim.uikit.R;

import java.util.List;

public class MyTiXianListAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate layouts and look up colors, and, in the empty row, as the Activity the
     * invite button closes.
     */
    private Context context = null;

    /**
     * Stored as passed. getItemCount and getItemViewType read its size on every call, so it must
     * be non-null.
     */
    private List<GetTxListEntity.DataBean.ListBean> withdrawList = null;

    public MyTiXianListAdapter(Context context, List<GetTxListEntity.DataBean.ListBean> withdrawList) {
        this.context = context;
        this.withdrawList = withdrawList;
    }

    @Override
    public int getItemCount() {
        // An empty list still shows one placeholder row
        if (withdrawList.size() == 0) {
            return 1;
        } else {
            return withdrawList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type ignores position. With 3 records every position is type 1; with none, the
        // single row is type 0.
        if (withdrawList.size() <= 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (1 == getItemViewType(position)) {
            String payment = withdrawList.get(position).getPayment();
            // Only these two payment values get an icon. Any other value returns here before any
            // text is set, so that row keeps whatever a reused holder last showed.
            if (payment.equals("wechat")) {
                ((ApdaterViewHolder) holder).paymentIcon.setImageResource(2131624045);
            } else if (payment.equals("alipay")) {
                ((ApdaterViewHolder) holder).paymentIcon.setImageResource(2131624061);
            } else {
                return;
            }
            String paymentText = withdrawList.get(position).getPaymentText();
            String ispayText = withdrawList.get(position).getIspayText();
            int cashfee = withdrawList.get(position).getCashfee();

            ApdaterViewHolder vh = (ApdaterViewHolder) holder;
            vh.paymentTextView.setText(paymentText);
            // Integer division by 100 drops the remainder, so a cashfee of 1999 shows as 19.
            vh.cashfeeView.setText(String.valueOf(cashfee /100));
            String addTime = PublicUtils.timedate(String.valueOf(withdrawList.get(position).getAddtime()));
            vh.timeView.setText(addTime);
            int ispay = withdrawList.get(position).getIspay();
            // For ispay 1, 2 and 3, the server-supplied ispayText is shown in a different fixed
            // color for each. Any other value leaves the status view unchanged.
            if (ispay == 1) {
                vh.statusView.setText(ispayText);
                vh.statusView.setTextColor(context.getResources().getColor(2131099876));
            } else if (ispay == 2) {
                vh.statusView.setText(ispayText);
                vh.statusView.setTextColor(context.getResources().getColor(2131099759));
            } else if (ispay == 3) {
                vh.statusView.setText(ispayText);
                vh.statusView.setTextColor(context.getResources().getColor(2131099674));
            } else {
                return;
            }
        } else {
            // Type 0 only occurs for an empty list, so this binds the single placeholder row with
            // a fixed prompt and button label.
            ViewHolder vh = (ViewHolder) holder;
            vh.emptyTextView.setText("您还没有获得收益，赶紧去邀请好友吧～");
            vh.inviteButton.setText("去邀请");
            vh.inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click closes the screen only when the context is an Activity; with any
                    // other Context it does nothing.
                    if (Activity.class.isInstance(context)) {
                        ((Activity) context).finish();
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 1 gets the record layout; every other value falls through to the placeholder
        // layout.
        if (1 == viewType) {
            View view = LayoutInflater.from(context).inflate(
                    2131493054, parent, false);
            return new ApdaterViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(
                2131493046, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holder for the empty-state row: the prompt text and the invite button.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private Button inviteButton;
        private TextView emptyTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            inviteButton = itemView.findViewById(R.id.bt_invitation);
            emptyTextView = itemView.findViewById(R.id.tv_invitation);
        }
    }

    /**
     * Holder for one record row: payment icon, payment text, amount, time and status.
     */
    public class ApdaterViewHolder extends RecyclerView.ViewHolder {
        private ImageView paymentIcon;
        private TextView paymentTextView;
        private TextView cashfeeView;
        private TextView timeView;
        private TextView statusView;

        public ApdaterViewHolder(View itemView) {
            super(itemView);
            paymentIcon = itemView.findViewById(R.id.img_payment);
            paymentTextView = itemView.findViewById(R.id.tv_payment_text);
            cashfeeView = itemView.findViewById(R.id.tv_cashfee);
            timeView = itemView.findViewById(R.id.tv_time);
            statusView = itemView.findViewById(R.id.tv_ispay_text);

        }
    }
}
