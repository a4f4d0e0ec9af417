package com.tuya.smart.scene.logs.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.SceneLogViewHolder;

/**
 * The scene execution log list. A row tap reports onItemClick; a tap on a failure label reports
 * onExecResultClick. The last row has no divider.
 */
public class LogsListAdapter extends RecyclerView.Adapter<SceneLogViewHolder> {

    private List<LogStatusBean> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * The rows shown, in order (the adapter's own list).
     */
    public List<LogStatusBean> getData() {
        return data;
    }

    /**
     * Replaces the rows with a copy of the given list (null gives no rows). Does not notify.
     */
    public void setData(List<LogStatusBean> list) {
        data = list == null ? new ArrayList<LogStatusBean>() : new ArrayList<>(list);
    }

    /**
     * Appends the given rows. Does not notify.
     */
    public void addData(List<LogStatusBean> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    @NonNull
    @Override
    public SceneLogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return SceneLogViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final SceneLogViewHolder holder, int position) {
        final LogStatusBean bean = data.get(position);
        holder.bind(bean, position == data.size() - 1, onItemClickListener);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition(), bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Clicks on the log rows.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int pos, LogStatusBean bean);

        /**
         * The failure label of a row was tapped.
         */
        void onExecResultClick(LogStatusBean bean);
    }
}
