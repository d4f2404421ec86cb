/*
 * Shows a computed subscription strategy under two tabs, each a NewStockStrategyFragment built
 * over the same strategy list and calculation parameters with its own Tab value. onCreate sets
 * Amount as the current tab, reads the intent extras, sets up the title and views, creates both
 * fragments and shows the Amount one. initData must come before the fragment constructors, which
 * take strategies and calcParameters. initView must come before showAmountFragment, which checks
 * contentLayout2. Each fragment is added to fl_content the first time its tab is shown and after
 * that is only hidden or shown, so it keeps its view across tab switches.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnotix.cwealth.bean.portfolio.NewStockStrategy;
import com.selnotix.cwealth.bean.portfolio.NewStockStrategyRaw;
import com.selnotix.cwealth.portfolio.fragment.NewStockStrategyFragment;
import com.selnotix.cwealth.ui.BaseActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 策略界面
 */
public class NewStockStragegyActivity extends BaseActivity implements View.OnClickListener {
  /** 日志标签  */
  private static final String TAG = NewStockStragegyActivity.class.getSimpleName();

  /** 根视图 */
  private View view;

  /** 策略页的两个Tab：按本金分配、收益最大化 */
  public enum Tab {
    /**
     * Passed to each fragment and returned by getCurrentTab.
     */
    Amount, Profit
  }

  /** 当前选中的Tab  */
  private Tab currentTab;

  /** 按本金分配Tab  */
  private RelativeLayout amountTab;
  /** 按本金分配Tab 下的线  */
  private ImageView amountLine;

  /** 收益最大化tab */
  private RelativeLayout profitTab;
  /** 收益最大化tab 下的线  */
  private ImageView profitLine;

  /** Tab对应的内容布局 */
  private FrameLayout contentLayout2;
  /** 按本金分配内容布局 */
  private NewStockStrategyFragment amountFragment;
  /** 收益最大化内容布局 */
  private NewStockStrategyFragment profitFragment;
  /** 计算参数 */
  private ArrayList<String> calcParameters;
  /**
   * Empty placeholder; initData replaces it with the list from the intent before any fragment is
   * built.
   */
  private List<NewStockStrategy> strategies = new ArrayList<NewStockStrategy>();

  /**
   * 显示tab
   * 
   * @param tab
   */
  private void showTab(Tab tab) {
    // Only the underlines change here; showAmountFragment and showProfitFragment switch the
    // fragments.
    if (tab == Tab.Amount) {
      amountLine.setVisibility(View.VISIBLE);
      profitLine.setVisibility(View.GONE);
    } else if (tab == Tab.Profit) {
      amountLine.setVisibility(View.GONE);
      profitLine.setVisibility(View.VISIBLE);
    } else {
      Logger2.error(TAG, "wrong tab !!!");
    }
  }

  /**
   * 显示相应的页面
   */
  private void showAmountFragment() {
    currentTab = Tab.Amount;
    // If the content frame is missing or not visible, only currentTab changes and no fragment
    // transaction runs.
    if (contentLayout2 != null && contentLayout2.getVisibility() == View.VISIBLE) {
      if (!amountFragment.isAdded()) {
        // The first display adds the fragment to fl_content; later displays only show it.
        getSupportFragmentManager().beginTransaction().hide(profitFragment).add(R.id.fl_content, amountFragment).commit();
      } else {
        getSupportFragmentManager().beginTransaction().hide(profitFragment).show(amountFragment).commit();
      }
    }
  }

  /**
   * 显示相应的页面
   */
  private void showProfitFragment() {
    currentTab = Tab.Profit;
    if (contentLayout2 != null && contentLayout2.getVisibility() == View.VISIBLE) {
      if (!profitFragment.isAdded()) {
        // Same pattern as showAmountFragment, applied to the profit fragment.
        getSupportFragmentManager().beginTransaction().hide(amountFragment).add(R.id.fl_content, profitFragment).show(profitFragment).commit();
      } else {
        getSupportFragmentManager().beginTransaction().hide(amountFragment).show(profitFragment).commit();
      }
    }
  }

  /**
   * 初始化amountFragment
   */
  private void initAmountFragment() {
    amountFragment = new NewStockStrategyFragment(strategies, Tab.Amount, calcParameters);
  }

  /**
   * 初始化profitFragment
   */
  private void initProfitFragment() {
    profitFragment = new NewStockStrategyFragment(strategies, Tab.Profit, calcParameters);
  }

  /**
   * 获取传过来的数据
   */
  private void initData() {
    // Requires extras holding a NewStockStrategyRaw under "calc_result"; missing extras or another
    // type make this line throw during onCreate.
    strategies = ((NewStockStrategyRaw) getIntent().getExtras().getSerializable("calc_result")).data;
    // Read as a string list; the same list object is handed to both fragments.
    calcParameters = getIntent().getExtras().getStringArrayList("mCalcParameters");
  }

  /**
   * UI初始化
   */
  @SuppressLint("InflateParams")
  private void initView() {
    view = getLayoutInflater().inflate(R.layout.activity_new_stock_strategy, null);
    contentLayout.addView(view);

    amountTab = (RelativeLayout) view.findViewById(R.id.rl_amount_tab);
    amountTab.setOnClickListener(this);
    amountLine = (ImageView) view.findViewById(R.id.iv_amount_bottom_line);

    profitTab = (RelativeLayout) view.findViewById(R.id.rl_profit_tab);
    profitTab.setOnClickListener(this);
    profitLine = (ImageView) view.findViewById(R.id.iv_profit_bottom_line);

    // 内容布局
    contentLayout2 = (FrameLayout) view.findViewById(R.id.fl_content);

  }

  /**
   * 初始化标题
   */
  private void initTitle() {
    header.setLeftButton(R.drawable.title_bar_back_button_bg); // 设置left_btn左侧的按钮背景图片
    header.getLeftButton().setOnClickListener(this); // 设置左侧按钮的响应事件
    header.setTitle(R.string.new_stock_strategy); // 设置title
  }

  /**
   * 获取当前Tab
   */
  public Tab getCurrentTab() {
    return currentTab;
  }


  @Override
  public void onClick(View view) {
    if (CommonUtils.isFastClick(view)) {
      return;
    }
    switch (view.getId()) {
    case R.id.left_btn:
      finish();
      break;

    case R.id.rl_amount_tab:
      // showAmountFragment also sets currentTab; the underline is updated first, then the
      // fragments.
      currentTab = Tab.Amount;
      showTab(currentTab);
      showAmountFragment();
      break;

    case R.id.rl_profit_tab:
      currentTab = Tab.Profit;
      showTab(currentTab);
      showProfitFragment();
      break;

    default:
      break;
    }
  }

  @SuppressLint("InflateParams")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Fragments are always created anew below, so the saved fragment state is not restored.
    super.onCreate(null);
    // Set before any fragment exists, so getCurrentTab returns a tab once onCreate has run.
    currentTab = Tab.Amount; //默认为按本金分配

    // 获取传过来的数据
    initData();

    // 头部标题初始化
    initTitle();

    // UI初始化
    initView();

    // 初始化按本金分配
    initAmountFragment();

    // 初始化收益最大化
    initProfitFragment();

    // 默认显示按本金分配
    showAmountFragment();
  }
}
