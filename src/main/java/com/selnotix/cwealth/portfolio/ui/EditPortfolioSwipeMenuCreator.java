/*
 * Builds the swipe menu for each portfolio row: a single delete entry with a fixed background
 * colour, fixed width and white title text.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.selnotix.cwealth.util.DisplayUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

class EditPortfolioSwipeMenuCreator implements SwipeMenuCreator {
	final EditPortfolioActivity_bak activity;

	EditPortfolioSwipeMenuCreator(EditPortfolioActivity_bak editPortfolioActivity) {
		activity = editPortfolioActivity;
	}

	@Override
	public void create(SwipeMenu menu) {
		// The item is built with the application context, while the activity supplies the display
		// metrics and resources.
		SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
		// set item background
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3f, 0x25)));
		// set item width
		deleteItem.setWidth(DisplayUtils.dpToPx(activity, 75));
		// set item title
		deleteItem.setTitle("删除");
		// set item title fontsize
		deleteItem.setTitleSize(activity.getResources().getIntArray(R.array.delete_size)[0]);
		Logger2.info(EditPortfolioActivity_bak.logTag,
				"textSize = " + DisplayUtils.dpToPx(activity, 9));
		// set item title font color
		deleteItem.setTitleColor(Color.WHITE);
		// add to menu
		menu.addMenuItem(deleteItem);
	}
}
