/*
 * Shows authors as selectable rows and tracks which ones are chosen, both as one flag per row and
 * as a list of selected author ids stored as strings. The constructor sizes selectedStates to
 * match authors, and the two lists must stay index-aligned. A row click flips that row's flag,
 * refuses a ninth selection, updates selectedIds, reports to the listener and redraws every row.
 * Click handlers are attached only if a listener exists when a row binds, so setSelectListener
 * should be called before the list is shown.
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

import com.cs.entity.GetZyList;

import java.util.ArrayList;
import java.util.List;

public class LikeZuoZheAdapter extends RecyclerView.Adapter<LikeZuoZheAdapter.ApdaterViewHolder> {
    private Context context;
    /**
     * One flag per author, at the same index as in authors. It is filled only in the constructor,
     * so rows added to authors later have no flag, and get(i) on them throws.
     */
    private List<Boolean> selectedStates = new ArrayList<>();
    private List<GetZyList.DataBean.AuthorBean> authors;
    /**
     * Holds author ids as decimal strings, in click order. The listener receives this same list
     * instance each time.
     */
    private ArrayList<String> selectedIds = new ArrayList<String>();
    private LikeZuoZheAdapter.OnSelectChangeListener selectListener;

    public interface OnSelectChangeListener {
        public void onSelectChanged(int position, ArrayList<String> selected);
    }

    /**
     * authors must be non-null. Every author starts unselected.
     */
    public LikeZuoZheAdapter(Context context, List<GetZyList.DataBean.AuthorBean> authors) {
        this.context = context;
        this.authors = authors;
        for (int i = 0; i < authors.size(); i++) {
            selectedStates.add(false);
        }
    }

    @NonNull
    @Override
    public ApdaterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(2131492906, viewGroup, false);
        return new LikeZuoZheAdapter.ApdaterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final LikeZuoZheAdapter.ApdaterViewHolder viewHolder, final int i) {
        // With no listener set, the row gets no click handler at all. A row bound before
        // setSelectListener stays unclickable until it is bound again.
        if (selectListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the pass where p equals i does any work, so the clicked row's flag is
                    // changed exactly once.
                    for (int p = 0; p < authors.size(); p++) {
                        if (p == i) {
                            if (selectedStates.get(i)) {
                                selectedStates.contains("ture");
                                selectedStates.set(i, false);
                            } else {
                                // Counts the flags that are already set. When the eighth set flag
                                // is found, eight rows are chosen, so the toast ("at most 8
                                // options") appears and the click returns before any state changes
                                // or any report. Example: with 8 flags true, count reaches 8 and
                                // the ninth pick is refused.
                                int count=0;
                                for (int j = 0; j < selectedStates.size(); j++) {
                                    if (selectedStates.get(j)){
                                        count++;
                                        if (count>7){
                                            Toast.makeText(context, "最多选择8个选项", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                }
                                selectedStates.set(i, true);
                            }
                        }
                    }
                    // Copies the new flag into selectedIds. remove drops the first equal string,
                    // so each id appears at most once while the flags and the list stay in step.
                    if (selectedStates.get(i)) {
                        selectedIds.add(String.valueOf(authors.get(i).getId()));
                    } else {
                        selectedIds.remove(String.valueOf(authors.get(i).getId()));
                    }
                    // The first argument is the author's id, not the row position.
                    selectListener.onSelectChanged(authors.get(i).getId(), selectedIds);
                    // Redraws every row so that each check icon and text color follows the new
                    // flags.
                    notifyDataSetChanged();
                }
            });
        }
        // Both branches set the icon and the color, so a recycled holder never keeps the previous
        // row's look.
        if (selectedStates.get(i)) {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
            viewHolder.titleText.setTextColor(context.getResources().getColor(2131099759));
        } else {
            viewHolder.checkIcon.setVisibility(View.GONE);
            viewHolder.titleText.setTextColor(context.getResources().getColor(2131099872));
        }
        viewHolder.titleText.setText(authors.get(i).getText());
    }

    @Override
    public int getItemCount() {
        return authors.size();
    }

    public class ApdaterViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private ImageView checkIcon;

        public ApdaterViewHolder(View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(2131296594);
            titleText = itemView.findViewById(2131297008);
        }
    }

    public void setSelectListener(LikeZuoZheAdapter.OnSelectChangeListener listener) {
        this.selectListener = listener;
    }
}
