package me.mibedex.rtpplugin.listeners;

import me.mibedex.rtpplugin.managers.TeleportManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Cancels a countdown when its player moves too far, and clears a player's state when they leave.
 */
public class PlayerListener implements Listener {

    private final TeleportManager teleportManager;

    public PlayerListener(TeleportManager teleportManager) {
        this.teleportManager = teleportManager;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        // Every move is passed on with its destination; whether it cancels a countdown is up to
        // the manager.
        teleportManager.checkMovement(event.getPlayer(), event.getTo());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Without this, the countdown of a player who has left would still run.
        teleportManager.clearPlayerData(event.getPlayer());
    }
}
