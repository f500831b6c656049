package com.android.launcher3.widgetcustom.recyclerviewhelper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical drag only, no swipe. Drags start only through startDrag, since long press is off.
 */
public class DragCallback extends ItemTouchHelper.Callback {

    private final ItemMoveListener listener;

    /**
     * Notified when a row moves to a new position.
     */
    public interface ItemMoveListener {
        /**
         * other may be null, because the adapter calls this itself for add/remove taps.
         */
        void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder other, int from, int to);
    }

    public DragCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        //disable dragging on header
        if (viewHolder instanceof HeaderViewHolder) {
            return 0;
        } else {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Off so rows move only from the handle's touch listener in the adapter.
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // Returns true on every call, so the listener must already have moved the row and notified
        // the adapter.
        listener.onItemMove(source, target, source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
        // Nothing goes above the first header: the rows under it are the shown cards.
        return target.getAdapterPosition() > 0;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Swiping is off (no swipe flags), so this is never called.
    }
}
