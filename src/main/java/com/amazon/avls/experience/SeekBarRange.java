package com.amazon.avls.experience;

/**
 * The delays that the sync slider spans: progress 0 is minDelay, maxProgress is maxDelay.
 */
final class SeekBarRange {
    final int minDelay;
    final int maxDelay;
    final int defaultProgress;
    final int maxProgress;

    SeekBarRange(int minDelay, int maxDelay, int defaultProgress, int maxProgress) {
        this.minDelay = minDelay;
        this.maxDelay = maxDelay;
        this.defaultProgress = defaultProgress;
        this.maxProgress = maxProgress;
    }

    /** The delay of one slider step, in milliseconds. */
    int getStepSize() {
        return (maxDelay - minDelay) / maxProgress;
    }
}
