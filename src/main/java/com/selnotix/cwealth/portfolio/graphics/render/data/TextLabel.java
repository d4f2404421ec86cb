/*
 * Immutable value. x and y are pixels of the target bitmap, not GL coordinates.
 */
package com.selnotix.cwealth.portfolio.graphics.render.data;

/**
 * One piece of text drawn into a panel bitmap: its baseline position in bitmap pixels, size and
 * ARGB color.
 */
public class TextLabel {
    private final String text;
    private final float x;
    private final float y;
    private final float textSize;
    private final int color;

    public TextLabel(String text, float x, float y, float textSize, int color) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.textSize = textSize;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getColor() {
        return color;
    }

    /**
     * Shows only the text and position; size and color are left out.
     */
    @Override
    public String toString() {
        return "TextLabel [" + text + " at " + x + "," + y + "]";
    }
}
