/*
 * Builds each option group as a row of TextViews created in code. Each view's tag holds its code
 * and its generated id keys the selection maps. Clicks update selectedTerm or a map and redraw the
 * affected views through showChecked. Opening and reset both go through applyState, and confirm
 * returns the state joined by joinCodes.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Filter of the bank financial product list, started for a result by BankFinancialFragment. It
 * offers the term (one choice), the risk levels and the break-even kinds (several choices) and
 * returns them as the codes the product request sends: "terms" (e.g. "4" for any term), "risk"
 * (e.g. "1,2") and "breakeven" (e.g. "0,1"), codes in ascending order.
 */
public class BankFinancialFilterActivity extends BaseActivity implements View.OnClickListener {

	static final String[] TERM_LABELS = {"1个月以内", "1-3个月", "3-6个月", "不限"};
	static final int[] TERM_CODES = {1, 2, 3, 4};
	static final String[] RISK_LABELS = {"1级(低)", "2级(中低)", "3级(中)", "4级(中高)", "5级(高)"};
	static final int[] RISK_CODES = {1, 2, 3, 4, 5};
	static final String[] BREAKEVEN_LABELS = {"非保本", "保本"};
	static final int[] BREAKEVEN_CODES = {0, 1};

	private View contentView;
	private List<TextView> termViews = new ArrayList<TextView>();
	/** Chosen option view id to its code, one map per multiple-choice group. */
	final Map<Integer, Integer> selectedRisks = new HashMap<Integer, Integer>();
	final Map<Integer, Integer> selectedBreakevens = new HashMap<Integer, Integer>();
	/**
	 * Code of the chosen term; exactly one term view is drawn checked for it.
	 */
	int selectedTerm = 4;
	/** Id of the next option view; ids only need to differ within this screen. */
	private int nextOptionId = 1;

	private void addOptions(LinearLayout group, String[] labels, int[] codes, List<TextView> views) {
		for (int i = 0; i < labels.length; i++) {
			TextView option = new TextView(this);
			// Ids start at 1 and grow across all three groups, so no two option views share a map
			// key.
			option.setId(nextOptionId++);
			option.setText(labels[i]);
			// Tags are autoboxed Integers; applyState, applyMulti and onClick read them back as
			// codes.
			option.setTag(codes[i]);
			option.setGravity(Gravity.CENTER);
			option.setPadding(12, 18, 12, 18);
			option.setOnClickListener(this);
			// Zero width with weight 1 splits each row evenly among its options.
			group.addView(option, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			views.add(option);
		}
	}

	/**
	 * Selected state, background and text colour always change together, so a view's look matches
	 * its selection.
	 */
	private void showChecked(TextView option, boolean checked) {
		option.setSelected(checked);
		option.setBackgroundResource(checked ? R.color.red : R.color.bg_gray);
		option.setTextColor(getResources().getColor(checked ? R.color.white : R.color.dark_gray));
	}

	/**
	 * Codes of the chosen options joined with commas, smallest first.
	 */
	final String joinCodes(Map<Integer, Integer> selected) {
		List<Map.Entry<Integer, Integer>> entries = new ArrayList<Map.Entry<Integer, Integer>>(selected.entrySet());
		// EntryValueComparator sets the order; with an empty map the result is "".
		Collections.sort(entries, new EntryValueComparator(this));
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<Integer, Integer> entry : entries) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(entry.getValue());
		}
		return sb.toString();
	}

	private void applyState(String terms, String risk, String breakeven) {
		// terms must be a decimal integer string, or parseInt throws NumberFormatException.
		selectedTerm = Integer.parseInt(terms);
		for (TextView v : termViews) {
			showChecked(v, (Integer) v.getTag() == selectedTerm);
		}
		applyMulti(riskViews, selectedRisks, risk);
		applyMulti(breakevenViews, selectedBreakevens, breakeven);
	}

	private void applyMulti(List<TextView> views, Map<Integer, Integer> selected, String codes) {
		// The map is rebuilt from the codes, so stale choices never survive a reset or load.
		selected.clear();
		List<String> codeList = new ArrayList<String>();
		// "1,2" splits to ["1","2"], which are matched against String.valueOf of each tag, so risk
		// views tagged 1 and 2 become checked.
		Collections.addAll(codeList, codes.split(","));
		for (TextView v : views) {
			boolean checked = codeList.contains(String.valueOf(v.getTag()));
			if (checked) {
				selected.put(v.getId(), (Integer) v.getTag());
			}
			showChecked(v, checked);
		}
	}

	private List<TextView> riskViews = new ArrayList<TextView>();
	private List<TextView> breakevenViews = new ArrayList<TextView>();

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.left_btn) {
			finish();
			return;
		}
		if (id == R.id.bt_filter_reset) {
			// The reset state is any term, risk levels 1 and 2, and both break-even kinds.
			applyState("4", "1,2", "0,1");
			return;
		}
		if (id == R.id.bt_filter_confirm) {
			Intent data = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("terms", String.valueOf(selectedTerm));
			bundle.putString("risk", joinCodes(selectedRisks));
			bundle.putString("breakeven", joinCodes(selectedBreakevens));
			data.putExtras(bundle);
			// Leaving through left_btn sets no result, so the caller gets RESULT_CANCELED and
			// keeps its filter.
			setResult(RESULT_OK, data);
			finish();
			return;
		}
		// Term options act as radio buttons: the clicked one is checked and all others unchecked.
		if (termViews.contains(v)) {
			selectedTerm = (Integer) v.getTag();
			for (TextView option : termViews) {
				showChecked(option, option == v);
			}
		} else if (riskViews.contains(v)) {
			toggle((TextView) v, selectedRisks);
		} else if (breakevenViews.contains(v)) {
			toggle((TextView) v, selectedBreakevens);
		}
	}

	/**
	 * Adds or removes one option of a multiple-choice group; the last chosen one stays.
	 */
	private void toggle(TextView option, Map<Integer, Integer> selected) {
		// When this is the only chosen option, size is 1 and the click is ignored, so clicks never
		// empty a group.
		if (selected.containsKey(option.getId())) {
			if (selected.size() > 1) {
				selected.remove(option.getId());
				showChecked(option, false);
			}
		} else {
			selected.put(option.getId(), (Integer) option.getTag());
			showChecked(option, true);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		header.setTitle(getResources().getString(R.string.bank_filter_title));
		header.setLeftButton(R.drawable.title_bar_back_button_bg);
		header.getLeftButton().setOnClickListener(this);

		contentView = getLayoutInflater().inflate(R.layout.activity_bank_financial_filter, null);
		contentLayout.addView(contentView);

		// The option views must exist before applyState below, since it only draws the views
		// already in these lists.
		addOptions((LinearLayout) contentView.findViewById(R.id.ll_filter_terms), TERM_LABELS, TERM_CODES, termViews);
		addOptions((LinearLayout) contentView.findViewById(R.id.ll_filter_risk), RISK_LABELS, RISK_CODES, riskViews);
		addOptions((LinearLayout) contentView.findViewById(R.id.ll_filter_breakeven), BREAKEVEN_LABELS, BREAKEVEN_CODES, breakevenViews);
		contentView.findViewById(R.id.bt_filter_reset).setOnClickListener(this);
		contentView.findViewById(R.id.bt_filter_confirm).setOnClickListener(this);

		// Opens on the filter the list uses now: the saved one, or the default.
		SharedPreferences prefs = PreferenceStore.getPreferences();
		// When no valid saved filter exists, the defaults are the same as reset.
		if (prefs.getBoolean("filter_valid", false)) {
			applyState(prefs.getString("filter_terms", "4"), prefs.getString("filter_risk", "1,2"),
					prefs.getString("filter_breakeven", "0,1"));
		} else {
			applyState("4", "1,2", "0,1");
		}
	}
}
