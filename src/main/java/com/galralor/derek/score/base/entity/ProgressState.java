/*
 * Holds one progress snapshot: item counts, a fraction and a status message, all set in the
 * constructor and only read afterward. The fraction is passed in, not computed from current and
 * total.
 */
package com.galralor.derek.score.base.entity;

public class ProgressState {
    private int current;  // 已处理项数
    private int total;    // 总项数
    private float progress;  // 进度 (0.0 - 1.0)
    private String message;  // 状态消息

    public ProgressState(int current, int total, float progress, String message) {
        this.current = current;
        this.total = total;
        this.progress = progress;
        this.message = message;
    }

    public int getCurrent() {
        return current;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Truncates toward zero, so 0.999 gives 99, and it is not clamped, so a fraction outside
     * 0.0–1.0 gives a percentage outside 0–100.
     */
    public int getPercentage() {
        return (int)(progress * 100);
    }

    public float getProgress() {
        return progress;
    }

    public int getTotal() {
        return total;
    }
}
