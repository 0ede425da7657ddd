package me.mibedex.rtpplugin.managers;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

/**
 * Keeps, per player UUID, the time at which the player may teleport again.
 */
public class CooldownManager {

    private final ConfigManager configManager;
    /**
     * Only clearAll removes entries; an absent or past end time counts as no cooldown.
     */
    private final Map<UUID, Long> cooldownEnds = new ConcurrentHashMap<>();

    public CooldownManager(ConfigManager configManager) {
        this.configManager = configManager;
    }

    /**
     * The length is read at this moment, so a reloaded config applies to the next cooldown.
     */
    public void setCooldown(Player player) {
        // The 1000L keeps the product a long: a cooldown of 30 ends 30000 ms from now.
        cooldownEnds.put(player.getUniqueId(), System.currentTimeMillis() + configManager.getCooldown() * 1000L);
    }

    public boolean hasCooldown(Player player) {
        return getRemainingMillis(player) > 0;
    }

    /**
     * Rounds up, so a running cooldown never shows 0 seconds.
     */
    public long getRemainingCooldownSeconds(Player player) {
        // With 950 ms left this gives (950 + 999) / 1000 = 1; with none left it gives 0.
        return (Math.max(getRemainingMillis(player), 0) + 999) / 1000;
    }

    private long getRemainingMillis(Player player) {
        return cooldownEnds.getOrDefault(player.getUniqueId(), 0L) - System.currentTimeMillis();
    }

    public void clearAll() {
        cooldownEnds.clear();
    }
}
