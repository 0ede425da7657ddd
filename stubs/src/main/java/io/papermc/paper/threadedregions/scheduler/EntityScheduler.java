// Stand-in for Paper's entity scheduler: every entity's tasks run on the one server thread.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class EntityScheduler {

    /**
     * Paper runs retired when the entity is removed; it is ignored here.
     */
    public ScheduledTask runAtFixedRate(JavaPlugin plugin, Consumer<ScheduledTask> task, Runnable retired, long initialDelayTicks, long periodTicks) {
        ScheduledTask scheduled = new ScheduledTask(task, initialDelayTicks, periodTicks);
        Bukkit.getServer().schedule(scheduled);
        return scheduled;
    }

    public ScheduledTask run(JavaPlugin plugin, Consumer<ScheduledTask> task, Runnable retired) {
        return runAtFixedRate(plugin, task, retired, 1, 0);
    }
}
