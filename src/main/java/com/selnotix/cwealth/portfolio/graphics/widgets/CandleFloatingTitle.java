/*
 * Floating header shown for candle charts while held, with text slots for date, open, high, low,
 * close and ratio. bindViews looks up the six TextViews from a root view and must run first. Every
 * setter dereferences one of these fields, so a setter called earlier throws NullPointerException.
 * Text and color are set through separate methods.
 */
package com.selnotix.cwealth.portfolio.graphics.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnotix.stock.R;

public class CandleFloatingTitle extends LinearLayout {

    private TextView openText;
    private TextView highText;
    private TextView lowText;
    private TextView closeText;
    private TextView dateText;
    private TextView ratioText;

    /**
     * Only the attribute-set constructor exists, so the view can be inflated from XML but has no
     * single-argument constructor.
     */
    public CandleFloatingTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The views are looked up under root rather than under this layout, so root must hold all six
     * ids; a missing id leaves that field null and its setters fail.
     */
    public void bindViews(View root) {
        this.dateText = (TextView) root.findViewById(R.id.tv_date);
        this.highText = (TextView) root.findViewById(R.id.tv_high);
        this.openText = (TextView) root.findViewById(R.id.tv_open);
        this.lowText = (TextView) root.findViewById(R.id.tv_low);
        this.closeText = (TextView) root.findViewById(R.id.tv_close);
        this.ratioText = (TextView) root.findViewById(R.id.tv_ratio);
    }
    
    public void setClose(String close) {
    	this.closeText.setText(close);
    }

    public void setCloseColor(int color) {
        this.closeText.setTextColor(color);
    }

    public void setDate(String date) {
    	this.dateText.setText(date);
    }
    
    public void setHigh(String high) {
    	this.highText.setText(high);
    }

    public void setHighColor(int color) {
        this.highText.setTextColor(color);
    }

    public void setLow(String low) {
    	this.lowText.setText(low);
    }

    public void setLowColor(int color) {
        this.lowText.setTextColor(color);
    }

    public void setOpen(String open) {
    	this.openText.setText(open);
    }

    public void setOpenColor(int color) {
    	this.openText.setTextColor(color);
    }

    public void setRatio(String ratio) {
    	this.ratioText.setText(ratio);
    }

    public void setRatioColor(int color) {
    	this.ratioText.setTextColor(color);
    }
}
