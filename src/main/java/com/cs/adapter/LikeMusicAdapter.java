/*
 * Presents GetZyList.DataBean.MusicBean entries as rows that toggle between checked and unchecked,
 * allowing no more than eight checked. A Boolean per position holds each row's state, and a string
 * list of ids tracks the checked entries. On a click the handler flips the state, edits the id
 * list, notifies OnSelectionListener with the clicked id and the list, and refreshes all rows so
 * the icons and colors follow. The listener has to exist when rows are bound, since handlers are
 * attached only then.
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

public class LikeMusicAdapter extends RecyclerView.Adapter<LikeMusicAdapter.ApdaterViewHolder> {


    private Context context;
    private List<GetZyList.DataBean.MusicBean> items;
    /**
     * Same length and order as items when the adapter is built. The constructor adds false once
     * per item.
     */
    private List<Boolean> selectedStates = new ArrayList<>();
    private LikeMusicAdapter.OnSelectionListener selectionListener;
    /**
     * String ids of checked rows, added on check and removed on uncheck. Handed to the listener as
     * the same object each time.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();

    /**
     * items.size() is read immediately, so a null list fails here.
     */
    public LikeMusicAdapter(Context context, List<GetZyList.DataBean.MusicBean> items) {
        this.context = context;
        this.items = items;
        // 默认没有选择
        for (int i = 0; i < items.size(); i++) {
            selectedStates.add(false);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull LikeMusicAdapter.ApdaterViewHolder holder, final int position) {
        // 为选择监听器注册监听器
        if (selectionListener != null) {
            // No listener means no handler, and such a row stays inert until it is rebound. Each
            // handler remembers the position it was bound with.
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
                                // Guards the eight-item cap. For example, with eight rows checked
                                // the loop reaches its eighth true flag, count becomes 8 > 7, a
                                // toast appears and the method returns before the flag is set.
                                // With seven checked, the count ends at 7 and the new row is
                                // checked.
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
                    // The flag now holds the new state, which decides whether the id is appended
                    // or its first equal string is removed.
                    if(selectedStates.get(position)) {
                        selectedIds.add(String.valueOf(items.get(position).getId()));
                    }else {
                        selectedIds.remove(String.valueOf(items.get(position).getId()));
                    }

                    selectionListener.onSelectionChanged(items.get(position).getId(),selectedIds);
                    // Redraws every row, so the state shown everywhere matches the flags.
                    notifyDataSetChanged();
                }
            });
        }
        // 更新当前样式
        if (selectedStates.get(position)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            // Checked rows get the visible icon and this color resource. Unchecked rows get GONE,
            // so the icon leaves no gap, and the other color.
            holder.titleView.setTextColor(context.getResources().getColor(2131099759));                } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.titleView.setTextColor(context.getResources().getColor(2131099872));
        }
        // 更新标题显示
        holder.titleView.setText(items.get(position).getText());
    }
    /**
     * Needs to be set before rows bind for them to accept clicks.
     */
    public void setSelectionListener(LikeMusicAdapter.OnSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public LikeMusicAdapter.ApdaterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout for all rows regardless of viewType; the view is returned unattached for
        // RecyclerView to add.
        View view = LayoutInflater.from(context).inflate(2131492906, parent, false);
        return new LikeMusicAdapter.ApdaterViewHolder(view);
    }
    public class ApdaterViewHolder extends RecyclerView.ViewHolder {
        private ImageView checkIcon;
        private TextView titleView;

        public ApdaterViewHolder(View itemView) {
            super(itemView);

            // Both views are found once here and reused on each bind.
            this.checkIcon = itemView.findViewById(R.id.hook);
            this.titleView = itemView.findViewById(R.id.text);
        }
    }
    /**
     * Gets the clicked id and every checked id as a string; a click refused by the cap does not
     * trigger it.
     */
    public interface OnSelectionListener {
        void onSelectionChanged(int selection,ArrayList<String> strings);
    }
}
