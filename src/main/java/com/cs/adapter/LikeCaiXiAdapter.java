/*
 * Lists GetZyList.DataBean.FoodBean entries as rows that toggle on click, with at most eight
 * checked at once. Per-position Boolean flags drive the look of each row, and a parallel list of
 * id strings mirrors the checked entries. A click flips the flag, updates the id list, tells the
 * OnSelectionListener which id changed and what is now checked, and refreshes the whole list.
 * Clicks work only on rows bound after setSelectionListener has supplied a listener.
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
import android.widget.Toast;

import com.cs.R;
import com.cs.entity.GetZyList;

import java.util.ArrayList;
import java.util.List;

public class LikeCaiXiAdapter extends RecyclerView.Adapter<LikeCaiXiAdapter.ApdaterViewHolder> {

    private Context context;
    private List<GetZyList.DataBean.FoodBean> items;
    /**
     * Indexed like items; the constructor fills it with false, once per item present at
     * construction.
     */
    private List<Boolean> selectedStates = new ArrayList<>();
    private LikeCaiXiAdapter.OnSelectionListener selectionListener;
    /**
     * Checked ids as strings, in click order. The listener receives this live list itself, not a
     * snapshot.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();

    /**
     * Reads items.size() right away, so items must be non-null here.
     */
    public LikeCaiXiAdapter(Context context, List<GetZyList.DataBean.FoodBean> items) {
        this.context = context;
        this.items = items;
        // 默认没有选择
        for (int i = 0; i < items.size(); i++) {
            selectedStates.add(false);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull LikeCaiXiAdapter.ApdaterViewHolder holder, final int position) {
        // 为选择监听器注册监听器
        if (selectionListener != null) {
            // Skipped entirely when no listener is set, so such rows ignore taps until rebound.
            // The handler keeps the bind-time position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 标记当前选择的item。然后更新
                    for (int i = 0; i < items.size(); i++) {
                        if (i == position) {
                            if (selectedStates.get(position)) {
                                // 如果当前选择的item已经被选择。那么第二次则为取消
                                selectedStates.contains("ture");
                                selectedStates.set(position,false);
                            } else {
                                // The limit check counts true flags one by one. With flags at
                                // positions 0 to 7 true, the eighth true flag makes the count 8,
                                // which is over 7: a toast shows and the handler returns, leaving
                                // the row unchecked and the listener not called.
                                int coutn = 0;
                                for (int t=0;t<selectedStates.size();t++){
                                    if (selectedStates.get(t)){
                                        coutn++;
                                        if(coutn>7){
                                            Toast.makeText(context,"最多选择8个选项",Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                }
                                selectedStates.set(position, true);
                            }
                        }
                    }
                    // The flag is already updated here, so true means the id was just added and
                    // false means it was just removed.
                    if(selectedStates.get(position)) {
                        selectedIds.add(String.valueOf(items.get(position).getId()));
                    }else {
                        // ArrayList.remove(Object) drops only the first equal string, so if two
                        // entries share an id, one copy stays.
                        selectedIds.remove(String.valueOf(items.get(position).getId()));
                    }

                    selectionListener.onSelectionChanged(items.get(position).getId(),selectedIds);
                    // Full refresh, so every row reflects its flag and is rewired with a fresh
                    // handler.
                    notifyDataSetChanged();
                }
            });
        }
        // 更新当前样式
        if (selectedStates.get(position)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            // The checked style shows the icon and applies this color resource; the else branch
            // hides the icon and applies the other color.
            holder.titleView.setTextColor(context.getResources().getColor(2131099759));                } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.titleView.setTextColor(context.getResources().getColor(2131099872));
        }
        // 更新标题显示
        holder.titleView.setText(items.get(position).getText());
    }
    /**
     * Call this before the list is first bound; rows bound earlier have no click handler.
     */
    public void setSelectionListener(LikeCaiXiAdapter.OnSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public LikeCaiXiAdapter.ApdaterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout for all rows, since viewType is ignored. It is not attached to the parent
        // here; RecyclerView attaches it.
        View view = LayoutInflater.from(context).inflate(2131492906, parent, false);
        return new LikeCaiXiAdapter.ApdaterViewHolder(view);
    }
    public class ApdaterViewHolder extends RecyclerView.ViewHolder {
        private ImageView checkIcon;
        private TextView titleView;

        public ApdaterViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder and reused across binds.
            this.checkIcon = itemView.findViewById(R.id.hook);
            this.titleView = itemView.findViewById(R.id.text);
        }
    }
    /**
     * selection is the clicked entry's id, and strings holds every checked id as text after the
     * change.
     */
    public interface OnSelectionListener {
        void onSelectionChanged(int selection, ArrayList<String> strings);
    }
}
