/*
 * Shows profession titles as a single-choice column whose selected row gets a highlight
 * background. Selection is kept in selectedStates, a list of flags parallel to professionList. The
 * constructor builds it with only the first entry selected, so the list must not change size
 * afterwards. A tap marks only the tapped position, redraws every row with notifyDataSetChanged,
 * then reports the position to the registered listener.
 */
package com.cs.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.entity.GetZyList;
import com.tencent.qcloud.tim.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class PostLeftZyAdapter extends
        RecyclerView.Adapter<PostLeftZyAdapter.ApdaterViewHolder> {

    private Context context = null;
    private List<GetZyList.DataBean.ProfessionBean> professionList = null;
    /**
     * One flag per profession, index-aligned with professionList. After construction exactly one
     * flag is true for a non-empty list, and there are none for an empty one.
     */
    private List<Boolean> selectedStates = new ArrayList<>();

    public PostLeftZyAdapter(Context context, List<GetZyList.DataBean.ProfessionBean> professionList) {
        this.context = context;
        this.professionList = professionList;
        // The first entry starts out selected
        for (int i = 0; i < professionList.size(); i++) {
            if (i == 0) {
                selectedStates.add(true);
            } else {
                selectedStates.add(false);
            }
        }
    }



    @Override
    public void onBindViewHolder(@NonNull ApdaterViewHolder holder, final int position) {

        // Taps are handled only if a listener was set before this bind; without one, rows cannot
        // change selection.
        if (positionClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedStates != null && selectedStates.size() > 0) {
                        // Example with 3 entries and a tap on position 2: the flags become false,
                        // false, true, and the full redraw moves the highlight.
                        for (int i = 0; i < professionList.size(); i++) {
                            if (i == position) {
                                selectedStates.set(i, true);
                            } else {
                                selectedStates.set(i, false);
                            }
                        }
                        notifyDataSetChanged();
                    }
                    positionClickListener.onPositionClick(position);
                }
            });
        }

        // The selected row gets a fixed color resource as its background; every other row gets
        // white.
        if (selectedStates.get(position)) {
            holder.backgroundView.setBackgroundColor(context.getResources().getColor(2131099759));
        } else {
            holder.backgroundView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        holder.titleView.setText(professionList.get(position).getTitle());

    }

    private OnPositionClickListener positionClickListener;

    public void setOnPositionClickListener(OnPositionClickListener positionClickListener) {
        this.positionClickListener = positionClickListener;
    }

    public interface OnPositionClickListener {
        void onPositionClick(int position);
    }

    @Override
    public int getItemCount() {
        return professionList.size();
    }

    @NonNull
    @Override
    public ApdaterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                2131492937, parent, false);
        return new ApdaterViewHolder(view);
    }

    public class ApdaterViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View backgroundView;

        public ApdaterViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(2131297060);
            backgroundView = itemView.findViewById(R.id.view);

        }
    }
}
