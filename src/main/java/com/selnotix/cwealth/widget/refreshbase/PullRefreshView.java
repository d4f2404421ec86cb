/*
 * Stacks a header above a content view in a vertical LinearLayout and hides the header with a
 * negative top margin; pulling down moves that margin toward 0. onInterceptTouchEvent takes the
 * gesture away from the content once it becomes a downward drag at the content's top. onTouchEvent
 * then moves the header and picks the pull or release state. Lifting the finger either starts
 * refreshing and calls the listener, or hides the header again. While refreshing, every touch is
 * left to the content until onRefreshComplete.
 */
package com.selnotix.cwealth.widget.refreshbase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A view (list, scroll view) with a pull-down-to-refresh header above it. When the content is
 * scrolled to its top, pulling down reveals the header; letting go once the header is fully shown
 * enters the refreshing state and tells the RefreshListener. The owner ends it with
 * onRefreshComplete, finishRefresh or setRefreshing, each given whether the refresh succeeded.
 */
public abstract class PullRefreshView<T extends View> extends LinearLayout {

    /** The header moves half as far as the finger. */
    private static final float FRICTION = 2.0f;

    private final LoadingLayout headerLayout;
    private final T refreshableView;
    private RefreshListener<T> refreshListener;
    private final int touchSlop;
    /**
     * Measured height of the header, 0 until the first size change; setHeaderOffset counts from
     * it.
     */
    private int headerHeight;
    /**
     * Y of the latest down event, from which every drag distance is measured.
     */
    private float downY;
    /**
     * Set once the finger has moved down past touchSlop while the content was at its top. Cleared
     * on down, up, cancel and completion.
     */
    private boolean dragging;
    private boolean refreshing;

    public PullRefreshView(Context context) {
        this(context, null);
    }

    public PullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Called from the constructor before a subclass's own fields are initialized, so
        // implementations must not rely on those fields.
        refreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 gives the content all the space left below the header.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Creates the content view (without the attributes of this container). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the content shows its first line, so a pull down may start. */
    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return refreshableView;
    }

    public LoadingLayout getHeaderLoadingLayout() {
        return headerLayout;
    }

    public void setOnRefreshListener(RefreshListener<T> listener) {
        refreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends the refreshing state after a load: true when it succeeded, false when it failed. */
    public void setRefreshing(boolean success) {
        onRefreshComplete(success);
    }

    /** Shows the refreshing header without telling the listener. */
    private void startRefreshing() {
        refreshing = true;
        headerLayout.setState(LoadingLayout.State.REFRESHING);
        // An offset of the full header height means a top margin of 0, so the header is fully
        // shown.
        setHeaderOffset(headerHeight);
    }

    /** Ends the refreshing state and hides the header. */
    public void onRefreshComplete(boolean success) {
        refreshing = false;
        dragging = false;
        headerLayout.setState(LoadingLayout.State.RESET);
        setHeaderOffset(0);
    }

    public void finishRefresh(boolean success) {
        onRefreshComplete(success);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The header's measured height is only known after a measure pass, which is why it is read
        // here.
        int height = headerLayout.getMeasuredHeight();
        if (height != headerHeight) {
            headerHeight = height;
            // Posted so the margin changes after the current layout pass. Example: if
            // startRefreshing ran while headerHeight was still 0, the margin was 0, and this keeps
            // it at 0 with the real height.
            post(new Runnable() {
                @Override
                public void run() {
                    setHeaderOffset(refreshing ? headerHeight : 0);
                }
            });
        }
    }

    /** Shows offset pixels of the header (0 hides it). */
    private void setHeaderOffset(int offset) {
        LayoutParams params = (LayoutParams) headerLayout.getLayoutParams();
        // Example with headerHeight 120: offset 0 gives -120 (hidden), 60 gives -60 (half shown),
        // and 120 gives 0.
        int margin = offset - headerHeight;
        // Skipping an equal margin avoids a layout request for each move event that lands on the
        // same offset.
        if (params.topMargin != margin) {
            params.topMargin = margin;
            headerLayout.setLayoutParams(params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Without a listener there is no pull at all.
        if (refreshing || refreshListener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward moves count; the content keeps upward and short moves.
                if (event.getY() - downY > touchSlop && isReadyForPullDown()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture away from the content and sends it to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing || refreshListener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Claiming the down only at the top is what lets the later moves reach this view.
                return isReadyForPullDown();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && event.getY() - downY > touchSlop && isReadyForPullDown()) {
                    dragging = true;
                }
                if (dragging) {
                    // Half the finger distance, never below 0. A 300 px drag gives 150, which is
                    // past a 120 px header, so the state becomes RELEASE_TO_REFRESH.
                    int offset = Math.max(0, (int) ((event.getY() - downY) / FRICTION));
                    setHeaderOffset(offset);
                    headerLayout.setState(offset >= headerHeight ? LoadingLayout.State.RELEASE_TO_REFRESH
                            : LoadingLayout.State.PULL_TO_REFRESH);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_CANCEL is handled like a lift, so a cancelled drag past the header also
                // starts a refresh.
                if (dragging) {
                    dragging = false;
                    if (headerLayout.getState() == LoadingLayout.State.RELEASE_TO_REFRESH) {
                        // The header is fully shown before the listener runs, so a listener that
                        // completes at once hides it again.
                        startRefreshing();
                        refreshListener.onPullDownToRefresh(this);
                    } else {
                        // Released short of the full header, it goes back to hidden without a
                        // refresh.
                        onRefreshComplete(false);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
