/*
 * Horizontal tab strip. bindTabs fills a RadioGroup with one equal-weight RadioButton per title,
 * using each index as the button id, and works out where the underline ImageView sits under a tab.
 * It must run before checkTab or any tap. Taps go through RadioCheckedListener, which notifies
 * slideTabListener and then calls moveBaseLine; checkTab selects without that callback. currentTab
 * holds the tab the line last moved to and is where the next slide starts.
 */
package com.selnotix.cwealth.portfolio.graphics.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.selnotix.cwealth.App;
import com.selnotix.cwealth.util.DisplayUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.ScreenUtil;
import com.selnotix.stock.R;

/**
 * 横滑tabView
 *
 */
public class TrendChartActivitySlideTabs extends RelativeLayout {

    private final static String tag = TrendChartActivitySlideTabs.class
            .getSimpleName();
    private int layoutWidth;
    private float tabWidth;
    private int tabCount;
    private int currentTab;
    private float baseLineMargin;
    private ImageView baseLine;
    private RadioGroup tabGroup;
    private RadioGroup.OnCheckedChangeListener checkedListener;
    private Context context;
    public TrendChartActivitySlideTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    /**
     * Package-private so RadioCheckedListener can read it; while it is null, taps still check a
     * button but the line stays where it was.
     */
    OnSlideTabCheckedListener slideTabListener;

    public void setOnSlideTabCheckedChangeListener(
            OnSlideTabCheckedListener onCheckChanged) {
        this.slideTabListener = onCheckChanged;
    }
    
    public void checkTab(int checkedId) {
        // Removing the listener keeps check from calling slideTabListener. Because currentTab is
        // set before moveBaseLine, the animation starts and ends at the same x, so the line jumps
        // instead of sliding.
        tabGroup.setOnCheckedChangeListener(null);
        currentTab = checkedId;
        tabGroup.check(currentTab);
        moveBaseLine(checkedId);
        tabGroup.setOnCheckedChangeListener(checkedListener);
    }
    
    public void bindTabs(Context context,View view, String[] tabs,boolean isFullWidth) {
        this.context = context;
        tabGroup = (RadioGroup)view.findViewById(R.id.container_slide_tabs);
        baseLine = (ImageView) view.findViewById(R.id.baseLine_slide_tabs);
        checkedListener = new RadioCheckedListener(this);
        tabGroup.setOnCheckedChangeListener(checkedListener);
        tabCount = tabs.length;
      
        for (int i = 0; i < tabCount; i++) {
            RadioButton item = new RadioButton(this.context);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.MATCH_PARENT, 1.0f);
            item.setTextColor(this.context.getResources().getColor(R.color.dark_gray));
            item.setPadding(0, 0, 0, 0);
            item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            item.setText(tabs[i]);
            item.setSingleLine(true);
            // Ids run from 0 to tabCount - 1, and moveBaseLine multiplies the checked id by
            // tabWidth, so the id doubles as the tab position.
            item.setId(i);
            item.setGravity(Gravity.CENTER);
            item.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            tabGroup.addView(item, params);
        }
        layoutWidth = isFullWidth?ScreenUtil.getWidth(this.context):ScreenUtil.getRealWidth(this.context);
        // Both operands are int, so the division truncates before the float store: 1080 over 7
        // tabs gives 154, not 154.28. An empty tabs array divides by zero and throws
        // ArithmeticException.
        tabWidth = layoutWidth / tabCount;
        Logger2.debug(tag, "mLayoutWidth = "+layoutWidth+" mTabWidth = "+tabWidth);
        // Half of what is left of the tab width after subtracting DisplayUtils.dpToPx of 40 is the
        // left offset that centres the line in its tab; a 154 px tab less 120 gives 17.
        baseLineMargin = (tabWidth - DisplayUtils.dpToPx(App.getInstance(), 40.0f)) / 2;
    }

    protected void moveBaseLine(int checkedId) {
        Logger2.debug(tag, "slideBaseLine::checkedId = "+checkedId+" mCurrentTab = "+currentTab+" mTabWidth = "+tabWidth+" mBaseLineMargin = "+baseLineMargin);
        final TranslateAnimation translateAnim = new TranslateAnimation(
                currentTab * tabWidth + baseLineMargin, checkedId
                        * tabWidth + baseLineMargin, 0, 0);
        currentTab = checkedId;
        translateAnim.setFillAfter(true);
        translateAnim.setDuration(100);
        translateAnim.reset();
        baseLine.startAnimation(translateAnim);
    }
    
   
}
