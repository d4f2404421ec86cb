/*
 * Shows one computed new-stock purchase strategy as a list under a summary of total investment,
 * expected lot count and expected income. The fragment receives the whole result list and a tab;
 * for Tab.Amount it reads the entry at index 1, and for Tab.Profit the entry at index 0.
 * onCreateView binds the views and button listeners, then onActivityCreated stores the host
 * activity and calls initData. That order matters because initData needs both the views and the
 * activity. The nextDateOf and groupByDate helpers work on stock lists by their issue_date
 * strings.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selnotix.cwealth.adapter.listitem.NewStockStrategyAdapter;
import com.selnotix.cwealth.bean.portfolio.NewStock;
import com.selnotix.cwealth.bean.portfolio.NewStockListForCalendar;
import com.selnotix.cwealth.bean.portfolio.NewStockStrategy;
import com.selnotix.cwealth.portfolio.ui.NewStockStragegyActivity;
import com.selnotix.cwealth.portfolio.ui.NewStockStragegyActivity.Tab;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.cwealth.widget.CFListView;
import com.selnotix.stock.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewStockStrategyFragment extends Fragment {
	static final String TAG = NewStockStrategyFragment.class.getSimpleName();
	
    private TextView totalInvestText;
    private TextView expectInNumText;
    private TextView expectIncomeText;
    private CFListView listView;
    private View headerView;
    private Button saveButton;
    private Button recalcButton;
    
    /**
     * Full strategy results. For the Amount tab the list must have index 1 and for the Profit tab
     * index 0, because initData calls get on those indexes.
     */
    List<NewStockStrategy> dataList;
    private NewStockStrategyAdapter adapter;
    
    ArrayList<String> dates;
    
    /**
     * Set in onActivityCreated. setSaveEnabled and the adapter both use it, so neither can run
     * before that callback.
     */
    NewStockStragegyActivity activity;
    
    private Tab tab;
    
    /**
     * Lets the framework re-create the fragment. Created this way, dataList stays null, so
     * initData only logs and returns.
     */
    public NewStockStrategyFragment() {
    }

    public NewStockStrategyFragment(List<NewStockStrategy> results, Tab tab, ArrayList<String> dates) {
    	this.dataList = results;
    	this.tab = tab;
    	this.dates = dates;
    }

	@SuppressLint("InflateParams")
	private void initViews(LayoutInflater infalter, View view) {
		totalInvestText = (TextView) view.findViewById(R.id.tv_total_invest);
		expectInNumText = (TextView) view.findViewById(R.id.tv_expect_in_num);
		expectIncomeText = (TextView) view.findViewById(R.id.tv_expect_income);
		listView = (CFListView) view.findViewById(R.id.lv_result);
		listView.setFocusable(false);
		// The header is inflated without a parent and added here, before initData attaches the
		// adapter. Older ListView versions require headers to be added before setAdapter.
		headerView = infalter.inflate(R.layout.list_header_new_stock_stragety, null);
		listView.addHeaderView(headerView);
		
		saveButton = (Button) view.findViewById(R.id.btn_save);
		saveButton.setOnClickListener(new SaveClickListener(this));

		recalcButton = (Button) view.findViewById(R.id.btn_recalc);
		recalcButton.setOnClickListener(new RecalcClickListener(this));
	}

	/**
	 * Besides toggling the button, this swaps its text colour so the disabled state looks faded.
	 * It reads resources through activity, so it must not run before onActivityCreated.
	 */
	private void setSaveEnabled(boolean enable) {
		saveButton.setEnabled(enable);
		if (enable) {
			saveButton.setTextColor(activity.getResources().getColor(R.color.blue));
		} else {
			saveButton.setTextColor(activity.getResources().getColor(R.color.translucence_blue));
		}
	}

    /**
     * Returns the day after the last list entry's issue_date in yyyy-MM-dd form. It parses the
     * date and adds 86,400,000 ms (24 × 60 × 60 × 1000), so a month-end date rolls into the next
     * month. If parsing fails, the stack trace is printed and the last date comes back unchanged.
     * The list must not be empty.
     */
    @SuppressLint("SimpleDateFormat")
	final String nextDateOf(List<NewStock> strategy) {
    	String lastDate = strategy.get(strategy.size() - 1).issue_date;
    	String nextDate = lastDate;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = sdf.parse(lastDate);
			date.setTime(date.getTime() + (24 * 60 * 60 * 1000));
			nextDate = sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return nextDate;
	}
	
	/**
	 * The Float.valueOf calls turn est_unit and yield into Float values for the formatters, and
	 * the lot-count unit and currency unit are appended to the formatted text.
	 */
	private void initData() {
		if(dataList == null) {
			Logger2.info(TAG, "initData::mData is null!!");
			return;
		}
		Logger2.info(TAG, "initData::mData = " + dataList);
		// When the chosen entry is null, both the summary texts and the adapter step below are
		// skipped, and save stays off.
		if(tab == Tab.Amount && dataList.get(1) != null) {
			totalInvestText.setText(NumberFormatter.formatAmount(dataList.get(1).invest_total));
			expectInNumText.setText(NumberFormatter.formatCount(Float.valueOf(dataList.get(1).est_unit)) + "签");
			expectIncomeText.setText(NumberFormatter.formatAmount(Float.valueOf(dataList.get(1).yield)) + "元");
		} else if (tab == Tab.Profit && dataList.get(0) != null){
			totalInvestText.setText(NumberFormatter.formatAmount(dataList.get(0).invest_total));
			expectInNumText.setText(NumberFormatter.formatCount(Float.valueOf(dataList.get(0).est_unit)) + "签");
			expectIncomeText.setText(NumberFormatter.formatAmount(Float.valueOf(dataList.get(0).yield)) + "元");
		}
		
		// Save is enabled only when the chosen entry has at least one strategy row. If no entry is
		// chosen, adapter keeps its earlier value, which is null if none was built, so the list is
		// then emptied.
		if (tab == Tab.Amount && dataList.get(1) != null) {
			adapter = new NewStockStrategyAdapter(activity, dataList.get(1).strategy);
			if (dataList.get(1).strategy.size() > 0) {
				setSaveEnabled(true);
			} else {
				setSaveEnabled(false);
			}
		} else if (tab == Tab.Profit && dataList.get(0) != null) {
			adapter = new NewStockStrategyAdapter(activity, dataList.get(0).strategy);
			if (dataList.get(0).strategy.size() > 0) {
				setSaveEnabled(true);
			} else {
				setSaveEnabled(false);
			}
		} else {
			setSaveEnabled(false);
		}
		listView.setAdapter(adapter);
    }
	
	/**
	 * Groups stocks by issue_date in first-seen date order. The first loop records a date only
	 * when it differs from the previous item's date, so the input should be sorted by date. For
	 * dates A, A, B it yields [A, B] with groups of two and one. For A, B, A it yields [A, B, A],
	 * and both A groups hold the two A items.
	 */
	public ArrayList<NewStockListForCalendar> groupByDate(List<NewStock> data) {
		ArrayList<NewStockListForCalendar> item = new ArrayList<NewStockListForCalendar>();
		Log.i(TAG, "mDataFromStrategy= " + data.toString());
		
		ArrayList<String> totalDateLists = new ArrayList<String>();
		String currentDate = "";
		for(int i = 0; i < data.size(); i++) {
			String date = data.get(i).issue_date;
			if(!currentDate.equals(date)) {
				totalDateLists.add(date);
				currentDate = date;
			} else {
				currentDate = date;
			}
		}
		Log.i(TAG, "totalDateLists= " + totalDateLists.toString());
		
		for(int i = 0; i < totalDateLists.size(); i++) {
			ArrayList<NewStock> tmp = new ArrayList<NewStock>();
			NewStockListForCalendar items = new NewStockListForCalendar();
			String dateInfo = totalDateLists.get(i);
			// Each date rescans the whole input, so the cost is dates × items.
			for(int j = 0; j < data.size(); j++) {
				if(dateInfo.equals(data.get(j).issue_date)) {
					tmp.add(data.get(j));
				}
			}
			items.date = dateInfo;
			items.data = tmp;
			item.add(items);
		}
		
		Log.i(TAG, "mNewTotalData= " + item.toString());
		
		return item;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated runs after onCreateView, so the views bound in initViews already exist
		// when initData fills them.
		activity = (NewStockStragegyActivity) getActivity();
		initData();
	}
	
	@SuppressLint("InflateParams") 
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_strategy, null);
		initViews(inflater, view);
		return view;
	}

}
