/*
 * Shows a coin transaction log, or a single placeholder row when the log is empty. The view type
 * is 1 for every row when entries exist and 0 otherwise, and that number selects both the inflated
 * layout and the holder cast in onBindViewHolder. Each entry shows its title, a signed coin amount
 * colored by direction and a formatted time. The placeholder's button opens Post_Money and then
 * closes the current screen.
 */
package com.cs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cs.activity.Post_Money;
import com.cs.entity.GetMoneyLog;
import com.cs.utils.PublicUtils;

import java.util.List;

public class MyMoneyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<GetMoneyLog.DataBean.ListBean> items;

    public MyMoneyListAdapter(Context context, List<GetMoneyLog.DataBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    // An empty list still shows one placeholder row
    @Override
    public int getItemCount() {
        if (items.size() == 0) {
            return 1;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (items.size() > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int itemViewType = getItemViewType(position);
        if (1 == itemViewType) {
            ApdaterViewHolder holder = (ApdaterViewHolder) viewHolder;
            holder.titleText.setText(items.get(position).getTitle());
            // act picks the sign and color. A value of 1 shows income as "+N金币" (gold coins) and 2
            // shows spending as "-N金币"; for example, act 2 with money 30 gives "-30金币".
            int act = items.get(position).getAct();
            if (act == 1) {
                holder.amountText.setText("+" + items.get(position).getMoney() + "金币");
                holder.amountText.setTextColor(context.getResources().getColor(2131099674));
            } else {
                // Any act other than 1 or 2 leaves the amount text and color as they were, either
                // from the recycled holder or from the layout on a new holder.
                if (act == 2) {
                    holder.amountText.setText("-" + items.get(position).getMoney() + "金币");
                    holder.amountText.setTextColor(context.getResources().getColor(2131099722));
                }
            }

            String time = PublicUtils.timedate(String.valueOf(items.get(position).getAddtime()));
            holder.timeText.setText(time);
        } else {
            // The placeholder holder only binds the button, so its text is whatever the layout
            // supplies.
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Post_Money is started before finish, so the new screen opens while the
                    // current Activity closes. With a non-Activity context, only the start
                    // happens.
                    Intent intent = new Intent(context, Post_Money.class);
                    context.startActivity(intent);
                    if (Activity.class.isInstance(context)) {
                        ((Activity) context).finish();
                    }

                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        if (1 == i) {
            view = LayoutInflater.from(context).inflate(2131493045, viewGroup, false);
            return new ApdaterViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(2131493046, viewGroup, false);
            return new ViewHolder(view);
        }
    }

    public class ApdaterViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView amountText;
        private TextView timeText;

        public ApdaterViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(2131297102);
            amountText = itemView.findViewById(2131297064);
            timeText = itemView.findViewById(2131297097);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private Button actionButton;

        public ViewHolder(View itemView) {
            super(itemView);
            actionButton = itemView.findViewById(2131296336);
        }
    }
}
