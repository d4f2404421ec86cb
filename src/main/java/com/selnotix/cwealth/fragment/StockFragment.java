/*
 * Hosts a portfolio page, a market page and an empty-portfolio page in one container, switching
 * between them by hide and show rather than replace, so each child keeps its state. The children
 * are added with their Tab name as tag, which lets restoreFragments find them again when a field
 * is null. switchToPortfolio and switchToMarket set currentTab before showing a page. refresh,
 * stopPolling and startCurrentPolling act only on the child named by currentTab, so that field
 * must match the page in view. Hiding this fragment stops the current child's polling; showing it
 * again, after the first time, refreshes silently and restarts polling.
 */
package com.selnotix.cwealth.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.selnotix.cwealth.bean.portfolio.MarketResult;
import com.selnotix.cwealth.portfolio.fragment.MarketFragment;
import com.selnotix.cwealth.portfolio.fragment.NoPortfolioFragment;
import com.selnotix.cwealth.portfolio.fragment.PortfolioFragment;
import com.selnotix.cwealth.portfolio.fragment.PortfolioFragment.Order;
import com.selnotix.cwealth.portfolio.ui.EditPortfolioActivity;
import com.selnotix.cwealth.portfolio.ui.StockSearchActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.ActivityHeader;
import com.selnotix.stock.R;

public class StockFragment extends BaseFragmentWithHeader implements View.OnClickListener {

	/**
	 * The child page shown in the container: the portfolio, the market, or the empty portfolio.
	 */
	enum Tab {
		PORTFOLIO, MARKET, NO_DATA
	}

	static final String TAG5 = StockFragment.class.getSimpleName();

	private View contentView;
	private MarketResult marketResult;
	private FrameLayout container;

	/**
	 * Created during inflation but only added to the manager when first shown; the same holds for
	 * the other two children.
	 */
	private MarketFragment marketFragment; //行情页
	private PortfolioFragment portfolioFragment; //自选页
	private NoPortfolioFragment noPortfolioFragment; //自选页空结果

	private Toast toast;
	ActivityHeader header;
	private FragmentManager fragmentManager;
	//当前Tab
	Tab currentTab = Tab.PORTFOLIO;
	//默认排序
	Order order = Order.Default;
	/**
	 * Set true in setupContent and false in onPause; in the shown code it is only logged.
	 */
	private boolean isFirstIn = false;
	/**
	 * Lets onHiddenChanged ignore the first time this fragment becomes visible.
	 */
	private boolean isFirstHiddenChange = true;
	/**
	 * TAB1 shows the edit button; TAB2 makes the search screen open with the is_from_market flag.
	 */
	ActivityHeader.Tab headerTab = ActivityHeader.Tab.TAB1;

	/**
	 * Polling is started only for the portfolio or market child; NO_DATA starts nothing.
	 */
	private void startCurrentPolling() {
		if (currentTab == Tab.PORTFOLIO) {
			portfolioFragment.startPolling("StockFragment_startPolling");
		} else if (currentTab == Tab.MARKET){
			marketFragment.startListening();
		}
	}

	/**
	 * The refresh, search and edit buttons all route to onClick; the edit button's visibility is
	 * chosen once, from headerTab at setup time.
	 */
	private void setupHeaderButtons() {
		Logger2.debug(TAG5, "mHeaderView = " + header + ", mCurrentView = " + contentView);

		header.setBackground(R.color.stock_red);
		header.showLeftRightTabs("自选", "行情");
		header.setOnTabChangeListener(new StockTabSelectListener(this));

		header.setRightButton(R.drawable.icon_refresh_1_720);
		header.getRightButton().setOnClickListener(this);

		header.setRightButton2(R.drawable.seach_bt_selector_bg);
		header.getRightButton2().setOnClickListener(this);

		header.setRightButton3(R.drawable.edit_button_selector);
		header.getRightButton3().setOnClickListener(this);

		if (headerTab == ActivityHeader.Tab.TAB1) {
			header.getRightButton3().setVisibility(View.VISIBLE);
		} else {
			header.getRightButton3().setVisibility(View.GONE);
		}
	}

	/**
	 * All three children exist after inflation, so the show and refresh methods can use them
	 * without null checks.
	 */
	private void initFragments() {
		initMarketFragment();
		initPortfolioFragment();
		initNoPortfolioFragment();
	}

	private void initContainer() {
		container = (FrameLayout) contentView.findViewById(R.id.fl_container);
	}

	private void initNoPortfolioFragment() {
		noPortfolioFragment = new NoPortfolioFragment();
	}

	private void initMarketFragment() {
		Logger2.info(TAG5, "------initMarketFragment-----------");
		// marketResult is handed to the market page at construction.
		marketFragment = new MarketFragment(marketResult);
		marketFragment.setHeaderListener(new StockMarketEditListener(this));
	}

	private void initPortfolioFragment() {
		Logger2.info(TAG5, "-------initPortfolioFragment---------");
		portfolioFragment = new PortfolioFragment();
		// The portfolio page gets an empty-state listener, a ratio listener and a header listener,
		// each bound to this fragment.
		StockPortfolioListener portfolioListener = new StockPortfolioListener(this);
		portfolioFragment.setEmptyStateListener(portfolioListener);
		portfolioFragment.setRatioListener(new StockOrderListener(this));
		portfolioFragment.setHeaderListener(new StockPortfolioEditListener(this));
	}

	/**
	 * Unlike the other show methods, it does not call restoreFragments first, so all three fields
	 * must already be set.
	 */
	final void showNoDataFragment() {
		if (container != null && container.getVisibility()== View.VISIBLE) {
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			// The first show adds the page under the NO_DATA tag; later shows only change which
			// child is visible.
			if (!noPortfolioFragment.isAdded()) {
				transaction.add(R.id.fl_container, noPortfolioFragment, Tab.NO_DATA.toString())
					.hide(marketFragment)
					.hide(portfolioFragment)
					.show(noPortfolioFragment)
					.commitAllowingStateLoss();
			} else {
				transaction.hide(marketFragment)
				.hide(portfolioFragment)
				.show(noPortfolioFragment)
				.commitAllowingStateLoss();
			}
		}
	}

	/**
	 * Fills each null field, first from the manager by its Tab tag and only then by creating a new
	 * instance. For example, if portfolioFragment is null but the manager still holds a fragment
	 * tagged PORTFOLIO, that instance is reused, so no second copy is added to the container.
	 */
	private void restoreFragments() {
		FragmentManager fm = getFragmentManager();
		if (portfolioFragment == null) {
			portfolioFragment = (PortfolioFragment) fm.findFragmentByTag(Tab.PORTFOLIO.toString());
			if (portfolioFragment == null) {
				initPortfolioFragment();
			}
		}
		if (marketFragment == null) {
			marketFragment = (MarketFragment) fm.findFragmentByTag(Tab.MARKET.toString());
			if (marketFragment == null) {
				initMarketFragment();
			}
		}
		if (noPortfolioFragment == null) {
			noPortfolioFragment = (NoPortfolioFragment) fm.findFragmentByTag(Tab.NO_DATA.toString());
			if (noPortfolioFragment == null) {
				initNoPortfolioFragment();
			}
		}
	}

	//显示行情页
	private void showMarketFragment(){
		restoreFragments();
		if (container!= null && container.getVisibility()== View.VISIBLE) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// No transition animation, so the switch is immediate.
			transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
			if (!marketFragment.isAdded()) {
				transaction.add(R.id.fl_container, marketFragment, Tab.MARKET.toString())
					.hide(noPortfolioFragment)
					.hide(portfolioFragment)
					.show(marketFragment)
					.commitAllowingStateLoss();
			} else {
				transaction.hide(portfolioFragment)
					.hide(noPortfolioFragment)
					.show(marketFragment)
					.commitAllowingStateLoss();
			}
		}
	}

	// 显示自选页
	final void showPortfolioFragment() {
		restoreFragments();

		Logger2.info(TAG5, "------------showPortfolioFragment-------------");
		if (container!= null && container.getVisibility() == View.VISIBLE) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_NONE);

			// isAdded decides between adding under the PORTFOLIO tag and only toggling visibility;
			// adding twice would put two copies in the container.
			if (!portfolioFragment.isAdded()) {
				transaction.add(R.id.fl_container, portfolioFragment, Tab.PORTFOLIO.toString())
						.hide(marketFragment)
						.hide(noPortfolioFragment)
						.show(portfolioFragment)
						.commitAllowingStateLoss();
			} else {
				Logger2.verbose(TAG5, "sf__ pf__ showPortfolioFragment  数据");
				transaction.hide(marketFragment).hide(noPortfolioFragment).show(portfolioFragment)
						.commitAllowingStateLoss();
			}
		}
	}

	@Override
	protected View inflateView(LayoutInflater inflater) {
		Logger2.info(TAG5, "lifeCycle------initView------");
		// Returns the view built earlier, so the header and the three children are not created
		// twice for one fragment.
		if (contentView != null) {
			return contentView;
		}
		Logger2.debug(TAG5, "initView mViewRootGroup = " + containerView);
		// Inflated against the base class's containerView for layout parameters, but not attached
		// to it.
		contentView = inflater.inflate(R.layout.fragment_stock, containerView, false);

		header = (ActivityHeader) contentView.findViewById(R.id.header_in_Fragment);
		initContainer();
		initFragments();

		setupHeaderButtons();
		return contentView;
	}

	@Override
	protected void setupContent() {
		Logger2.info(TAG5, "lifeCycle------initData-----------");
		isFirstIn = true;
		// Every setup starts on the portfolio page, whatever tab was shown before.
		currentTab = Tab.PORTFOLIO;
		showPortfolioFragment();
	}

	/**
	 * isAutoRefresh and showLoading are passed through unchanged; with NO_DATA as the current tab
	 * nothing is requested.
	 */
	public void refresh(boolean isAutoRefresh, boolean showLoading) {
		Logger2.info(TAG5, "refresh::isAutoRefresh = " + isAutoRefresh + " mCurrentTab = " + currentTab);
		if (currentTab == Tab.MARKET) {
			marketFragment.requestMarketData(isAutoRefresh, showLoading);
		} else if(currentTab == Tab.PORTFOLIO) {
			portfolioFragment.requestPortfolioData(order, isAutoRefresh, showLoading, "refresh");
		}
	}

	/**
	 * Stops only the child named by currentTab; the null checks allow a call before the children
	 * exist.
	 */
	public void stopPolling() {
		if (currentTab == Tab.PORTFOLIO && portfolioFragment != null) {
			portfolioFragment.stopPolling("StockFragment_stopPolling");
		} else if (currentTab == Tab.MARKET && marketFragment != null) {
			marketFragment.stopListening();
		}
	}

	/**
	 * Stops before starting, so the current child is not left polling twice.
	 */
	public void restartPolling() {
		stopPolling();
		startCurrentPolling();
	}

	public void switchToPortfolio() {
		currentTab = Tab.PORTFOLIO;
		showPortfolioFragment();
		// After the page is shown, it asks for fresh portfolio data, with no auto flag and no
		// loading page.
		portfolioFragment.requestPortfolioData(order, false, false, "switchToPortfolioFragment");
	}

	public void switchToMarket() {
		currentTab = Tab.MARKET;
		// Only switches the visible page; no market data request is made here.
		showMarketFragment();
	}

	@Override
	public void onClick(View view) {
		Logger2.debug(TAG5, "");
		if(CommonUtils.isFastClick(view)) {
			return;
		}
		int id = view.getId();
		switch (id) {
			case R.id.right_btn3:
				startActivity(new Intent(activity, EditPortfolioActivity.class));
				break;
			case R.id.right_btn2:
				Intent intentFollow = new Intent(activity, StockSearchActivity.class);
				// Search opened while the second header tab is selected adds is_from_market=true
				// to the intent.
				if (headerTab == ActivityHeader.Tab.TAB2) {
					intentFollow.putExtra("is_from_market", true);
				}
				startActivity(intentFollow);
				break;
			case R.id.right_btn:
				// A manual refresh shows the loading page; the refresh button's start is then
				// called.
				refresh(false, true);
				header.getRightButton().start();
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger2.info(TAG5, "lifeCycle onCreate");
		super.onCreate(savedInstanceState);
		fragmentManager = getFragmentManager();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		Logger2.info(TAG5,"lifeCycle onHiddenChanged hidden = " + hidden + ", mIsFirstOnHiddenChanged = " + isFirstHiddenChange);
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (isFirstHiddenChange) {
				isFirstHiddenChange = false;
			} else {
				//刷新 autoRefresh：false 是否显示Loading页面:false
				refresh(false, false);
				restartPolling();
			}
		} else {
			stopPolling();
		}
	}

	@Override
	public void onPause() {
		Logger2.info(TAG5, "lifeCycle onPause");
		super.onPause();
		// From here on isFirstIn stays false until setupContent runs again.
		isFirstIn = false;
		// Cancels a pending toast so it does not stay on screen after this fragment leaves the
		// foreground.
		if (toast != null) {
			toast.cancel();
		}
	}

	@Override
	public void onResume() {
		Logger2.info(TAG5, "lifeCycle onResume");
		super.onResume();
		Logger2.debug(TAG5, "onResume--mIsFirstIn = " +isFirstIn);
		if (!isFirstIn)  {
		}
	}

	@Override
	public void onStop() {
		Logger2.info(TAG5, "lifeCycle_onStop");
		super.onStop();
	}
}
