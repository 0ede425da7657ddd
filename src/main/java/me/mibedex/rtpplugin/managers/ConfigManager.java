/*
 * Exposes the plugin's config.yml as typed values, and each getter reads plugin.getConfig() afresh
 * on every call rather than keeping a copy. The constructor saves the default file before anything
 * reads it. After reload re-reads the file from disk, every caller sees the new values with no
 * further step.
 */
package me.mibedex.rtpplugin.managers;

import me.mibedex.rtpplugin.RTPPlugin;

/**
 * Reads config.yml from the plugin's data folder, writing the default one first when it is missing.
 */
public class ConfigManager {

    private final RTPPlugin plugin;

    public ConfigManager(RTPPlugin plugin) {
        this.plugin = plugin;
        // saveDefaultConfig writes config.yml only when it is absent, so values a server owner
        // edited survive a restart.
        plugin.saveDefaultConfig();
    }

    public void reload() {
        // Nothing is cached in this class, so once the config is re-read, the next call to any
        // getter returns the new value.
        plugin.reloadConfig();
    }

    public String getGUITitle() {
        return plugin.getConfig().getString("gui.title");
    }

    public int getGUIRows() {
        return plugin.getConfig().getInt("gui.rows");
    }

    /**
     * World keys are "overworld", "nether" and "end", each a section under "worlds".
     */
    public boolean isWorldEnabled(String worldKey) {
        // The key is joined into a dotted path: "nether" reads worlds.nether.enabled. The name,
        // slot and display-name getters build their paths the same way.
        return plugin.getConfig().getBoolean("worlds." + worldKey + ".enabled");
    }

    public String getWorldName(String worldKey) {
        return plugin.getConfig().getString("worlds." + worldKey + ".name");
    }

    public int getSlot(String worldKey) {
        return plugin.getConfig().getInt("worlds." + worldKey + ".slot");
    }

    public String getWorldDisplayName(String worldKey) {
        return plugin.getConfig().getString("worlds." + worldKey + ".display-name");
    }

    public boolean showCooldownMessages() {
        return plugin.getConfig().getBoolean("show-cooldown-messages");
    }

    public int getRtpMinRadius() {
        return plugin.getConfig().getInt("rtp.min-radius");
    }

    public int getRtpMaxRadius() {
        return plugin.getConfig().getInt("rtp.max-radius");
    }

    public int getRtpMaxAttempts() {
        return plugin.getConfig().getInt("rtp.max-attempts");
    }

    public int getCountdownTime() {
        return plugin.getConfig().getInt("countdown-time");
    }

    public double getMovementThreshold() {
        return plugin.getConfig().getDouble("movement-threshold");
    }

    /**
     * Cooldown length in seconds.
     */
    public int getCooldown() {
        return plugin.getConfig().getInt("cooldown");
    }

    public boolean playSound() {
        return plugin.getConfig().getBoolean("sound.enabled");
    }

    public String getSound() {
        return plugin.getConfig().getString("sound.name");
    }
}
