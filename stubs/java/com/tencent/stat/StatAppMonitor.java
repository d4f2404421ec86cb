// Stand-in for the MTA statistics SDK: one monitored call (a request) and its outcome.
package com.tencent.stat;

public class StatAppMonitor {

    private final String interfaceName;
    private int resultType;
    private long millisecondsConsume;
    private long respSize;

    public StatAppMonitor(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public void setMillisecondsConsume(long millisecondsConsume) {
        this.millisecondsConsume = millisecondsConsume;
    }

    public void setRespSize(long respSize) {
        this.respSize = respSize;
    }

    @Override
    public String toString() {
        return "StatAppMonitor(" + interfaceName + " resultType=" + resultType
                + " ms=" + millisecondsConsume + " respSize=" + respSize + ")";
    }
}
