/*
 * Lets the user reorder, remove and open the stocks on their watch list. On each resume it builds
 * a fresh adapter over the shared items list, then refills that list from UserSettingsManager in
 * reverse stored order. It switches between an empty-state view and the list with its header.
 * Drag-drop, remove, swipe, menu, item-click and scroll events go to listener objects that each
 * hold this activity.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.selnotix.cwealth.adapter.portfolio.TAOStockStareListAdapter2;
import com.selnotix.cwealth.bean.portfolio.StockStareItem;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.ui.BaseActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class EditPortfolioActivity extends BaseActivity implements View.OnClickListener {
	
	final static String logTag = EditPortfolioActivity.class.getSimpleName();
	
	TAOStockStareListAdapter2 adapter;
	DragSortListView listView;
	
	/**
	 * The same list object is passed to the adapter's constructor and to setData; refresh clears
	 * and refills it in place.
	 */
	List<StockStareItem> items = new ArrayList<StockStareItem>();
	
	private View contentView;
	private LinearLayout emptyView;
	private LinearLayout listHeader;
	
	/**
	 * Created during field initialisation, before onCreate runs, and attached to the list in
	 * onCreate.
	 */
	private DragSortListView.DropListener onDrop = new PortfolioDragListener(this);
        
	private DragSortListView.RemoveListener onRemove = new EditPortfolioRemoveListener(this);
	
	final void refresh(){
		Logger2.debug(logTag, "refresh()___");
		
		// the stored list is kept oldest first, show newest first
		List<StockStareItem> listFromUsm = UserSettingsManager.getInstance().getStockStareList();
		items.clear();
		for (int i=listFromUsm.size()-1;i>=0;i--){
			items.add(listFromUsm.get(i));
		}
		
		// An empty list hides both the list and its header and shows the empty view; the adapter
		// gets no new data in that case.
		if (items.size() < 1){
			showEmptyState();
		} else {
			showListState();
			if (adapter != null){
				Logger2.debug(logTag, "refresh()___mData=____"+items);
				adapter.setData(items);
			}
		}
	}
	
	private void setupAdapter(){
		// Runs on every onResume, so each resume replaces the previous adapter and listeners with
		// new ones.
		adapter = new TAOStockStareListAdapter2(this,items);
		adapter.setSwipeCallback(new SwipeListener(this));
		adapter.setOnMenuClickListener(new EditPortfolioOpenMenuListener(this));
		listView.setOnItemClickListener(new EditPortfolioItemClickListener(this));
		listView.setOnScrollListener(new EditPortfolioScrollListener(this));

		listView.setAdapter(adapter);
	}
	
	private void showEmptyState(){
		listView.setVisibility(View.GONE);
		listHeader.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}
	
	private void showListState(){
		listView.setVisibility(View.VISIBLE);
		listHeader.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}
	
	private void initTitleBar(){
		header.setLeftButton(R.drawable.title_bar_back_button_bg);
		header.getLeftButton().setOnClickListener(this);
		header.setTitle(R.string.edit_portfolio);
		header.setRightTxtButton("添加");
		header.getRightTxtButton().setOnClickListener(this);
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
			// Coming back from the search screen triggers onResume, which reloads the list.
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
		listHeader = (LinearLayout) contentView.findViewById(R.id.list_header);
		
		// Looked up through the activity rather than contentView; this finds it because
		// contentView has just been added to the content layout.
		listView = (DragSortListView) findViewById(R.id.dslvList);
		listView.setDropListener(onDrop);
        listView.setRemoveListener(onRemove);
        listView.setDragEnabled(true);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is created first, so refresh's setData reaches the adapter that was just
		// built.
		setupAdapter();
		refresh();
	}
	
	
	
}
