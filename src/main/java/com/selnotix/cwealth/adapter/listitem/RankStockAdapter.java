/*
 * Holds a ranking's stocks and redraws them under two kinds of update. updateData either swaps the
 * whole list and redraws at once, or writes the received stocks into their current rows and
 * redraws only when one of those rows is on screen. The list view keeps the adapter informed
 * through setVisibleRange and setScrolling. refresh reads both and turns a redraw during a scroll
 * into one pending redraw, which setScrolling issues when scrolling ends. The right-hand column's
 * text is picked from rankId by rankValueOf.
 */
package com.selnotix.cwealth.adapter.listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.bean.portfolio.Stock;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜列表：名称代码、最新价、涨跌额和本榜的排序值（涨跌幅、5分钟涨速、换手率或量比）。
 * 整表替换立即刷新；局部刷新只替换收到的行，列表滑动时暂不重绘，停止后再重绘。rankType 不影响显示。
 */
public class RankStockAdapter extends BaseAdapter {

    private final Context context;
    private List<Stock> stocks;
    private final String rankId;

    /**
     * Inclusive bounds of the rows on screen. Both start at 0, so before the first setVisibleRange
     * call only row 0 counts as visible.
     */
    private int visibleFirst;
    private int visibleLast;
    private boolean scrolling;
    /**
     * Set by refresh during a scroll. Any number of deferred updates collapse into this one flag
     * and a single notifyDataSetChanged.
     */
    private boolean pendingRefresh;

    public RankStockAdapter(Context context, List<Stock> stocks, String rankId, String rankType) {
        this.context = context;
        // A null list becomes an empty one, so getCount and the indexOf in updateData never meet
        // null.
        this.stocks = stocks != null ? stocks : new ArrayList<Stock>();
        this.rankId = rankId;
    }

    /**
     * partial false replaces the rows (mode 0 first load, 1 refresh, 2 load more, 5 sorted);
     * partial true (mode 3 scroll refresh, 4 auto refresh) puts each received stock in place of
     * the row with the same key; the list is redrawn only when one of them is on screen.
     */
    public void updateData(List<Stock> list, boolean partial, int mode) {
        // A null update leaves the current rows as they are, in both modes.
        if (list == null) {
            return;
        }
        if (!partial) {
            // The passed list itself is kept, so later partial updates write into the caller's
            // list through set.
            stocks = list;
            notifyDataSetChanged();
            return;
        }
        boolean visibleChanged = false;
        for (Stock stock : list) {
            // indexOf matches by Stock.equals and returns only the first hit. A stock with no
            // match is dropped, never appended, so a partial update never changes the row count.
            int position = stocks.indexOf(stock);
            if (position >= 0) {
                stocks.set(position, stock);
                // Example: with rows 3 to 10 on screen, an update at row 10 triggers a redraw. One
                // at row 11 only changes the data, which shows when that row is next bound.
                if (position >= visibleFirst && position <= visibleLast) {
                    visibleChanged = true;
                }
            }
        }
        if (visibleChanged) {
            refresh();
        }
    }

    /** 当前可见的数据行（不含表头） */
    public void setVisibleRange(int first, int last) {
        this.visibleFirst = first;
        this.visibleLast = last;
    }

    /** 滑动中不刷新列表，停止滑动后补上被推迟的刷新 */
    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
        // Only a switch to not scrolling with a held redraw notifies. Calling this with false and
        // nothing pending does nothing.
        if (!scrolling && pendingRefresh) {
            pendingRefresh = false;
            notifyDataSetChanged();
        }
    }

    private void refresh() {
        if (scrolling) {
            pendingRefresh = true;
        } else {
            notifyDataSetChanged();
        }
    }

    /** 本榜排序值的文字：rank 2 是5分钟涨速，3 换手率，4 量比，其他为涨跌幅 */
    private String rankValueOf(Stock stock) {
        // Comparing from the literal side means a null rankId throws nothing and falls through to
        // the change percent default.
        if ("2".equals(rankId)) {
            return NumberFormatter.formatChange(stock.five_min_updown_percent) + "%";
        } else if ("3".equals(rankId)) {
            return NumberFormatter.formatPrice(Float.valueOf(stock.hs)) + "%";
        } else if ("4".equals(rankId)) {
            return NumberFormatter.formatPrice(Float.valueOf(stock.lb));
        }
        return NumberFormatter.formatChange(stock.updown_percent) + "%";
    }

    @Override
    public int getCount() {
        return stocks.size();
    }

    @Override
    public Object getItem(int position) {
        return stocks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row; every text and colour below is set again for the current stock.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_rank_stock, null);
        }
        Stock stock = stocks.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(stock.name);
        ((TextView) convertView.findViewById(R.id.tv_stock_value)).setText(stock.code);
        TextView priceView = (TextView) convertView.findViewById(R.id.tv_price);
        TextView amountView = (TextView) convertView.findViewById(R.id.tv_amount);
        TextView ratioView = (TextView) convertView.findViewById(R.id.tv_ratio);
        priceView.setText(NumberFormatter.formatPrice(Float.valueOf(stock.price)));
        amountView.setText(NumberFormatter.formatChange(stock.updown_price));
        ratioView.setText(rankValueOf(stock));
        // The ranking column takes the same colour as the price, chosen by the sign of
        // updown_percent whatever the column shows; zero counts as up.
        int color = context.getResources().getColor(stock.updown_percent >= 0 ? R.color.up_color : R.color.down_color);
        priceView.setTextColor(color);
        amountView.setTextColor(color);
        ratioView.setTextColor(color);
        return convertView;
    }
}
