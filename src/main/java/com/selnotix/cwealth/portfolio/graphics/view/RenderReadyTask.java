/*
 * Runs on the GL thread after the renderer reports readiness. It sets the renderer's chart type,
 * then asks the listener to load data.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

class RenderReadyTask implements Runnable
{

    final RendererCallback host;

    RenderReadyTask(RendererCallback rendercallback)
    {
        host = rendercallback;
    }

    @Override
    public void run()
    {
        host.view.renderer.setChartType(host.view.chartType);
        host.view.holdListener.initData(host.view.chartType);
    }

}
