// Stand-in for SwipeMenuListView: a ListView whose rows carry a menu of buttons (built by the
// SwipeMenuCreator) that a leftward swipe on the row shows and a rightward swipe hides. A tap on a
// button reaches the OnMenuItemClickListener with the row's adapter position (headers not counted)
// and the button's index; when the listener returns false the menu closes.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private MenuAdapter menuAdapter;
    /** Adapter position of the row whose menu is shown, or -1. */
    private int openPosition = -1;

    private final int touchSlop;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openPosition = -1;
        menuAdapter = adapter == null ? null : new MenuAdapter(adapter);
        super.setAdapter(menuAdapter);
    }

    /** Shows the menu of the row at adapter position (closing any other), as a leftward swipe does. */
    public void openMenu(int position) {
        openPosition = position;
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    /** Opens the menu of the row at list position (header rows counted), as a swipe does. */
    public void smoothOpenMenu(int listPosition) {
        // This opens at once and for any position, on screen or not. The library's smoothOpenMenu
        // animates, and acts only on a row currently visible.
        openMenu(listPosition - getHeaderViewsCount());
    }

    public void closeMenu() {
        openMenu(-1);
    }

    /**
     * Taps button index of the menu of the row at adapter position, as a swipe then a tap on the
     * button does. Returns what the listener returned (false without a listener).
     */
    public boolean clickMenuItem(int position, int index) {
        SwipeMenu menu = buildMenu();
        if (index < 0 || index >= menu.items.size()) {
            throw new IndexOutOfBoundsException("menu of row " + position + " has no item " + index);
        }
        boolean keepOpen = false;
        if (onMenuItemClickListener != null) {
            keepOpen = onMenuItemClickListener.onMenuItemClick(position, menu, index);
        }
        if (!keepOpen && openPosition == position) {
            closeMenu();
        }
        return keepOpen;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTracking(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            // take the gesture from the row's own views
            swiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            startTracking(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            if (!swiping && isHorizontalSwipe(ev)) {
                swiping = true;
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            if (swiping) {
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (swiping) {
                swiping = false;
                int position = downPosition - getHeaderViewsCount();
                // Any horizontal swipe past the touch slop opens the menu when it ends left of
                // where it began. The library opens only when the swipe passes half the menu's
                // width or is a fling, and otherwise springs back closed.
                if (ev.getX() < downX) {
                    openMenu(position);
                } else if (openPosition == position) {
                    closeMenu();
                }
                return true;
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        return downPosition != INVALID_POSITION && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
    }

    private void startTracking(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downPosition = pointToPosition((int) downX, (int) downY);
        int first = getHeaderViewsCount();
        if (downPosition < first || menuAdapter == null || downPosition - first >= menuAdapter.getCount()) {
            downPosition = INVALID_POSITION;
        }
        swiping = false;
    }

    private SwipeMenu buildMenu() {
        SwipeMenu menu = new SwipeMenu(getContext());
        if (menuCreator != null) {
            menuCreator.create(menu);
        }
        return menu;
    }

    private View buildMenuView(final SwipeMenu menu, final int position) {
        LinearLayout menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.title);
            if (item.titleSize > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            }
            button.setTextColor(item.titleColor);
            button.setBackground(item.background);
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keepOpen = onMenuItemClickListener != null
                            && onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) {
                        closeMenu();
                    }
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return menuView;
    }

    /** Wraps each row of the app's adapter in a horizontal layout: the row, then its menu. */
    private class MenuAdapter extends android.widget.BaseAdapter {
        private final ListAdapter wrapped;

        MenuAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
            wrapped.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return wrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            return wrapped.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return wrapped.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return wrapped.hasStableIds();
        }

        @Override
        public boolean isEnabled(int position) {
            return wrapped.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return wrapped.areAllItemsEnabled();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // the row is rebuilt around the wrapped adapter's view; only that view is recycled
            View oldContent = null;
            // A new wrapper row is built on every call and only the content view is reused. The
            // library keeps the recycled row layout itself and closes its menu.
            if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == 2) {
                LinearLayout old = (LinearLayout) convertView;
                oldContent = old.getChildAt(0);
                old.removeAllViews();
            }
            View content = wrapped.getView(position, oldContent, parent);
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            View menuView = buildMenuView(buildMenu(), position);
            // The menu simply turns visible or gone, with no slide. The library animates it in and
            // out.
            menuView.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
            row.addView(menuView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return row;
        }
    }
}
