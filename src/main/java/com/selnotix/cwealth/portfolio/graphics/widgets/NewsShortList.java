/*
 * Binds up to three entries into fixed rows of this layout. Each bind method walks the row ids in
 * order and fills the row from the entry at the same index. It gives every filled row one shared
 * click listener and hides rows past the end of the list. The news and notice paths are the same
 * apart from the entry type and the listeners used for the rows and the "more" link.
 */
package com.selnotix.cwealth.portfolio.graphics.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnotix.cwealth.bean.portfolio.News;
import com.selnotix.cwealth.bean.portfolio.Notice;
import com.selnotix.stock.R;

import java.util.List;

/**
 * The three newest news or notices of a stock under its chart, each a row (ll_news_item_1 to 3)
 * whose text views show the title and the time, plus a "more" link to the whole list. Rows
 * without an entry are hidden.
 */
public class NewsShortList extends LinearLayout {

	static final String TAG = NewsShortList.class.getSimpleName();

	/**
	 * Array order is display order: entry i goes to the row at index i, so a longer list shows
	 * only its first three entries.
	 */
	private static final int[] ITEM_IDS = {R.id.ll_news_item_1, R.id.ll_news_item_2, R.id.ll_news_item_3};

	public NewsShortList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Puts the texts into the row's text views in order (title, then time) and shows the row.
	 */
	private static void fillRow(View row, String title, String time) {
		// The row is made visible before it is filled, so a row hidden by an earlier, shorter bind
		// comes back.
		row.setVisibility(View.VISIBLE);
		if (!(row instanceof ViewGroup)) {
			return;
		}
		ViewGroup group = (ViewGroup) row;
		String[] texts = {title, time};
		int next = 0;
		// Only direct TextView children count: the first gets the title, the second the time, and
		// any others are left alone. Example: children ImageView, TextView, TextView put the title
		// in the second child and the time in the third.
		for (int i = 0; i < group.getChildCount() && next < texts.length; i++) {
			if (group.getChildAt(i) instanceof TextView) {
				((TextView) group.getChildAt(i)).setText(texts[next++]);
			}
		}
	}

	public void bindNews(Context context, String stockKey, NewsShortList list, List<News> news) {
		// One listener instance serves all three rows and holds the whole list.
		NewsItemClickListener itemListener = new NewsItemClickListener(list, context, news, stockKey);
		for (int i = 0; i < ITEM_IDS.length; i++) {
			View row = list.findViewById(ITEM_IDS[i]);
			// A layout without this row is skipped rather than treated as an error.
			if (row == null) {
				continue;
			}
			if (news != null && i < news.size()) {
				fillRow(row, news.get(i).title, news.get(i).time);
				row.setOnClickListener(itemListener);
			} else {
				// This branch also covers a null list, which hides all three rows.
				row.setVisibility(View.GONE);
			}
		}
		// The "more" listener is replaced on every bind, so it always carries the latest stockKey.
		View more = list.findViewById(R.id.tv_more);
		if (more != null) {
			more.setOnClickListener(new NewsMoreClickListener(list, context, stockKey));
		}
	}

	public void bindNotices(Context context, String stockKey, NewsShortList list, List<Notice> notices) {
		NoticeItemClickListener itemListener = new NoticeItemClickListener(list, context, notices, stockKey);
		for (int i = 0; i < ITEM_IDS.length; i++) {
			View row = list.findViewById(ITEM_IDS[i]);
			if (row == null) {
				continue;
			}
			if (notices != null && i < notices.size()) {
				fillRow(row, notices.get(i).title, notices.get(i).time);
				row.setOnClickListener(itemListener);
			} else {
				row.setVisibility(View.GONE);
			}
		}
		View more = list.findViewById(R.id.tv_more);
		if (more != null) {
			more.setOnClickListener(new NoticeMoreClickListener(list, context, stockKey));
		}
	}
}
