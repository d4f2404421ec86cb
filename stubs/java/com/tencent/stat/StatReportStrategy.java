// Stand-in for the MTA statistics SDK: when collected statistics are sent.
package com.tencent.stat;

public enum StatReportStrategy {
    /** Send what was collected once, when the app starts. */
    APP_LAUNCH
}
