/*
 * Sends chart data requests to a KLineNetWork chosen by a numeric type code. Each instance owns
 * its own KLineNetWork, created in the constructor. The listener setters hand their listeners
 * straight to that network object, and this class never reads them back. getInstance lazily builds
 * one shared instance, while the public constructor still allows other instances.
 */
package com.selnotix.cwealth.portfolio.data.klinedata;

import android.util.Log;

import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView;

public class KLineMaker {

    private static final String TAG = "KLineMaker";
    /** K线请求对象 */
    private KLineNetWork mNetMaker = null;
    /** 单例对象 */
    private static KLineMaker mInstance = null;

    /**
     * 初始化K线请求对象
     */
    public KLineMaker() {
        super();
        mNetMaker = new KLineNetWork();
    }

    /**
     * 获取KLineMaker的单例模式对象
     * @return 当前的KLineMaker对象
     */
    @Deprecated
    public static KLineMaker getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed the outer check from each creating one.
        if (mInstance == null) {
            synchronized (KLineMaker.class) {
                if (mInstance == null) {
                    mInstance = new KLineMaker();
                }
            }
        }
        return mInstance;
    }

    /**
     * 根据K线类型以及要求条目数量创建蜡烛线
     * @param aSymbol 股票代码
     * @param aCandleType K线类型
     * @param aCandleCount 当前所需求的K线数量
     */
    public void makeCandleKLineNet(String aSymbol, int aCandleType, int aCandleCount, String aEndDate, int aPreWeights) {
        // Codes 1, 3 and 4 each have their own request, and 5, 6 and 7 share getYKLine, which
        // receives the code so it can tell them apart. Code 8 and code 9 pass only the code. Code
        // 10 passes only the symbol and aPreWeights, and code 11 passes nothing. Code 2 and any
        // other value send no request.
        switch (aCandleType) {
            case 1:
                mNetMaker.getDKLine(aSymbol, aCandleCount, aEndDate, aCandleType, aPreWeights);
                break;
            case 3:
                mNetMaker.getWKLine(aSymbol, aCandleCount, aEndDate, aCandleType, aPreWeights);
                break;
            case 4:
                mNetMaker.getMKLine(aSymbol, aCandleCount, aEndDate, aCandleType, aPreWeights);
                break;
            case 5:
            case 6:
            case 7:
                mNetMaker.getYKLine(aSymbol, aCandleCount, aEndDate, aCandleType, aPreWeights);
                break;
            case 8:
                mNetMaker.getMarginMarket(aCandleType);
                break;
            case 9:
                mNetMaker.getAccount(aCandleType);
                break;
            case 10:
                Log.d(TAG, "aSymbol = " + aSymbol);
                mNetMaker.getMarginStockData(aSymbol, aPreWeights);
                break;
            case 11:
                mNetMaker.getTradeRecord();
                break;
            default:
                break;
        }
    }


    /**
     * 根据K线类型以及要求创建分时线
     * @param aSymbol 股票代码
     * @param aLineType K线类型
     */
    public void makeMinuteKLineNet(String aSymbol, int aLineType, String aNum, boolean aReset, KLinePVDParam param) {
        // Code 0 requests the MINUTES chart type and code 2 the FIVEDAYS type. Only code 2 uses
        // aReset, and other codes send nothing.
        switch (aLineType) {
            case 0:
                mNetMaker.getMinuteKLine(aSymbol, aNum, param, TrendChartView.ChartType.MINUTES);
                break;
            case 2:
                mNetMaker.get5MinuteKLine(aSymbol, aNum, aReset, param, TrendChartView.ChartType.FIVEDAYS);
                break;
            default:
                break;
        }
    }

    /**
     * 设置蜡烛线绘制类监听接口
     * @param aListener 绘制类监听接口
     */
    public void setCandleMakeListener(IKLCMakeListener aListener) {
        mNetMaker.setKLCInterface(aListener);
    }

    /**
     * 设置分时线绘制类监听接口
     * @param aListener 绘制类监听接口
     */
    public void setMinuteMakeListener(IKLMMakeListener aListener) {
        mNetMaker.setKLMInterface(aListener);
    }
}
