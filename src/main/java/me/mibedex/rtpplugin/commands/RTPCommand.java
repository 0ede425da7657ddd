/*
 * Handles /rtp in three ways: a reload subcommand for anyone holding the permission, the menu when
 * a player gives no argument, and otherwise a direct teleport request. A request passes the
 * cooldown check, then the already-teleporting check, and then maps its argument to an enabled
 * world. It is then handed to TeleportManager, which runs the countdown and sets the cooldown
 * itself.
 */
package me.mibedex.rtpplugin.commands;

import me.mibedex.rtpplugin.RTPPlugin;
import me.mibedex.rtpplugin.utils.GUIUtil;

import net.kyori.adventure.text.Component;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RTPCommand implements CommandExecutor {
    
    private final RTPPlugin plugin;
    
    public RTPCommand(RTPPlugin plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Every path returns true, so the server never prints the command's usage text, and each
     * failure is reported by a message instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Check if reload subcommand
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            // Reload is handled before the player check, so the console can run it as well.
            if (!sender.hasPermission("rtpplugin.reload")) {
                sender.sendMessage(plugin.getMessageManager().getMessage("no-permission"));
                return true;
            }
            
            plugin.reload();
            sender.sendMessage(plugin.getMessageManager().getMessage("reload-success"));
            return true;
        }
        
        // Check if player
        if (!(sender instanceof Player)) {
            sender.sendMessage("This command can only be used by players.");
            return true;
        }
        
        Player player = (Player) sender;
        
        // Open GUI if no arguments
        if (args.length == 0) {
            GUIUtil.openRTPGUI(player, plugin);
            return true;
        }
        
        // Handle /rtp [world_type]
        if (plugin.getCooldownManager().hasCooldown(player)) {
            // Cooldown is tested before the teleporting state. When cooldown messages are turned
            // off in the config, the request is dropped with no feedback at all.
            long remainingSeconds = plugin.getCooldownManager().getRemainingCooldownSeconds(player);
            Component cooldownMessage = plugin.getMessageManager().getCooldownMessage(remainingSeconds);
            Component cooldownActionBar = plugin.getMessageManager().getCooldownActionBar(remainingSeconds);
            
            if (plugin.getConfigManager().showCooldownMessages()) {
                player.sendMessage(cooldownMessage);
                player.sendActionBar(cooldownActionBar);
            }
            return true;
        }
        
        if (plugin.getTeleportManager().isTeleporting(player)) {
            Component message = plugin.getMessageManager().getMessage("already-teleporting");
            Component actionBar = plugin.getMessageManager().getMessage("already-teleporting-actionbar");
            player.sendMessage(message);
            player.sendActionBar(actionBar);
            return true;
        }
        
        // The argument is lowercased, so "WORLD_NETHER" selects the nether. Any other value, or a
        // world disabled in the config, leaves worldName null and yields the world-disabled
        // message.
        String worldArg = args[0].toLowerCase();
        String worldName = null;
        
        switch (worldArg) {
            case "world":
                if (plugin.getConfigManager().isWorldEnabled("overworld")) {
                    worldName = plugin.getConfigManager().getWorldName("overworld");
                }
                break;
            case "world_nether":
                if (plugin.getConfigManager().isWorldEnabled("nether")) {
                    worldName = plugin.getConfigManager().getWorldName("nether");
                }
                break;
            case "world_the_end":
                if (plugin.getConfigManager().isWorldEnabled("end")) {
                    worldName = plugin.getConfigManager().getWorldName("end");
                }
                break;
        }
        
        if (worldName != null) {
            // The countdown, the movement watch and the cooldown all start inside startTeleport,
            // which repeats the already-teleporting check.
            plugin.getTeleportManager().startTeleport(player, worldName, plugin.getCooldownManager());
        } else {
            player.sendMessage(plugin.getMessageManager().getMessage("world-disabled"));
        }
        
        return true;
    }
}
