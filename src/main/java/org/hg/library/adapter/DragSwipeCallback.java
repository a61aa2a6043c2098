/*
 * An ItemTouchHelper callback that reorders or removes entries of a list and tells the given
 * adapter. Grid layouts allow dragging in all four directions and no swipe, while other layouts
 * allow vertical drag and a left swipe. Both long-press drag and view swipe are turned off, so
 * gestures only begin when the caller starts them through ItemTouchHelper.
 */
package org.hg.library.adapter;

import android.content.Context;
import android.os.Vibrator;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import java.util.List;

/**
 * 移动Item位置
 * <pre>
 * 可以是
 *  1. 拖动
 *  2. 侧滑
 * </pre>
 */
public class DragSwipeCallback extends ItemTouchHelper.Callback {

    /**
     * Indexes are taken straight from adapter positions, so this list must line up one-to-one with
     * the adapter's positions; headers ahead of the data would shift them.
     */
    private List items;
    private RecyclerView.Adapter wrappedAdapter;
    private Context context;

    public DragSwipeCallback(Context context, RecyclerView.Adapter wrappedAdapter, List items) {
        this.context = context;
        this.wrappedAdapter = wrappedAdapter;
        this.items = items;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        int swipeFlags;
        // 网格布局可向上下左右拖动；列表只可上下拖动，并可向左侧滑
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // 15 is UP|DOWN|LEFT|RIGHT in ItemTouchHelper's direction flags.
            dragFlags = 15;
            swipeFlags = 0;
        } else {
            // 3 is UP|DOWN for dragging and 4 is LEFT for swiping.
            dragFlags = 3;
            swipeFlags = 4;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * 滑动到头时，删除
     *
     * @param viewHolder
     * @param i
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // The swiped row's adapter position is used as the list index, and the removal is reported
        // for that same position.
        int position = viewHolder.getAdapterPosition();
        items.remove(position);
        wrappedAdapter.notifyItemRemoved(position);

    }

    /**
     * 震动反馈
     *
     * @param viewHolder
     * @param actionState
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // After the superclass handles the change, entering the drag state makes the device
        // vibrate for 70 ms.
        super.onSelectedChanged(viewHolder, actionState);
        // 2：拖动状态
        if (actionState == 2) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(70);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder origin, RecyclerView.ViewHolder target) {
        // Moves between different view types, such as a header and a data row, are refused.
        if (origin.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // Notify the adapter of the move
        int oldPosition = origin.getAdapterPosition();
        int targetPosition = target.getAdapterPosition();

        // Removing and then inserting at the target shifts the items between them, e.g. moving 0
        // to 2 in [A,B,C] gives [B,C,A].
        Object data = items.remove(oldPosition);
        items.add(targetPosition, data);
        wrappedAdapter.notifyItemMoved(oldPosition, targetPosition);
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }


}
