/*
 * Shows scenes in a swipe-menu recycler list where each row has a name, a drag handle and a remove
 * control. The adapter keeps the list it is given, and its view holders read adapter state through
 * the enclosing instance. Touching the handle asks the shared recycler view to start dragging that
 * row. Tapping remove passes the row's bound bean to the registered SortListener, which is read at
 * tap time, so it can be set before or after rows are bound.
 */
package com.tuya.smart.scene.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so getItemCount is 0 before setSceneList is called; setSceneList replaces it
     * rather than copying into it.
     */
    private List<SmartSceneBean> sceneList;
    private LayoutInflater inflater;
    private SwipeMenuRecyclerView recyclerView;
    private SortListener sortListener;

    public SceneSortAdapter( Context context, SwipeMenuRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        inflater = LayoutInflater.from(context);
        sceneList = new ArrayList<>();
    }

    public void setSceneList(List<SmartSceneBean> dataList) {
        // The caller's list is kept by reference, so later edits to it reach the screen only after
        // another notify call; the list must not be null, since getItemCount calls size on it.
        sceneList = dataList;
        notifyDataSetChanged();
    }

    public SmartSceneBean getSceneAt( int position) {
        //防止越界取值
        if (sceneList.size() > position) {
            return sceneList.get(position);
        }
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SortViewHolder(inflater.inflate(R.layout.scene_recycle_item_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SortViewHolder) holder).bind(sceneList.get(position));
    }

    @Override
    public int getItemCount() {
        return sceneList.size();
    }

    public class SortViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

        private TextView nameView;
        private ImageView sortButton;
        private View removeButton;

        @SuppressLint("ClickableViewAccessibility")
        public SortViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.scene_name);
            sortButton = itemView.findViewById(R.id.sort_btn);
            removeButton = itemView.findViewById(R.id.iv_remove);

            sortButton.setOnTouchListener(this);
            ViewUtil.preventRepeatedClick(removeButton, removeClickListener);

        }

        public void bind(SmartSceneBean bean) {
            nameView.setText(bean.getName());
            // The tag lets the shared remove listener know which scene to report, and it is reset
            // on every bind because holders are reused for other rows.
            removeButton.setTag(bean);
        }

        /**
         * Field initializers run after super(itemView) and before the rest of the constructor
         * body, so this listener already exists when the constructor registers it.
         */
        private View.OnClickListener removeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_remove) {
                    if (null != sortListener) {
                        sortListener.onItemRemove((SmartSceneBean) v.getTag());
                    }
                }
            }
        };

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                //start drag as soon as the sort handle is touched
                recyclerView.startDrag(this);
            }
            // Returning false leaves the touch unconsumed, so the handle's other touch handling
            // still runs.
            return false;
        }
    }

    public interface SortListener {
        void onItemRemove( SmartSceneBean bean);
    }

    public void setSortListener(SortListener listener) {
        this.sortListener = listener;
    }
}
