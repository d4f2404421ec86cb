/*
 * Shows the watch list in a swipe-menu list for editing. onCreate adds a header view, plus a
 * swipe-menu creator and a menu-item click listener that both hold this activity. Each onResume
 * reloads the list from UserSettingsManager in reverse stored order. The adapter is created on the
 * first non-empty refresh and gets new data after that. deleteItem removes an item from the stored
 * list and refreshes, so the screen follows the stored state.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.selnotix.cwealth.adapter.portfolio.PortfolioSwipeAdapter;
import com.selnotix.cwealth.bean.portfolio.StockStareItem;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.ui.BaseActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.List;

public class EditPortfolioActivity_bak extends BaseActivity implements View.OnClickListener {
	
	final static String logTag = EditPortfolioActivity_bak.class.getSimpleName();
	
	SwipeMenuListView listView;
	
	/**
	 * ListView positions count header views too, so this records the offset; it becomes 1 in
	 * onCreate.
	 */
	int headerCount = 0;
	List<StockStareItem> items = new ArrayList<StockStareItem>();
	
	private View contentView;
	private LinearLayout emptyView;
	private LinearLayout listHeader;
	
	private PortfolioSwipeAdapter adapter;
	
	private void setupAdapter(){
		adapter = new PortfolioSwipeAdapter(this,items);
		adapter.setSwipeCallback(new EditPortfolioSmoothOpenListener(this));

		listView.setAdapter(adapter);
	}
	
	/**
	 * The header is inside the list view, so hiding the list hides the header with it.
	 */
	private void showEmptyState(){
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}
	
	private void showListState(){
		listView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}
	
	private void refresh(){
		// the stored list is kept oldest first, show newest first
		List<StockStareItem> listFromUsm = UserSettingsManager.getInstance().getStockStareList();
		items.clear();
		// A stored order of A, B, C is shown as C, B, A.
		for (int i=listFromUsm.size()-1;i>=0;i--){
			items.add(listFromUsm.get(i));
		}
		
		if (items.size() < 1){
			showEmptyState();
		} else {
			showListState();
			// The adapter is only built once a non-empty list has been loaded; later refreshes
			// pass the refilled list to setData.
			if (adapter != null){
				adapter.setData(items);
			} else {
				setupAdapter();
			}
		}
	}
	
	private void initTitleBar(){
		header.setLeftButton(R.drawable.title_bar_back_button_bg);
		header.getLeftButton().setOnClickListener(this);
		header.setTitle(R.string.edit_portfolio);
		header.setRightTxtButton("添加");
		header.getRightTxtButton().setOnClickListener(this);
	}

	/**
	 * Sends a delete action for the item's id to UserSettingsManager, then reloads; if that was
	 * the last item, the empty view is shown.
	 */
	protected void deleteItem(StockStareItem item){
		UserSettingsManager.getInstance().updateStockStareItem(item.item_id, item, null, "delete", null);
		refresh();
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.isFastDoubleClick(v)){
			return;
		}
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_txt_btn:
			startActivity(new Intent(this, StockSearchActivity.class));
			break;
		}
	}
	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initTitleBar();

		contentView = getLayoutInflater().inflate(R.layout.activity_edit_portfolio, null);
		contentLayout.addView(contentView);
		

		emptyView=(LinearLayout) contentView.findViewById(R.id.ll_no_content);
		
		listView = (SwipeMenuListView) contentView.findViewById(R.id.lv_edit);
		
		// Inflated without a parent and added as a list header before any adapter is set.
		listHeader = (LinearLayout) getLayoutInflater().inflate(R.layout.list_header_edit_portfolio, null);
		listView.addHeaderView(listHeader);
		headerCount += 1;
		
		// set creator
		EditPortfolioSwipeMenuCreator creator = new EditPortfolioSwipeMenuCreator(this);
		// The creator builds the swipe menu for each row, and taps on menu items go to the click
		// listener.
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new EditPortfolioMenuItemClickListener(this));
		
	}

	@Override
	protected void onResume() {
		super.onResume();

		refresh();
	}
	
}
