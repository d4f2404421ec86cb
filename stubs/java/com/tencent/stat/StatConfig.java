// Stand-in for the MTA statistics SDK: its settings, read by the StatService stand-in.
package com.tencent.stat;

public class StatConfig {

    static boolean debugEnable;
    static boolean autoExceptionCaught;
    static StatReportStrategy sendStrategy = StatReportStrategy.APP_LAUNCH;

    private StatConfig() {
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    /** When set, StatService.startStatService logs uncaught exceptions before they go on. */
    public static void setAutoExceptionCaught(boolean caught) {
        autoExceptionCaught = caught;
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
        sendStrategy = strategy;
    }
}
