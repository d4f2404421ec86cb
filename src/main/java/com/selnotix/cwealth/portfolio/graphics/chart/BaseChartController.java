/*
 * Abstract contract with no state of its own. Each subclass keeps whatever parseData produced and
 * uses it in hold, unhold and draw.
 */
package com.selnotix.cwealth.portfolio.graphics.chart;

import com.selnotix.cwealth.portfolio.data.klinedata.KLineBaseEntity;
import com.selnotix.cwealth.portfolio.graphics.render.data.TrendChartParams;

/**
 * What GLRenderer asks of a chart: parse new data, draw it on the GL thread, and show or remove
 * the overlay of a held data point.
 */
public abstract class BaseChartController {

    /**
     * params describe how the chart is to be laid out for this data.
     */
    public abstract void parseData(KLineBaseEntity<?> rawData, TrendChartParams params);

    /**
     * @return whether the held overlay was built
     */
    public abstract boolean hold(KLineBaseEntity<?> rawData, int index, float y);

    /**
     * Removes the held overlay; the result reports whether there was anything to act on.
     */
    public abstract boolean unhold(KLineBaseEntity<?> rawData);

    /**
     * @return whether there was data to draw
     */
    public abstract boolean draw(boolean isStatic);
}
