// Stand-in for the app maker's swipe-menu list.
package com.tuya.smart.uispecs.component.recyclerView.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with drag-to-reorder through an ItemTouchHelper. A drag starts only through
 * {@link #startDrag(ViewHolder)} (for example from a row's handle), not by long press. Each step
 * of a drag asks the {@link OnItemMoveListener}, which moves the data and notifies the adapter.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    /**
     * Told when a dragged row passes over another row.
     */
    public interface OnItemMoveListener {

        /**
         * Moves the item at fromPosition to toPosition (and calls the adapter's notifyItemMoved).
         *
         * @return true when the item was moved
         */
        boolean onItemMove(int fromPosition, int toPosition);
    }

    private final ItemTouchHelper itemTouchHelper;
    private OnItemMoveListener onItemMoveListener;

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder,
                                  @NonNull ViewHolder target) {
                return onItemMoveListener != null && onItemMoveListener.onItemMove(
                        viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
                // Swiping is off (no swipe directions).
            }
        });
        itemTouchHelper.attachToRecyclerView(this);
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        onItemMoveListener = listener;
    }

    /**
     * Starts dragging the given row; it follows the finger until released.
     */
    public void startDrag(ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }
}
