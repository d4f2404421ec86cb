// Stand-in for DragSortListView: a ListView whose rows can be dragged to a new place. A long press
// on a row picks it up and lifting the finger over another row drops it there; the DropListener
// then gets both adapter positions (headers not counted) and reorders the data itself. drop() and
// remove() perform the same reports from code.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

public class DragSortListView extends ListView {

    /** Told that the row at from was dropped at to. */
    public interface DropListener {
        void a(int from, int to);
    }

    /** Told that the row at which was removed (flung out of the list). */
    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener dropListener;
    private RemoveListener removeListener;
    private boolean dragEnabled = true;
    /** List position of the row being dragged, or INVALID_POSITION. */
    private int dragPosition = INVALID_POSITION;
    private int deletePosition = INVALID_POSITION;
    private final GestureDetector gestureDetector;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                startDrag(pointToPosition((int) e.getX(), (int) e.getY()));
            }
        });
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        this.removeListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
        if (!enabled) {
            dragPosition = INVALID_POSITION;
        }
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /**
     * Drops the row at adapter position from at adapter position to, as a drag does. Returns
     * false, reporting nothing, when dragging is disabled.
     */
    public boolean drop(int from, int to) {
        if (!dragEnabled) {
            return false;
        }
        if (dropListener != null) {
            dropListener.a(from, to);
        }
        return true;
    }

    /**
     * Marks the row at position as showing its delete button (one row at a time) and redraws the
     * rows; the adapter reads the mark with getDeletePosition.
     */
    public void showDelete(int position) {
        deletePosition = position;
        invalidateViews();
    }

    public void hideDelete() {
        deletePosition = INVALID_POSITION;
        invalidateViews();
    }

    public boolean isDeleteShown() {
        return deletePosition != INVALID_POSITION;
    }

    public int getDeletePosition() {
        return deletePosition;
    }

    /** Removes the row at adapter position which, as flinging it out does. */
    public boolean remove(int which) {
        if (!dragEnabled) {
            return false;
        }
        if (removeListener != null) {
            removeListener.remove(which);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragPosition != INVALID_POSITION) {
            return true;
        }
        if (dragEnabled) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition != INVALID_POSITION) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP) {
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                int from = dragPosition - getHeaderViewsCount();
                dragPosition = INVALID_POSITION;
                int count = getAdapter() == null ? 0 : getCount() - getHeaderViewsCount() - getFooterViewsCount();
                int to = target == INVALID_POSITION ? -1 : target - getHeaderViewsCount();
                if (to < 0) {
                    // lifted outside the rows: the nearer end of the list
                    to = ev.getY() < getHeight() / 2f ? 0 : count - 1;
                } else if (to >= count) {
                    to = count - 1;
                }
                drop(from, to);
            } else if (action == MotionEvent.ACTION_CANCEL) {
                dragPosition = INVALID_POSITION;
            }
            return true;
        }
        if (dragEnabled) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    private void startDrag(int position) {
        int first = getHeaderViewsCount();
        int count = getAdapter() == null ? 0 : getCount() - first - getFooterViewsCount();
        if (!dragEnabled || position < first || position - first >= count) {
            return;
        }
        // Picking up a row only cancels the list's own touch handling. No floating copy of the row
        // follows the finger and the other rows do not shift, as they do in the library; the move
        // is reported only when the finger lifts.
        dragPosition = position;
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }
}
