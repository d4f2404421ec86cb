/*
 * The contract of the candle chart parsers. parseData builds a ChartData from an entity, and the
 * two holding methods later change that same ChartData, which they receive back, as a candle is
 * held and released.
 */
package com.selnotix.cwealth.portfolio.data.parser;

import com.selnotix.cwealth.portfolio.data.klinedata.KLineCandleEntity;
import com.selnotix.cwealth.portfolio.graphics.model.data.ChartData;
import com.selnotix.cwealth.portfolio.graphics.render.data.TrendChartParams;

/**
 * Turns a candle entity into the GL data of one chart type, and adds or removes the overlay of a
 * held candle on data it produced before.
 */
public abstract class BasicCandleDataParser {

    public abstract ChartData parseData(KLineCandleEntity entity, TrendChartParams params);

    /**
     * @param position index of the held candle in the entity
     * @param startPoints x of the touch
     */
    public abstract void addHoldingData(ChartData processedData, KLineCandleEntity entity, TrendChartParams params,
            int position, float startPoints);

    /**
     * Receives the same ChartData and entity that addHoldingData was given.
     */
    public abstract boolean removeHoldingData(ChartData processedData, KLineCandleEntity entity);
}
