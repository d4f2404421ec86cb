/*
 * Static helpers for chart text and coordinates. They map between canvas pixels and a symmetric
 * value range, measure text at a given size, shrink text sizes until text fits, format numbers
 * with magnitude suffixes and draw labels onto a Canvas. Measurement helpers build a new Paint on
 * each call, so they use the default typeface and keep no shared state. The drawing helpers
 * instead change the Paint the caller passes in. Several results depend on display density or dp
 * conversion through App, so the App instance must exist when they run.
 */
package com.selnotix.cwealth.portfolio.graphics.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.util.Pair;

import com.selnotix.cwealth.App;
import com.selnotix.cwealth.portfolio.graphics.render.data.TextLabel;
import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig.StockExchangeType;
import com.selnotix.cwealth.portfolio.graphics.view.GLRenderer;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.NumberFormatter;

import java.text.DecimalFormat;
import java.util.List;

public class ChartTextUtils {

    private static final String TAG = ChartTextUtils.class.getSimpleName();

    /**
     * 将画布上 0 ~ height 的坐标映射到 maxValue ~ -maxValue
     *
     * @param height    Canvas.height
     * @param maxValue  the max value of the target range
     * @param value     the canvas coordinate to map
     * @return          mapped value
     */
    public static float valueToOffset(float height, float maxValue, float value) {
        // Flips the axis: value 0 gives +maxValue, height/2 gives 0 and height gives -maxValue.
        // For example, height 200, maxValue 1 and value 50 give (1 - 0.5) × 1 = 0.5.
        return ((1f - value / (height / 2)) * maxValue);
    }

    /**
     * 将画布上 0 ~ width 的坐标映射到 -maxValue ~ maxValue
     *
     * @param width     Canvas.width
     * @param maxValue  the max value of the target range
     * @param value     the canvas coordinate to map
     * @return          mapped value
     */
    public static float getInverseOffset(float width, float maxValue, float value) {
        // Unlike valueToOffset, this does not flip the axis. For example, width 200, maxValue 1
        // and value 150 give (1.5 - 1) × 1 = 0.5.
        return ((value / (width / 2) - 1) * maxValue);
    }

    /**
     * 将 -maxValue ~ maxValue 的值映射到 0 ~ maxRange
     *
     * @param maxRange the size of the target range
     * @param maxValue the max value of the source range
     * @param value the value to map
     * @return 0 ~ maxRange
     */
    public static float scaleToRange(float maxRange, float maxValue, float value) {
        // Inverse of getInverseOffset. For example, maxRange 100, maxValue 1 and value 0.5 give 50
        // + 25 = 75, while value -1 gives 0.
        return (maxRange / 2f) + ((value / maxValue) * (maxRange / 2f));
    }

    public static float measureTextWidth(String text, float textSize) {
        final Paint lPaint = new Paint();
        lPaint.setTextSize(textSize);
        return lPaint.measureText(text);
    }

    /**
     * 计算text高度（descent - ascent）的一半
     */
    public static float getTextHeight(float textSize) {
        final Paint lPaint = new Paint();
        lPaint.setTextSize(textSize);
        FontMetrics fm = lPaint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the positive line span, rounded up to
        // whole pixels before halving.
        return (float) Math.ceil(fm.descent - fm.ascent) / 2;
    }

    public static float getTextBoxHeight(float textSize) {
        final Paint lPaint = new Paint();
        lPaint.setTextSize(textSize);
        FontMetrics fm = lPaint.getFontMetrics();
        // Uses top, which lies at or above ascent, so the box is taller than in getTextHeight, and
        // adds 8 px before halving. For example, descent 5 and top -20 give (25 + 8) / 2 = 16.5.
        return (float) (Math.ceil(fm.descent - fm.top) + 8) / 2;
    }

    public static float getBaselineOffset(float textSize) {
        final Paint lPaint = new Paint();
        lPaint.setTextSize(textSize);
        FontMetrics fm = lPaint.getFontMetrics();
        // Divides the pixel descent by display density, expressing it in density-independent
        // units.
        return fm.descent / App.getDisplayMetrics().density;
    }

    public static Pair<String, String> formatValueWithUnit(float v) {
        String number;
        String unit;
        // Thresholds are strict, so exactly 10000 stays in the plain unit. For example, 123456789
        // is above 10^8 and becomes "1.23" with the 10^8 suffix. The top tier divides in double,
        // the lower tiers in float.
        if (v > 1000000000000d) {
            number = formatDecimal(v / 1000000000000d);
            unit = "万亿";
        }else if (v > 100000000f) {
            number = formatDecimalFloat(v / 100000000f);
            unit = "亿";
        } else if (v > 10000f) {
            number = formatDecimalFloat(v / 10000f);
            unit = "万";
        } else {
            number = NumberFormatter.formatFloat(v);
            unit = "元";
        }
        return new Pair<String, String>(number, unit);
    }

    /**
     * First picks a plain number and a suffix by market and decimal code. For v above 10000 it
     * then replaces the number with a two-decimal scaled value whose unit is the magnitude suffix
     * followed by that suffix. For example, market A, code 0 and v 25000 give "2.50" with the 10^4
     * suffix plus code 0's suffix.
     */
    public static Pair<String, String> formatAmountWithUnit(StockExchangeType type, int deciamal, double v) {
        String number = null;
        String unit = null;

        String otherUnit = "";
        // For market A, any decimal code other than 0, 3, 4 or 5 also leaves the suffix empty. The
        // whole part of v is used, with its fraction dropped.
        if (type == StockExchangeType.A) {
            if (deciamal == 0 || deciamal == 3) {
                otherUnit = "股";
            } else if (deciamal == 4 || deciamal == 5) {
                otherUnit = "";
            }
            number = String.valueOf((int) v);
            unit = otherUnit;

        } else if (type == StockExchangeType.HK && deciamal == 4) {
            otherUnit = "元";
            if (v <= 10000) {
                number = formatDecimal(v);
                unit = otherUnit;
            }
        } else {
            otherUnit = "股";
            if (v <= 10000) {
                number = String.valueOf((int) v);
                unit = otherUnit;
            }
        }

        // Every value above 10000 matches exactly one of these tiers, which overrides the number
        // and unit set above.
        if (v > 1000000000000d) {
            number = formatDecimal(v / 1000000000000d);
            unit = "万亿" + otherUnit;
        } else if (v > 100000000d) {
            number = formatDecimal(v / 100000000d);
            unit = "亿" + otherUnit;
        } else if (v > 10000d) {
            number = formatDecimal(v / 10000d);
            unit = "万" + otherUnit;
        }
        return new Pair<String, String>(number, unit);
    }

    public static String formatDecimal(double d) {
        // Always prints two decimals and at least one integer digit, so 0.5 gives "0.50".
        // DecimalFormat rounds half-even by default.
        DecimalFormat f = new DecimalFormat("##0.00");
        return f.format(d);
    }

    public static String formatDecimalFloat(float d) {
        DecimalFormat f = new DecimalFormat("##0.00");
        return f.format(d);
    }

    public static String formatPercent(float v) {
        // NaN and both infinities print as "--" instead of a number.
        return !isFiniteFloat(v) ? "--" : formatDecimalFloat(v) + "%";
    }

    public static String formatMonthDay(int date) {
        // Keeps only the last four digits of the int, reading the hundreds as the month and the
        // remainder as the day, so leading zeros are dropped.
        return new StringBuilder().append(date % 10000 / 100).append("月")
                .append(date % 10000 % 100).append("日").toString();
    }

    public static String formatWithPrecision(int decimal, float v) {
        DecimalFormat f;

        if (decimal == 3) {
            f = new DecimalFormat("##0.000");
        } else {
            f = new DecimalFormat("##0.00");
        }

        return f.format(v);
    }

    public static String formatDateString(long date) {
        // Needs at least six digits: the first four, the next two and the rest are joined with
        // dashes. A shorter number makes substring throw.
        String str = String.valueOf(date);
        return new StringBuilder().append(str.substring(0, 4)).append("-")
                .append(str.substring(4, 6)).append("-")
                .append(str.substring(6, str.length())).toString();
    }

    /**
     * The tier divisor comes from maxVolume, not from value, so every label on one axis shares one
     * magnitude. For example, maxVolume 5×10^8 and value 2.5×10^8 give "2.50". For market A, both
     * are divided by 100 before the tiers are tested.
     */
    public static String formatScaledValue(StockExchangeType type, int decimal, double maxVolume, double value) {
        String tempValue = null;
        if (type == StockExchangeType.A) {
            value /= 100;
            maxVolume /= 100;
            tempValue = String.valueOf((int) value);
        } else if (type == StockExchangeType.HK && decimal == 4) {
            if (value <= 10000) {
                tempValue = formatDecimal(value);
            }
        } else {
            if (value <= 10000) {
                tempValue = String.valueOf((int) value);
            }
        }

        if (maxVolume > 1000000000000d) {
            tempValue = formatDecimal(value / 1000000000000d);
        } else if (maxVolume > 100000000d) {
            tempValue = formatDecimal(value / 100000000d);
        } else if (maxVolume > 10000d) {
            tempValue = formatDecimal(value / 10000d);
        }
        return tempValue;
    }

    public static float getTextWidthWithSpacing(String text, float mScale) {
        final Paint lPaint = new Paint();
        lPaint.setTextSize(mScale);
        // Returns half the measured width plus one density unit plus 0.5 px.
        return lPaint.measureText(text) / 2 + App.getDisplayMetrics().density + 0.5f;
    }

    public static float getCenteredTextX(String text, float mScale, float width) {
        final Paint lPaint = new Paint();
        lPaint.setTextSize(mScale);
        // Gives the left x that centres the text in width. The result is negative when the text is
        // wider than width.
        return (width - lPaint.measureText(text)) / 2;
    }

    public static float getRightAlignedX(String text, float mScale) {
        final Paint lPaint = new Paint();
        lPaint.setTextSize(mScale);
        // Returns only half the measured width; unlike the overload, no width is involved.
        return lPaint.measureText(text) / 2;
    }

    public static float getRightAlignedX(String text, float mScale, float width) {
        final Paint lPaint = new Paint();
        lPaint.setTextSize(mScale);
        // Gives the x at which the text ends 2 dp before width. getAdaptiveTextSize reads a
        // negative result as the text not fitting.
        return width - lPaint.measureText(text) - CommonUtils.dp2px(App.getInstance(), 2);
    }

    public static float getRightAlignedXWithPadding(String text, float mScale, float width, float paddingDp) {
        final Paint lPaint = new Paint();
        lPaint.setTextSize(mScale);
        return width - lPaint.measureText(text) - CommonUtils.dp2px(App.getInstance(), paddingDp);
    }

    /**
     * 缩小 textSize 直到一行文字能放进 height 中，最小为 1
     */
    public static int getFittingTextSize(float height, int textSize) {
        // A non-positive height is treated as unknown, and the size is returned unchanged.
        if (height <= 0f) {
            return textSize;
        }
        do {
            if (height - getLineHeight(textSize) < 0) {
                // Each step lowers the size by about one density unit, truncated to int; with
                // density 3, size 40 becomes (int)37.5 = 37. Reaching 1 or below stops the loop
                // and returns 1, even if that still does not fit.
                if ((textSize = (int) (textSize - App.getDisplayMetrics().density + 0.5f)) > 1) {
                    continue;
                } else {
                    return 1;
                }
            }
            break;
        } while (true);
        return textSize;
    }

    public static int getAdaptiveTextSize(float width, String text, int textSize) {
        Logger2.debug(TAG, "getAdaptiveTextSize::windowWidth = " + width + " label = " + text + " textSize = " + textSize);
        if (width <= 0f || text == null) {
            return textSize;
        }
        do {
            // Shrinks in the same way as getFittingTextSize, but the fit test is horizontal: the
            // text plus a 2 dp right margin must lie within width.
            if (getRightAlignedX(text, textSize, width) < 0) {
                if ((textSize = (int) (textSize - App.getDisplayMetrics().density + 0.5f)) > 1) {
                    continue;
                } else {
                    return 1;
                }
            }
            break;
        } while (true);
        Logger2.debug(TAG, "getAdaptiveTextSize::aTextSize = " + textSize);
        return textSize;
    }

    public static float centerBetween(float first, float second) {
        // Equals the midpoint (first + second) / 2, whichever argument is larger.
        return (first - second) / 2 + second;
    }

    public static void drawTextItem(Canvas canvas, Paint mTextPaint, TextLabel label) {
        // Sets only antialiasing and fill style, so the label uses the paint's current size and
        // color. These changes stay on the caller's paint.
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Style.FILL);
        canvas.drawText(label.getText(), label.getX(), label.getY(), mTextPaint);
    }

    public static void drawTextItems(Canvas canvas, Paint mTextPaint, List<TextLabel> labels) {
        if (labels.size() == 0) return;
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Style.FILL);
        for (TextLabel label : labels) {
            // Size and color are set per label, so the paint is left holding the last label's
            // values.
            mTextPaint.setTextSize(label.getTextSize());
            mTextPaint.setColor(label.getColor());
            canvas.drawText(label.getText(), label.getX(), label.getY(), mTextPaint);
        }
    }

    public static boolean isFiniteFloat(Float value) {
        // Takes a boxed Float, so passing null fails on unboxing.
        return value != Float.NEGATIVE_INFINITY && value != Float.POSITIVE_INFINITY && !Float.isNaN(value);
    }

    /**
     * 文字高度加上 2dp 的间距
     */
    public static float getLineHeight(float mScale) {
        // getTextHeight already halves the line, so this returns half the text height plus 2 dp.
        return getTextHeight(mScale) + CommonUtils.dp2px(App.getInstance(), 2);
    }

    public static float getTextSizeForScale(float textSize) {
        // Reads GLRenderer's static viewWidth and aspectRatio, so both must be set before this
        // runs. The text size is treated as a value in -aspectRatio..aspectRatio and mapped onto
        // 0..viewWidth.
        return scaleToRange(GLRenderer.viewWidth, GLRenderer.aspectRatio, textSize);
    }

    /**
     * ARGB color for type 0, type 1 and all other types
     */
    public static int getColor(int color) {
        if (color == 0) {
            return -1149063699;
        } else if (color == 1) {
            return -1146499753;
        }
        return -1147611963;
    }

    public static float getDefaultPadding() {
        return CommonUtils.dp2px(App.getInstance(), 2);
    }

    public static float[] getColorArray(int color) {
        if (color == 0) {
            // Returns the ChartDimens arrays themselves, so writing into the result changes them
            // for every other user.
            return ChartDimens.COLORS_TYPE_A;
        } else if (color == 1) {
            return ChartDimens.COLORS_TYPE_B;
        }
        return ChartDimens.COLORS_TYPE_C;
    }
}
