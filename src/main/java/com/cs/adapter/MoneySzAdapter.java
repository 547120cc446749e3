/*
 * Lists price options as text rows and reports the tapped option to an OnMoneySelectListener. Each
 * label adds a per-minute coin unit to the item string, while the listener receives the bare
 * string without that suffix. Click handlers are attached only if the listener is set before the
 * row binds.
 */
package com.cs.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class MoneySzAdapter extends RecyclerView.Adapter<MoneySzAdapter.ApdaterViewHolder> {
    private Context context;
    private List<String> items;
    private OnMoneySelectListener selectListener;

    public interface OnMoneySelectListener {
        public void onMoneySelected(String money);
    }

    public MoneySzAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ApdaterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(2131493053, viewGroup, false);
        return new ApdaterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ApdaterViewHolder viewHolder, final int position) {
        // For example, the item "5" shows as "5币/分钟", meaning coins per minute.
        viewHolder.amountText.setText(items.get(position)+"币/分钟");
        if (selectListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // Uses the position captured at bind time, so it reports the string that was at
                   // that index when the row bound.
                   selectListener.onMoneySelected(items.get(position));
                }
            });
        }
    }

    public void setSelectListener(MoneySzAdapter.OnMoneySelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ApdaterViewHolder extends RecyclerView.ViewHolder {
        private TextView amountText;

        public ApdaterViewHolder(View itemView) {
            super(itemView);
            amountText = itemView.findViewById(2131297064);
        }
    }
}
