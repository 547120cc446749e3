/*
 * Shows options that pair a gold amount with a money amount as a single-choice list, where the
 * selected card gets a different background and white text. It keeps a list of selectedStates
 * flags parallel to moneyList, built once in the constructor with only the first option selected.
 * A tap selects only that option, redraws the rows and passes the option's rid to the listener.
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

import com.cs.entity.GetMoney;
import com.tencent.qcloud.tim.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class PostMoneyAdapter extends
        RecyclerView.Adapter<PostMoneyAdapter.ApdaterViewHolder> {

    private Context context = null;
    private List<GetMoney.DataBean.ListBean> moneyList = null;

    public PostMoneyAdapter(Context context, List<GetMoney.DataBean.ListBean> moneyList) {
        this.context = context;
        this.moneyList = moneyList;
        // The first entry starts out selected
        for (int i = 0; i < moneyList.size(); i++) {
            if (i == 0) {
                selectedStates.add(true);
            } else {
                selectedStates.add(false);
            }
        }
    }


    @Override
    public void onBindViewHolder(@NonNull ApdaterViewHolder holder, final int position) {
        // Taps are handled only if a listener was set before this bind; without one, the selection
        // cannot move.
        if (ridClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedStates != null && selectedStates.size() > 0) {
                        // Example with 4 options and a tap on position 1: the flags become false,
                        // true, false, false.
                        for (int i = 0; i < moneyList.size(); i++) {
                            if (i == position) {
                                selectedStates.set(i, true);
                            } else {
                                selectedStates.set(i, false);
                            }
                        }
                        notifyDataSetChanged();
                    }
                    // The listener receives the option's rid string, not its position.
                    ridClickListener.onRidClick(moneyList.get(position).getRid());
                    notifyDataSetChanged();
                }
            });
        }


        // Each amount is shown with a fixed unit suffix appended.
        holder.goldView.setText(moneyList.get(position).getGold() + "金币");
        holder.moneyView.setText(moneyList.get(position).getMoney() + "元");

        // The selected card uses one fixed drawable with white text. The others use another
        // drawable with a separate fixed color for each line.
        if (selectedStates.get(position)) {
            holder.cardLayout.setBackground(context.getResources().getDrawable(2131230849));
            holder.goldView.setTextColor(context.getResources().getColor(R.color.white));
            holder.moneyView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.cardLayout.setBackground(context.getResources().getDrawable(2131230844));
            holder.goldView.setTextColor(context.getResources().getColor(2131099872));
            holder.moneyView.setTextColor(context.getResources().getColor(2131099876));
        }
    }

    private OnRidClickListener ridClickListener;

    public void setOnRidClickListener(OnRidClickListener ridClickListener) {
        this.ridClickListener = ridClickListener;
    }

    public interface OnRidClickListener {
        void onRidClick(String rid);

    }

    @Override
    public int getItemCount() {
        return moneyList.size();
    }

    @NonNull
    @Override
    public ApdaterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                2131493052, parent, false);
        return new ApdaterViewHolder(view);
    }

    /**
     * Index-aligned with moneyList and built only in the constructor, so it must cover every
     * position that is bound later.
     */
    private List<Boolean> selectedStates = new ArrayList<>();

    public class ApdaterViewHolder extends RecyclerView.ViewHolder {
        private TextView goldView;
        private LinearLayout cardLayout;
        private TextView moneyView;

        public ApdaterViewHolder(View itemView) {
            super(itemView);
            goldView = itemView.findViewById(R.id.tv_post_money);
            cardLayout = itemView.findViewById(R.id.ll_card);
            moneyView = itemView.findViewById(R.id.tv_money);
        }
    }
}
