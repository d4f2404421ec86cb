package com.selnotix.cwealth.portfolio.graphics.render.data;

/**
 * What a bottom (indicator) parser produces for the area under the candles.
 */
public abstract class CanvasData {
}
