/*
 * Accumulates completed work against a total; setTotal and addProgress feed the counters, and
 * getPercent remembers its last answer in lastPercent.
 */
package com.calroto.sdk.changes;

public class ProgressTracker {
    private int total = 0;
    private int completed = 0;
    private boolean totalSet = false;
    private int lastPercent = 0;

    public boolean hasTotal() {
        return totalSet;
    }

    public void setTotal(int total) {
        this.total = total;
        this.totalSet = true;
    }

    public void addProgress(int progress) {
        this.completed += progress;
    }

    /**
     * Returns the completed percentage, capped at 99 and never lower than a previously returned value.
     */
    public int getPercent() {
        int ret = 100;
        if (this.total > 0) {
            // Total 3 with 2 completed gives 200/3 = 66.67, rounded to 67; without a positive
            // total ret stays 100, and the next step caps it to 99.
            ret = Math.round(this.completed * 100f / this.total);
        }
        if (ret >= 100) ret = 99;
        if (ret < this.lastPercent) {
            ret = this.lastPercent;
        } else {
            this.lastPercent = ret;
        }
        return ret;
    }
}
