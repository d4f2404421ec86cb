/*
 * Floating header shown for minute and five-day charts while held, holding time, price, volume and
 * ratio text. bindViews fills the four TextView fields from a root view and must run before any
 * setter, because each setter dereferences one of those fields. Only price and ratio have color
 * setters here.
 */
package com.selnotix.cwealth.portfolio.graphics.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnotix.stock.R;

public class MinuteFloatingTitle extends LinearLayout {

    private TextView timeText;
    private TextView priceText;
    private TextView volumeText;
    private TextView ratioText;

    public MinuteFloatingTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * As in CandleFloatingTitle, root must contain every id, or the matching field stays null and
     * its setter throws.
     */
    public void bindViews(View root) {
    	this.timeText = (TextView) root.findViewById(R.id.tv_time);
        this.priceText = (TextView) root.findViewById(R.id.tv_price);
        this.ratioText = (TextView) root.findViewById(R.id.tv_ratio);
        this.volumeText = (TextView) root.findViewById(R.id.tv_volume);
    }

    public void setPrice(String price) {
        this.priceText.setText(price);
    }

    public void setPriceColor(int color) {
        this.priceText.setTextColor(color);
    }

    public void setRatio(String ratio) {
        this.ratioText.setText(ratio);
    }

    public void setRatioColor(int color) {
        this.ratioText.setTextColor(color);
    }

    public void setTime(String time) {
    	this.timeText.setText(time);
    }

    public void setVolume(String accuVolume) {
        this.volumeText.setText(accuVolume);
    }
}
