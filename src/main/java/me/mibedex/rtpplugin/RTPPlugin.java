/*
 * Starts the random-teleport plugin. It builds the shared managers and wires the /rtp command and
 * the two event listeners to them. The getters let the command and the listeners reach the single
 * instance of each manager.
 */
package me.mibedex.rtpplugin;

import me.mibedex.rtpplugin.commands.RTPCommand;
import me.mibedex.rtpplugin.listeners.InventoryListener;
import me.mibedex.rtpplugin.listeners.PlayerListener;
import me.mibedex.rtpplugin.managers.ConfigManager;
import me.mibedex.rtpplugin.managers.CooldownManager;
import me.mibedex.rtpplugin.managers.MessageManager;
import me.mibedex.rtpplugin.managers.TeleportManager;

import org.bukkit.plugin.java.JavaPlugin;

public class RTPPlugin extends JavaPlugin {
    
    private ConfigManager configManager;
    private MessageManager messageManager;
    private CooldownManager cooldownManager;
    private TeleportManager teleportManager;
    
    @Override
    public void onEnable() {
        // Managers are built in dependency order. Cooldowns need the config, and teleports need
        // both config and messages, so those must exist first.
        this.configManager = new ConfigManager(this);
        this.messageManager = new MessageManager(this);
        this.cooldownManager = new CooldownManager(configManager);
        this.teleportManager = new TeleportManager(this, configManager, messageManager);
        
        getCommand("rtp").setExecutor(new RTPCommand(this));
        
        getServer().getPluginManager().registerEvents(new PlayerListener(teleportManager), this);
        getServer().getPluginManager().registerEvents(new InventoryListener(this), this);
        
        getLogger().info("RTPPlugin has been enabled!");
    }
    
    @Override
    public void onDisable() {
        // Drops every pending teleport and cooldown, so none survive a restart.
        teleportManager.clearAll();
        cooldownManager.clearAll();
        getLogger().info("RTPPlugin has been disabled!");
    }
    
    /**
     * Only config and message text are reloaded. Cooldowns, pending teleports and the
     * TeleportManager instance itself are kept as they are.
     */
    public void reload() {
        configManager.reload();
        messageManager.reload();
        getLogger().info("RTPPlugin has been reloaded!");
    }
    
    public ConfigManager getConfigManager() {
        return configManager;
    }
    
    public MessageManager getMessageManager() {
        return messageManager;
    }
    
    public CooldownManager getCooldownManager() {
        return cooldownManager;
    }
    
    public TeleportManager getTeleportManager() {
        return teleportManager;
    }
}
