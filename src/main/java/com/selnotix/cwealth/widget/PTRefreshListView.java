/*
 * A ListView with a pull-down header that starts a refresh, and an optional footer that asks for
 * more rows when the list comes to rest at its end. onTouchEvent measures how far the finger has
 * moved from a recorded start point, moves the header by changing its top padding, and moves the
 * int state between pull, release, refreshing, done and loading. updateState applies each state's
 * arrow, text and padding and reports the state to the custom scroll listener. The caller ends a
 * refresh with startLoading, which shows the result and posts a delayed task. Pull handling works
 * only after setOnRefreshListener, and the footer is created by setOnMoreClickListener.
 */
package com.selnotix.cwealth.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

/**
 * Layouts are inflated with a null parent, which the InflateParams suppression covers; because of
 * that, measureChild supplies default layout params when a view has none.
 */
@SuppressLint("InflateParams")
public class PTRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 当前的状态
	 */
	int state;

	/**
	 * 加载更多的回调接口
	 */
	private ActionListener moreListener;

	/**
	 * Listview head区域
	 */
	private LinearLayout headerLayout;

	/**
	 * Listview foot区域
	 */
	private RelativeLayout footerLayout;
	
	/**
	 * head区域的高度
	 */
	private int headContentHeight;
	
	/**
	 * Arrow in the header: it flips with the rotate animations, then shows a spinner while
	 * refreshing and a result icon in LOADING.
	 */
	private ImageView headArrowImage;

	private TextView headTipsText;

	/**
	 * Footer spinner, created by initFooter and therefore null until setOnMoreClickListener has
	 * been called.
	 */
	private ImageView footerImage;

	private TextView footerText;

	/**
	 * RotateAnimation类用于实现一个旋转动画效果
	 * flipUpAnim 表示向上的动画
	 */
	private RotateAnimation flipUpAnim;

	/**
	 * RotateAnimation类用于实现一个旋转动画效果
	 * flipDownAnim 表示向下的动画
	 */
	private RotateAnimation flipDownAnim;
	
	/**
	 * onScroll时使用，记录当前第一个可见的item的个数----针对footer来讲
	 */
	private int firstVisible;

	/**
	 * onScroll时使用，记录当前最后一个个可见的item的个数----针对footer来讲
	 */
	private int lastVisible;

	/**
	 * onScroll时使用，记录当前，屏幕显示的item的个数----针对footer来讲
	 */
	private int visibleCount;

	/**
	 * 刷新回调接口
	 */
	private OnCompleteListener refreshListener;

	/**
	 * 自定义的滚动监听接口
	 */
	private ListScrollListener myScrollListener;

	/**
	 * 在onTouch里面，记录touch发生的时候Y轴的坐标
	 */
	private int startY;

	/**
	 * ACTION_DOWN时调用的标志位
	 */
	private boolean touchRecorded;
	
	/**
	 * ACTION_DOWN时调用时的时间
	 */
	private long downTime;

	/**
	 * ACTION_DOWN时置为true，上推回到done状态时置为false
	 */
	private boolean canPull;

	/**
	 * 由松开刷新状态转回下拉刷新状态时，箭头需要反转
	 */
	private boolean needFlipBack;

	/**
	 * 释放刷新
	 */
	private static final int RELEASE_To_REFRESH = 0;

	/**
	 * 下拉状态
	 */
	private static final int PULL_To_REFRESH = 1;

	/**
	 * 正在刷新
	 */
	private static final int REFRESHING = 2;

	/**
	 * 刷新完成，显示加载结果
	 */
	private static final int LOADING = 4;

	/**
	 * 完成
	 */
	private static final int DONE = 3;

	/**
	 * Set in the two-argument constructor before init runs, because init inflates the header with
	 * it.
	 */
	private LayoutInflater inflater;

	/**
	 * 刷新完成时，获取数据是否正常
	 */
	private boolean loadSucceeded;

	/**
	 * The release tip appends this value only from index 6 on, so a value of six characters or
	 * fewer adds nothing there; the pull tip shows it in full.
	 */
	private String lastUpdateTime = "";

	/**
	 * 是否可以加载更多
	 */
	private boolean loadMoreEnabled;

	/**
	 * 刷新回调接口,默认不开启
	 */
	private boolean refreshEnabled;

	/**
	 * Delegates with null attributes, so both constructors share the same inflater and init path.
	 */
	public PTRefreshListView(Context context) {
		this(context, null);
	}

	public PTRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		init();
	}

	/**
	 * Measures a view that is not yet attached, so its height is known before the first layout
	 * pass. The width is measured against an unspecified parent of size 0.
	 */
	private void measureChild(View child) {
		ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0,
				layoutParams.width);
		int lpHeight = layoutParams.height;
		int childHeightSpec;
		// Only a positive fixed height is measured exactly. MATCH_PARENT (-1), WRAP_CONTENT (-2)
		// and 0 become UNSPECIFIED, so the view takes its content height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}

		Logger2.debug("PTRefreshListView", "childWidthSpec:" + childWidthSpec
				+ ",childHeightSpec" + childHeightSpec);

		child.measure(childWidthSpec, childHeightSpec);
	}

	private void init() {
		headerLayout = (LinearLayout) inflater.inflate(R.layout.pulllist_head,
				null);
		headArrowImage = (ImageView) headerLayout
				.findViewById(R.id.head_arrowImageView);
		headTipsText = (TextView) headerLayout
				.findViewById(R.id.head_tipsTextView);
		measureChild(headerLayout);
		// headContentHeight drives all later padding maths: -headContentHeight hides the header,
		// and it is also the pull distance needed to reach the release state.
		headContentHeight = headerLayout.getMeasuredHeight();
		
		Logger2.info("PTRefreshListView", "init::headContentHeight = " + headContentHeight);
		// 初始化时，设置其的 paddingTop， 系统会根据这个来判断，是否显示此view
		headerLayout.setPadding(0, -1 * headContentHeight, 0, 0);
		headerLayout.invalidate();
		// The header is added as a non-selectable row with no data, so it is list position 0.
		addHeaderView(headerLayout, null, false);
		// The list listens to its own scrolling so that firstVisible stays current and the footer
		// can be triggered. Outside code gets these events through setOnMyScrollListener, because
		// another setOnScrollListener call would replace this one.
		setOnScrollListener(this);
		// Turns the arrow from 0 to -180 degrees about its centre in 250 ms; fillAfter keeps it
		// pointing the other way once the animation ends.
		flipUpAnim = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF,
				0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnim.setInterpolator(new LinearInterpolator());
		flipUpAnim.setDuration(250L);
		flipUpAnim.setFillAfter(true);
		// The reverse turn, from -180 back to 0 in 200 ms, played when the state falls from
		// release back to pull.
		flipDownAnim = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF,
				0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnim.setInterpolator(new LinearInterpolator());
		flipDownAnim.setDuration(200L);
		flipDownAnim.setFillAfter(true);
		// Starts hidden and idle: pull-to-refresh stays off until a refresh listener is set, and
		// load-more stays off until a more listener is set.
		state = DONE;
		refreshEnabled = false;
		canPull = true;
		loadMoreEnabled = false;
	}

	private void initFooter() {
		footerLayout = (RelativeLayout) inflater.inflate(R.layout.list_footview,
				null);
		footerImage = (ImageView) footerLayout
				.findViewById(R.id.footer_more_imageView);
		footerText = (TextView) footerLayout
				.findViewById(R.id.footer_more_textview);

		// INVISIBLE rather than GONE keeps the footer's space in the list while it is idle.
		footerImage.setVisibility(View.INVISIBLE);
		footerText.setVisibility(View.INVISIBLE);

		addFooterView(footerLayout, null, false);
	}
	
	/**
	 * 各状态的改变，都在这个方法下。
	 */
	final void updateState() {
		
		if (state == 0) 
		{
			Logger2.verbose("PTRefreshListView", "ptlv__ chvbs 0 state = RELEASE_To_REFRESH" + state);
		}
		else if (state == 1) 
		{
			Logger2.verbose("PTRefreshListView", "ptlv__ chvbs 1 state = PULL_To_REFRESH" + state);
		}
		else if (state == 2) 
		{
			Logger2.verbose("PTRefreshListView", "ptlv__ chvbs 2 state = REFRESHING" + state);
		}
		else if (state == 3) 
		{
			Logger2.verbose("PTRefreshListView", "ptlv__ chvbs 3 state = DONE" + state);
		}
		else if (state == 4) 
		{
			Logger2.verbose("PTRefreshListView", "ptlv__ chvbs 4 state = LOADING" + state);
		}
		
		// Each case reports the new state to myScrollListener before changing any views.
		switch (state) {
		case RELEASE_To_REFRESH:

			if (myScrollListener != null) {
				myScrollListener.onStateChanged(RELEASE_To_REFRESH);
			}

			headArrowImage.clearAnimation();
			headArrowImage.setImageResource(R.drawable.icon_arrow6);
			headArrowImage.startAnimation(flipUpAnim);

			// For example, a lastUpdateTime of "12345678" puts only "78" after the release tip.
			headTipsText.setText(new StringBuilder(
					getResources().getString(R.string.release_to_refresh))
					.append(" 最后更新 ")
					.append(lastUpdateTime != null && lastUpdateTime.length() > 6 ? lastUpdateTime
							.substring(6) : "").toString());

			Logger2.debug("PTRefreshListView", "当前状态，松开刷新");
			
			break;
		case PULL_To_REFRESH:
			
			if (myScrollListener != null) {
				myScrollListener.onStateChanged(PULL_To_REFRESH);
			}

			// The arrow is reset every time; only a drop back from the release state
			// (needFlipBack) plays the flip-down animation.
			headArrowImage.clearAnimation();
			
			headArrowImage.setImageResource(R.drawable.icon_arrow6);
			// 是由RELEASE_To_REFRESH状态转变来的
			if (needFlipBack) {
				
				needFlipBack = false;
				
				headArrowImage.clearAnimation();
				
				headArrowImage.startAnimation(flipDownAnim);
				
				headTipsText.setText(getResources().getString(
						R.string.pull_to_refresh) + " " + lastUpdateTime);
			
			} else {
			
				headTipsText.setText(getResources().getString(
						R.string.pull_to_refresh) + " " + lastUpdateTime);
			}
				Logger2.debug("PTRefreshListView", "当前状态，下拉刷新");
			break;
		case REFRESHING:
		{
			if (myScrollListener != null) {
				myScrollListener.onStateChanged(REFRESHING);
			}
			// top等于0即paddingTop，正好显示出来
			headerLayout.setPadding(0, 0, 0, 0);
			
			headArrowImage.clearAnimation();
			headArrowImage.setImageResource(R.drawable.icon_loading2);
			headArrowImage.startAnimation(AnimationUtils
					.loadAnimation(getContext(), R.anim.loading_rotate));
			headTipsText.setText(getResources().getString(R.string.refreshing));			
			Logger2.debug("PTRefreshListView", "当前状态,正在刷新...");
		}
			break;
		case DONE:
			if (myScrollListener != null) {
				myScrollListener.onStateChanged(DONE);
			}
			
			// A negative top padding equal to the header's height hides it above the first row.
			headerLayout.setPadding(0, -1 * headContentHeight, 0, 0);
			Logger2.debug("PTRefreshListView", "当前状态，done");
			break;
		case LOADING:
			if (myScrollListener != null) {
				myScrollListener.onStateChanged(LOADING);
			}

			headArrowImage.clearAnimation();
			// loadSucceeded is set by startLoading just before this case runs.
			headArrowImage
					.setImageResource(loadSucceeded ? R.drawable.icon_refresh_success_720
							: R.drawable.icon_refresh_failure_720_2);
			headTipsText
					.setText(loadSucceeded ? getResources().getString(
							R.string.load_done) : getResources().getString(
							R.string.load_failed));
			// A Handler created with no arguments uses the calling thread's looper, so
			// startLoading must run on a looper thread. ResetPullRefreshTask is posted 500 ms
			// later, which leaves the result icon and text on screen for that time.
			new Handler().postDelayed(new ResetPullRefreshTask(this), 500);
			Logger2.debug("PTRefreshListView", "当前状态，LOAD_DONE");
			break;
		}
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onComplete();
		}
	}

	/**
	 * Load-more is switched off first, so further idle scroll events at the bottom do nothing
	 * until the caller turns it back on.
	 */
	private void startLoadMore() {

		loadMoreEnabled = false;

		if (moreListener != null) {
			footerText.setText(R.string.get_moreing);
			footerImage.clearAnimation();
			footerImage.startAnimation(AnimationUtils.loadAnimation(
					getContext(), R.anim.loading_rotate));
			footerImage.setVisibility(View.VISIBLE);
			footerText.setVisibility(View.VISIBLE);
			moreListener.onAction();
		}
	}

	/**
	 * 初始化加载更多，显示重新加载的View
	 */
	public void showLoadMoreError() {
		footerText.setText(R.string.get_more_error);
		footerImage.clearAnimation();
		footerImage.setVisibility(View.GONE);
		footerText.setVisibility(View.VISIBLE);
		// Turning load-more back on lets the next stop at the bottom try again.
		loadMoreEnabled = true;
	}

	/**
	 * 完成加载
	 * 
	 * @param enabled
	 */
	public void setLoadMoreFinished(boolean enabled) {
		footerImage.clearAnimation();
		footerImage.setVisibility(View.INVISIBLE);
		footerText.setVisibility(View.INVISIBLE);
		// false always turns load-more off; true turns it on only when a more listener exists.
		// setLoadMoreDone applies the same rule.
		if (!enabled) {
			loadMoreEnabled = false;
		} else if (moreListener != null) {
			loadMoreEnabled = true;
		}
	}

	/**
	 * 完成刷新操作
	 * 
	 * @param more
	 * @param succeeded
	 */
	public void startLoading(boolean more, boolean succeeded) {
		// loadSucceeded must be set before updateState, because the LOADING case reads it.
		loadSucceeded = succeeded;
		state = LOADING;
		updateState();
		setLoadMoreDone(more);
	}

	public void setLoadMoreDone(boolean more) {
		footerImage.clearAnimation();
		footerImage.setVisibility(View.INVISIBLE);
		footerText.setVisibility(View.INVISIBLE);
		if (!more) {
			loadMoreEnabled = false;
		} else if (moreListener != null) {
			loadMoreEnabled = true;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		Logger2.verbose("PTRefreshListView", "onMyScroll__  FVI = " + firstVisibleItem + " VIC = " 
										+ visibleItemCount + " TIC = " + totalItemCount);
		
		firstVisible = firstVisibleItem;

		// The index of the last visible row; for example, first 3 and count 5 give 7. The header
		// counts as row 0, so firstVisible == 0 means the header row is on screen.
		lastVisible = firstVisibleItem + visibleItemCount - 1;

		visibleCount = visibleItemCount;

		if (myScrollListener != null) {
			myScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:// 滚动空闲状态
			// getCount includes the header and footer, so this fires only when the footer row is
			// visible and the scroll has come to rest.
			if (view.getLastVisiblePosition() == (view.getCount() - 1)
					&& loadMoreEnabled) {
				startLoadMore();
			}
			break;
		default:
			break;
		}

		if (myScrollListener != null) {
			myScrollListener.onScrollStateChanged(view, scrollState);

		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The ListView scrolls as usual first, and the pull logic below runs on top of it.
		super.onTouchEvent(event);

		if (refreshEnabled) {
			switch (event.getAction()) {

			// 刚按下的时候
			case MotionEvent.ACTION_DOWN: {

				// 如果首个元素可见
				// 只有在此时，才可进行下拉
				if (firstVisible == 0) {

					// 记录下ACTION_DOWN发生时刻的 Y坐标
					if (!touchRecorded) {
						touchRecorded = true;
						canPull = true;
						// startY is the point from which all pull distance is measured. It is
						// recorded once per gesture and only while the header row is visible.
						startY = (int) event.getY();
						// downTime is used only in log output.
						downTime=System.currentTimeMillis();

						Logger2.debug("PTRefreshListView", "在down时候记录当前位置‘");
					}
				}
				break;
			}

			// 当手势启动的时候,并且在当前状态非refresh中等状态
			case MotionEvent.ACTION_MOVE: {

				int tempY = (int) event.getY();

				if (state == 0) 
				{
					Logger2.verbose("PTRefreshListView", "ptlv__ ACTION_MOVE state = RELEASE_To_REFRESH" + state);
				}
				else if (state == 1) 
				{
					Logger2.verbose("PTRefreshListView", "ptlv__ ACTION_MOVE state = PULL_To_REFRESH" + state);
				}
				else if (state == 2) 
				{
					Logger2.verbose("PTRefreshListView", "ptlv__ ACTION_MOVE state = REFRESHING" + state);
				}
				else if (state == 3) 
				{
					Logger2.verbose("PTRefreshListView", "ptlv__ ACTION_MOVE state = DONE" + state);
				}
				else if (state == 4) 
				{
					Logger2.verbose("PTRefreshListView", "ptlv__ ACTION_MOVE state = LOADING" + state);
				}
				
				long mTime=System.currentTimeMillis();

				// If the gesture began while the list was scrolled down, the start point is taken
				// at the first move after row 0 comes into view.
				if (!touchRecorded && firstVisible == 0) {// 在move时候记录下位置
					Logger2.debug("PTRefreshListView", "在move时候记录下位置");
					touchRecorded = true;

					startY = tempY;
				}

				// Moves are ignored while refreshing or showing a result, so the header cannot be
				// dragged during those states.
				if (state != REFRESHING && touchRecorded && state != LOADING) {

					// 可以松开刷新
					if (state == RELEASE_To_REFRESH) {
						
						// 在移动的过程中当前手指，仍是第一个可见的元素
						setSelection(0);

						// 往上推了推,松开刷新
						if (((tempY - startY) / 2.5f < headContentHeight)
								&& (tempY - startY) > 0) {
								// 由松开刷新状态转变到下拉刷新状态
								state = PULL_To_REFRESH;
								// The finger moved back up but is still below the start point, so
								// the state drops back to pull and the arrow flips down.
								updateState();
								Logger2.debug("PTRefreshListView", "由松开刷新状态转变到下拉刷新状态");
						} // 一下子推到顶了
						else if (tempY - startY <= 0) { // 由松开刷新状态转变到done状态
							// The finger is at or above the start point, so the header is hidden
							// again.
							state = DONE;
							updateState();
							Logger2.debug("PTRefreshListView", "由松开刷新状态转变到done状态");
						}
						// 往下拉了,或者还没有上推<header的高度,仍然保持在下拉刷新状态
					}

					// 可以松开刷新
					if (state == PULL_To_REFRESH) {
						
						setSelection(0);
						
						Logger2.verbose("PTRefreshListView", "由done或者下拉刷新状态转变到 moveTime = " + mTime + " downTime = " + downTime + " mTime - dTime = " + (mTime-downTime));
						Logger2.verbose("PTRefreshListView", "由done或者下拉刷新状态转变到 getScrollY() = " + getScrollY() + " tempY = " + tempY + " startY = " + startY);
						Logger2.verbose("PTRefreshListView", "由done或者下拉刷新状态转变到 (tempY - startY) / RATIO = " + (tempY - startY) / 2.5f +" headContentHeight = " + headContentHeight);

						// 下拉到可以进入RELEASE_TO_REFRESH的状态
						if (((tempY - startY) / 2.5f) >= headContentHeight) {
							// Pull distance is divided by 2.5. With a headContentHeight of 60, a
							// 150 px pull gives exactly 60 and switches to release.
							needFlipBack = true;
							state = RELEASE_To_REFRESH;

							Logger2.debug("PTRefreshListView", "由done或者下拉刷新状态转变到松开刷新______");
							updateState();
							Logger2.debug("PTRefreshListView", "由done或者下拉刷新状态转变到松开刷新");
									
						}
						// up到头了
						else if (tempY - startY <= 0) {
							// 由DOne或者下拉刷新状态转变到done状态
							state = DONE;
							updateState();
							canPull = false;
							Logger2.debug("PTRefreshListView", "由DOne或者下拉刷新状态转变到done状态");
						}

					}
					
					// 还没有到达显示松开刷新的时候,DONE或者是刚刚从松开刷新状态转到现在的DONE状态
					if (state == DONE) {
						// The checks run one after another, so a single move can go from DONE to
						// PULL_To_REFRESH. Any downward distance restarts the pull.
						if (tempY - startY > 0) {
							state = PULL_To_REFRESH;
							updateState();
						}
					}

					if (state == RELEASE_To_REFRESH) 
					{
						Logger2.verbose("PTRefreshListView", "ptlv__ ACTION_MOVE_____ state = RELEASE_To_REFRESH" + state);
					}
					else if (state == PULL_To_REFRESH) 
					{
						Logger2.verbose("PTRefreshListView", "ptlv__ ACTION_MOVE_____ state = PULL_To_REFRESH" + state);
					}
					else if (state == REFRESHING) 
					{
						Logger2.verbose("PTRefreshListView", "ptlv__ ACTION_MOVE_____ state = REFRESHING" + state);
					}
					else if (state == DONE) 
					{
						Logger2.verbose("PTRefreshListView", "ptlv__ ACTION_MOVE_____ state = DONE" + state);
					}
					else if (state == LOADING) 
					{
						Logger2.verbose("PTRefreshListView", "ptlv__ ACTION_MOVE_____ state = LOADING" + state);
					}

					// 更新headView的size
					if (state == PULL_To_REFRESH || state == RELEASE_To_REFRESH) {
							
						// 更新头部的size
						int top = (int) ((tempY - startY) / 2.5f)
								- headContentHeight;

						// 状态改变之后，会判断是否显示该view
						headerLayout.setPadding(0, top, 0, 0);
						
						Logger2.debug("PTRefreshListView", "ptlv__ PaddingTop=" + getPaddingTop());
						Logger2.verbose("PTRefreshListView", "ptlv__ ACTION_MOVE_____ PaddingTop______ = " + getPaddingTop() + " top = " + top);
						
						// The header padding is the scaled pull minus the header height. For
						// example, a 100 px pull with a 60 px header gives 40 - 60 = -20, so 40 px
						// of header shows. Returning false here is the only case in which this
						// method does not report the event as consumed.
						return false;
					}
				}
				break;

			}

			// 当不想拉了或者松开的时候
			case MotionEvent.ACTION_UP: {

				long up_time = System.currentTimeMillis();

				// On release, pull goes back to done (hidden), while release starts refreshing and
				// calls the refresh listener once. The PULL check comes first, so a state it
				// changes cannot fall into the RELEASE branch.
				if (state != REFRESHING && state != LOADING) {
					if (state == DONE) {
						// 什么都不做 
					}
					
					if (state == PULL_To_REFRESH) {
						Logger2.verbose("PTRefreshListView", "listview__ h__ ACTION_UP PULL_To_REFRESH");
						state = DONE;
						updateState();
						Logger2.debug("PTRefreshListView", "由下拉刷新状态，到done状态");
					}
					
					if (state == RELEASE_To_REFRESH) {
						
						Logger2.verbose("PTRefreshListView", "listview__ h__ ACTION_UP RELEASE_To_REFRESH");
						state = REFRESHING;
						updateState();
						notifyRefresh();
						Logger2.debug("PTRefreshListView", "由松开刷新状态，到done状态");
					}
				}
				// 重置 touchRecorded 属性
				touchRecorded = false;
				// Resetting these per gesture makes the next ACTION_DOWN record a new start point.
				needFlipBack = false;
				break;
			}
			}
		}

		return true;
	}

	public void setLastUpdateTime(String aLastUpdateTime) {
		lastUpdateTime = aLastUpdateTime;
	}

	public void setOnMoreClickListener(ActionListener aMoreListener) {
		moreListener = aMoreListener;
		// The footer views are created and added here, and load-more is switched on straight away.
		initFooter();
		loadMoreEnabled = true;
	}

	public void setOnMyScrollListener(ListScrollListener refresh) {
		myScrollListener = refresh;
	}

	public void setOnRefreshListener(OnCompleteListener refresh) {
		refreshListener = refresh;
		// Setting a refresh listener is what turns on pull handling in onTouchEvent.
		refreshEnabled = true;
	}

	/**
	 * Puts the pull-down header back in its resting (done) state, as after a finished refresh.
	 */
	public void setHeaderView() {
		// DONE hides the header and also reports DONE to the scroll listener.
		state = DONE;
		updateState();
	}

}
