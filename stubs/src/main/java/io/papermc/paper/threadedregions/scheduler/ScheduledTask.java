// Stand-in for Paper's scheduled task: runs after its delay, then each period, until it is cancelled.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

public class ScheduledTask {

    private final Consumer<ScheduledTask> task;
    private final long period;
    private long wait;
    private boolean cancelled;

    ScheduledTask(Consumer<ScheduledTask> task, long delay, long period) {
        this.task = task;
        this.wait = delay;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean tick() {
        if (!cancelled && --wait == 0) {
            task.accept(this);
            wait = period;
            cancelled |= period == 0;
        }
        return !cancelled;
    }
}
