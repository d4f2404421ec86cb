/*
 * Builds a header bar by inflating one layout, caching its child views and hiding nearly all of
 * them, then lets callers reveal one of several arrangements: a plain or centered title, a two- or
 * three-button center switch, or a left/right tab row, plus optional icon and text buttons on the
 * right. The show methods set the visibility of leftArea, rightArea, tabArea, centerTitleArea and
 * centerTabArea together, so the most recent call decides the arrangement. Tab styling marks the
 * selected button with the select drawable and stock_red text, and marks the rest with the
 * unselect drawable and white text. Click listeners are helper objects built with this header.
 * Most setters ignore a non-positive resource id or a null or empty string and leave the view as
 * it was.
 */
package com.selnotix.cwealth.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnotix.cwealth.App;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

public class ActivityHeader extends RelativeLayout {

	private static final String TAG = ActivityHeader.class.getSimpleName();

	/**
	 * Names the selected tab. Three-tab mode uses all three values. Two-tab mode uses TAB1 and
	 * TAB3 because its second label sits on tab3Button. The left/right row's underline uses TAB1
	 * and TAB2.
	 */
	public static enum Tab {
		TAB1, TAB2, TAB3;
	}

	protected ViewGroup topBar;
	protected ImageView leftButton;
	protected TextView title;

	protected LinearLayout twoLinesTitle;
	protected TextView titleLine1;
	protected TextView titleLine2;

	protected ImageView rightButton2;
	protected ImageView rightButton3;
	/**
	 * Main right icon; each of the three right-button setters shows its own view and hides the
	 * other two of rightButton, rightButtonOri and rightTxtButton.
	 */
	protected RotationButtonView rightButton;
	protected ImageView rightButtonOri;
	protected TextView rightTxtButton;
	protected ImageView whiteDot;

	/**
	 * The only view given a click listener in the constructor; setRightButton and
	 * setRightButtonOri show it, and setRightTxtButton hides it.
	 */
	private RelativeLayout rightButtonWrap;

	protected RelativeLayout tabArea;

	protected RelativeLayout firstTab;
	protected TextView firstTabText;
	protected ImageView firstTabLine;

	protected RelativeLayout secondTab;
	protected TextView secondTabText;
	protected ImageView secondTabLine;

	// tab点击事件
	private TabRowClickListener tabClickListener;

	// 左右区域
	protected LinearLayout leftArea;
	protected LinearLayout rightArea;

	// 中间的title
	protected RelativeLayout centerTitleArea;
	protected TextView centerTitleText;

	// 中间的tab
	protected RelativeLayout centerTabArea;
	protected Button tab1Button;
	protected Button tab2Button;
	protected Button tab3Button;

	/**
	 * tab3ClickListener serves the three-button switch and tab2ClickListener the two-button
	 * switch; each show method reassigns the buttons it uses.
	 */
	private HeaderTabClickListener tab3ClickListener;
	private TabClickListener tab2ClickListener;

	/**
	 * Package-private and set only through the setOn... methods below.
	 */
	TabChangeListener tabChangeListener;
	Center2TabChangeListener center2TabChangeListener;
	Center3TabChangeListener center3TabChangeListener;

	public ActivityHeader(Context context) {
		this(context, null);
	}

	public ActivityHeader(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("InflateParams")
	public ActivityHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent, so layout params on the layout's root element are not
		// applied; the tree is attached by addView at the end of the constructor, which is what
		// the lint suppression above covers.
		final ViewGroup root = (ViewGroup)inflater.inflate(R.layout.activity_header, null);

		this.topBar = (ViewGroup)root.findViewById(R.id.topbar);
		this.leftButton = (ImageView)root.findViewById(R.id.left_btn);
		this.title = (TextView)root.findViewById(R.id.title);
		this.twoLinesTitle = (LinearLayout)root.findViewById(R.id.two_lines_title);
		this.titleLine1 = (TextView)root.findViewById(R.id.title_line1);
		this.titleLine2 = (TextView)root.findViewById(R.id.title_line2);
		this.rightButton2 = (ImageView)root.findViewById(R.id.right_btn2);
		this.rightButton3 = (ImageView)root.findViewById(R.id.right_btn3);

		this.rightButton = (RotationButtonView)root.findViewById(R.id.right_btn);
		this.rightButtonOri = (ImageView)root.findViewById(R.id.right_btn_ori);
		this.rightTxtButton = (TextView)root.findViewById(R.id.right_txt_btn);

		this.rightButtonWrap = (RelativeLayout)root.findViewById(R.id.rl_wrap_right_btn);
		// Only this wrap gets a listener during construction; the tab buttons and row tabs get
		// theirs later from the show methods.
		rightButtonWrap.setOnClickListener(new ActivityHeaderClickListener(this));

		this.tabArea = (RelativeLayout)root.findViewById(R.id.rl_tab_area);

		this.firstTab = (RelativeLayout)root.findViewById(R.id.rl_first_tab);
		this.firstTabText = (TextView)root.findViewById(R.id.tv_first_tab);
		this.firstTabLine = (ImageView)root.findViewById(R.id.iv_first_bottom_line);

		this.secondTab = (RelativeLayout)root.findViewById(R.id.rl_second_tab);
		this.secondTabText = (TextView)root.findViewById(R.id.tv_second_tab);
		this.secondTabLine = (ImageView)root.findViewById(R.id.iv_seocnd_bottom_line);

		// Created once and reused by every showLeftRightTabs call.
		tabClickListener = new TabRowClickListener(this);

		this.leftArea = (LinearLayout)root.findViewById(R.id.ll_left_area);
		this.rightArea = (LinearLayout)root.findViewById(R.id.ll_right_area);

		this.centerTitleArea = (RelativeLayout)root.findViewById(R.id.rl_center_title);
		this.centerTitleText = (TextView)root.findViewById(R.id.tv_center_title);

		this.tab3ClickListener = new HeaderTabClickListener(this);
		this.tab2ClickListener = new TabClickListener(this);

		this.centerTabArea = (RelativeLayout)root.findViewById(R.id.ll_center_tab);
		this.tab1Button = (Button)root.findViewById(R.id.bt_tab1);
		this.tab2Button = (Button)root.findViewById(R.id.bt_tab2);
		this.tab3Button = (Button)root.findViewById(R.id.bt_tab3);

		this.whiteDot = (ImageView)root.findViewById(R.id.iv_white_dot);

		// Every optional part starts hidden so nothing shows until a setter or show method reveals
		// it; leftArea, rightArea, firstTab and secondTab keep whatever visibility the layout
		// gives them.
		centerTabArea.setVisibility(View.GONE);
		centerTitleArea.setVisibility(View.GONE);

		this.twoLinesTitle.setVisibility(View.GONE);
		this.leftButton.setVisibility(View.GONE);
		this.title.setVisibility(View.GONE);
		this.rightButton2.setVisibility(View.GONE);
		this.rightButton3.setVisibility(View.GONE);
		this.rightButton.setVisibility(View.GONE);
		this.rightButton.stopAnimating();
		this.rightButton.setAutoStop(500);
		this.rightButtonOri.setVisibility(View.GONE);
		this.rightButtonWrap.setVisibility(View.GONE);
		this.rightTxtButton.setVisibility(View.GONE);
		this.tabArea.setVisibility(View.GONE);
		this.whiteDot.setVisibility(View.GONE);

		// Added last, after all lookups and visibility changes, as this layout's only child.
		this.addView(root);
	}

	/**
	 * 设置中间的两个按钮的样式
	 * @param tab
	 */
	final void setTwoTabStyles(Tab tab) {
		if (tab == Tab.TAB1) {
			this.tab1Button.setBackgroundResource(R.drawable.center_tab_left_select);
			this.tab3Button.setBackgroundResource(R.drawable.center_tab_unselect);

			this.tab1Button
					.setTextColor(App.getInstance().getResources().getColor(R.color.stock_red));
			this.tab3Button.setTextColor(App.getInstance().getResources().getColor(R.color.white));
		} else if (tab == Tab.TAB3) {
			this.tab1Button.setBackgroundResource(R.drawable.center_tab_unselect);
			this.tab3Button.setBackgroundResource(R.drawable.center_tab_left_select);

			this.tab1Button.setTextColor(App.getInstance().getResources().getColor(R.color.white));
			this.tab3Button
					.setTextColor(App.getInstance().getResources().getColor(R.color.stock_red));
		}
	}

	/**
	 * Example: TAB2 gives tab2Button the select drawable and stock_red text, while tab1Button and
	 * tab3Button get the unselect drawable and white text. Null changes nothing. Colors are looked
	 * up through App's resources on every call.
	 */
	final void setTabStyles(Tab tab) {
		if (tab == Tab.TAB1) {
			this.tab1Button.setBackgroundResource(R.drawable.center_tab_left_select);
			this.tab2Button.setBackgroundResource(R.drawable.center_tab_unselect);
			this.tab3Button.setBackgroundResource(R.drawable.center_tab_unselect);

			this.tab1Button
					.setTextColor(App.getInstance().getResources().getColor(R.color.stock_red));
			this.tab2Button.setTextColor(App.getInstance().getResources().getColor(R.color.white));
			this.tab3Button.setTextColor(App.getInstance().getResources().getColor(R.color.white));
		} else if (tab == Tab.TAB2) {
			this.tab1Button.setBackgroundResource(R.drawable.center_tab_unselect);
			this.tab2Button.setBackgroundResource(R.drawable.center_tab_left_select);
			this.tab3Button.setBackgroundResource(R.drawable.center_tab_unselect);

			this.tab1Button.setTextColor(App.getInstance().getResources().getColor(R.color.white));
			this.tab2Button
					.setTextColor(App.getInstance().getResources().getColor(R.color.stock_red));
			this.tab3Button.setTextColor(App.getInstance().getResources().getColor(R.color.white));
		} else if (tab == Tab.TAB3) {
			this.tab1Button.setBackgroundResource(R.drawable.center_tab_unselect);
			this.tab2Button.setBackgroundResource(R.drawable.center_tab_unselect);
			this.tab3Button.setBackgroundResource(R.drawable.center_tab_left_select);

			this.tab1Button.setTextColor(App.getInstance().getResources().getColor(R.color.white));
			this.tab2Button.setTextColor(App.getInstance().getResources().getColor(R.color.white));
			this.tab3Button
					.setTextColor(App.getInstance().getResources().getColor(R.color.stock_red));
		}
	}

	/**
	 * Shows the underline under the chosen row tab and hides the other one; TAB3 or null only logs
	 * an error and leaves both lines as they were.
	 */
	final void setTabLineVisibility(Tab tab) {
		if (tab == Tab.TAB1) {
			firstTabLine.setVisibility(View.VISIBLE);
			secondTabLine.setVisibility(View.GONE);
		} else if (tab == Tab.TAB2) {
			firstTabLine.setVisibility(View.GONE);
			secondTabLine.setVisibility(View.VISIBLE);
		} else {
			Logger2.error(TAG, "wrong tab !!!");
		}
	}

	public void showWhiteDot() {
		Logger2.debug(TAG, "---showWhiteDot---");
		this.whiteDot.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing unless both labels are non-empty. The second label goes on tab3Button and
	 * tab2Button is hidden, so this pair is styled with TAB1 and TAB3. The visibility of leftArea
	 * is left untouched.
	 */
	public void showTwoTabs(Tab tab, String tab1String, String tab2String) {
		if ((!TextUtils.isEmpty(tab1String)) && (!TextUtils.isEmpty(tab2String))) {
			this.rightArea.setVisibility(View.GONE);
			this.tabArea.setVisibility(View.GONE);
			this.centerTitleArea.setVisibility(View.GONE);
			this.centerTabArea.setVisibility(View.VISIBLE);

			this.tab1Button.setText(tab1String);
			this.tab2Button.setVisibility(View.GONE);
			this.tab3Button.setText(tab2String);

			this.tab1Button.setOnClickListener(tab2ClickListener);
			this.tab3Button.setOnClickListener(tab2ClickListener);

			setTwoTabStyles(tab);
		}
	}

	/**
	 * tab2Button is made visible again because an earlier showTwoTabs call may have hidden it. All
	 * three labels must be non-empty or the call does nothing.
	 */
	public void showThreeTabs(Tab tab, String tab1String, String tab2String, String tab3String) {
		if ((!TextUtils.isEmpty(tab1String)) && (!TextUtils.isEmpty(tab3String))
				&& (!TextUtils.isEmpty(tab2String))) {
			this.rightArea.setVisibility(View.GONE);
			this.tabArea.setVisibility(View.GONE);
			this.centerTitleArea.setVisibility(View.GONE);
			this.centerTabArea.setVisibility(View.VISIBLE);

			this.tab2Button.setVisibility(View.VISIBLE);

			this.tab1Button.setText(tab1String);
			this.tab2Button.setText(tab2String);
			this.tab3Button.setText(tab3String);

			this.tab1Button.setOnClickListener(tab3ClickListener);
			this.tab2Button.setOnClickListener(tab3ClickListener);
			this.tab3Button.setOnClickListener(tab3ClickListener);

			setTabStyles(tab);
		}
	}

	/**
	 * The parameter shadows the title field, so this writes centerTitleText and not the plain
	 * title view; both side areas are hidden as well.
	 */
	public void showCenterTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			this.leftArea.setVisibility(View.GONE);
			this.rightArea.setVisibility(View.GONE);
			this.tabArea.setVisibility(View.GONE);

			this.centerTabArea.setVisibility(View.GONE);
			this.centerTitleArea.setVisibility(View.VISIBLE);
			this.centerTitleText.setText(title);
		}
	}

	/**
	 * Switches to the row of two tabs, with the right area shown and the left area hidden. The
	 * underline state is not set here, and both texts must be non-empty.
	 */
	public void showLeftRightTabs(String leftText, String rightText) {
		if(!TextUtils.isEmpty(leftText) && !TextUtils.isEmpty(rightText)) {
			this.centerTitleArea.setVisibility(View.GONE);
			this.centerTabArea.setVisibility(View.GONE);
			this.rightArea.setVisibility(View.VISIBLE);
			this.tabArea.setVisibility(View.VISIBLE);
			this.leftArea.setVisibility(View.GONE);

			this.firstTabText.setText(leftText);
			this.firstTab.setVisibility(View.VISIBLE);
			this.secondTabText.setText(rightText);
			this.secondTab.setVisibility(View.VISIBLE);

			this.firstTab.setOnClickListener(tabClickListener);
			this.secondTab.setOnClickListener(tabClickListener);
		}
	}

	/**
	 * showRight shows or hides the left and right areas together. An empty title makes the whole
	 * call a no-op, including the showRight change.
	 */
	public void showCenterTitleAndRight(String title, boolean showRight) {
		if (!TextUtils.isEmpty(title)) {
			if (showRight) {
				this.leftArea.setVisibility(View.VISIBLE);
				this.rightArea.setVisibility(View.VISIBLE);
			} else {
				this.leftArea.setVisibility(View.GONE);
				this.rightArea.setVisibility(View.GONE);
			}

			this.tabArea.setVisibility(View.GONE);
			this.centerTabArea.setVisibility(View.GONE);
			this.centerTitleArea.setVisibility(View.VISIBLE);
			this.centerTitleText.setText(title);
		}
	}

	public void hideWhiteDot() {
		Logger2.debug(TAG, "----hideWhiteDot----");
		this.whiteDot.setVisibility(View.GONE);
	}

	public View getFirstTab() {
		return firstTab;
	}

	public ImageView getLeftButton() {
		return leftButton;
	}

	public RotationButtonView getRightButton() {
		return rightButton;
	}

	public ImageView getRightButton2() {
		return rightButton2;
	}

	public ImageView getRightButton3() {
		return rightButton3;
	}

	public ImageView getRightButtonOri() {
		return rightButtonOri;
	}

	public TextView getRightTxtButton() {
		return rightTxtButton;
	}

	public TextView getTitle() {
		return title;
	}

	/**
	 * Takes a resource id and paints topBar, not this view, and is a separate overload from
	 * View.setBackground(Drawable). Ids of zero or below are ignored, so this cannot clear the
	 * background.
	 */
	public void setBackground(final int id) {
		if (id > 0) {
			this.topBar.setBackgroundResource(id);
		}
	}

	/**
	 * Zero or negative ids are ignored; nothing in this class hides leftButton again once it is
	 * shown.
	 */
	public void setLeftButton(final int id) {
		if (id > 0) {
			this.leftButton.setImageResource(id);
			this.leftButton.setVisibility(View.VISIBLE);
		}
	}

	public void setOnCenter2TabChangeListener(Center2TabChangeListener listener) {
		this.center2TabChangeListener = listener;
	}

	public void setOnCenter3TabChangeListener(Center3TabChangeListener listener) {
		this.center3TabChangeListener = listener;
	}

	public void setOnTabChangeListener(TabChangeListener listener) {
		this.tabChangeListener = listener;
	}

	/**
	 * Makes the rotating icon the right-side variant. It reveals rightArea and the wrap, and hides
	 * the text and ori buttons.
	 */
	public void setRightButton(final int id) {
		if (id > 0) {
			this.rightButton.setImageResource(id);
			this.rightButton.setVisibility(View.VISIBLE);
			this.rightArea.setVisibility(View.VISIBLE);

			this.rightButtonWrap.setVisibility(View.VISIBLE);

			this.rightTxtButton.setVisibility(View.GONE);
			this.rightButtonOri.setVisibility(View.GONE);
		}
	}

	public void setRightButton2(final int id) {
		if (id > 0) {
			this.rightButton2.setImageResource(id);
			this.rightButton2.setVisibility(View.VISIBLE);
		}
	}

	public void setRightButton2(final Drawable drawable) {
		if (drawable != null) {
			this.rightButton2.setImageDrawable(drawable);
			this.rightButton2.setVisibility(View.VISIBLE);
		}
	}

	public void setRightButton3(final int id) {
		if (id > 0) {
			this.rightButton3.setImageResource(id);
			this.rightButton3.setVisibility(View.VISIBLE);
		}
	}

	public void setRightButton3(final Drawable drawable) {
		if (drawable != null) {
			this.rightButton3.setImageDrawable(drawable);
			this.rightButton3.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same steps as setRightButton, but for the plain image; it hides rightButton and the text
	 * button.
	 */
	public void setRightButtonOri(final int id) {
		if (id > 0) {
			this.rightButtonOri.setImageResource(id);
			this.rightButtonOri.setVisibility(View.VISIBLE);
			this.rightArea.setVisibility(View.VISIBLE);

			this.rightButtonWrap.setVisibility(View.VISIBLE);

			this.rightButton.setVisibility(View.GONE);
			this.rightTxtButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Null is ignored, but an empty string is accepted and shows an empty label. The wrap is
	 * hidden here, and rightArea's visibility is not changed.
	 */
	public void setRightTxtButton(final String text) {
		if (text != null) {
			this.rightTxtButton.setText(text);
			this.rightTxtButton.setVisibility(View.VISIBLE);

			this.rightButton.setVisibility(View.GONE);
			this.rightButtonOri.setVisibility(View.GONE);

			this.rightButtonWrap.setVisibility(View.GONE);
		}
	}

	/**
	 * Resolves the id and reuses setTitle(String); non-positive ids are ignored.
	 */
	public void setTitle(final int id) {
		if (id > 0) {
			setTitle(this.getResources().getString(id));
		}
	}

	/**
	 * Writes only the plain title view; the center title and tab areas keep their visibility.
	 */
	public void setTitle(final String text) {
		if (text != null) {
			this.title.setText(text);
			this.title.setVisibility(View.VISIBLE);
		}
	}
}
