/*
 * Runs each player's teleport. A once-per-second countdown runs on the player's own scheduler and
 * is cancelled when the player moves too far; after it, an asynchronous search finds a safe spot
 * in the target world and the teleport runs back on the player's scheduler. teleportingPlayers
 * marks who is counting down and is the flag the repeating task polls to stop itself.
 * savedPositions holds where each countdown began, for the movement check. Callers check the
 * cooldown first, and this class sets it when the countdown ends.
 */
package me.mibedex.rtpplugin.managers;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.mibedex.rtpplugin.utils.SafeLocationFinder;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class TeleportManager {
    
    private final JavaPlugin plugin;
    private final ConfigManager configManager;
    private final MessageManager messageManager;
    private final SafeLocationFinder locationFinder;
    
    /**
     * All three maps are keyed by player UUID. Presence in teleportingPlayers is what
     * isTeleporting, checkMovement and the countdown task each test.
     */
    private final Map<UUID, Location> teleportingPlayers;
    private final Map<UUID, Location> savedPositions;
    private final Map<UUID, Object> teleportTasks;
    
    public TeleportManager(JavaPlugin plugin, ConfigManager configManager, MessageManager messageManager) {
        this.plugin = plugin;
        this.configManager = configManager;
        this.messageManager = messageManager;
        this.teleportingPlayers = new ConcurrentHashMap<>();
        this.savedPositions = new ConcurrentHashMap<>();
        this.teleportTasks = new ConcurrentHashMap<>();
        // Radius and attempt limits are passed in once here. RTPPlugin.reload does not rebuild
        // this manager, so this finder keeps the values it was built with.
        this.locationFinder = new SafeLocationFinder(
            configManager.getRtpMinRadius(),
            configManager.getRtpMaxRadius(),
            configManager.getRtpMaxAttempts()
        );
    }
    
    public boolean isTeleporting(Player player) {
        return teleportingPlayers.containsKey(player.getUniqueId());
    }
    
    public void startTeleport(Player player, String worldName, CooldownManager cooldownManager) {
        UUID uuid = player.getUniqueId();
        
        if (isTeleporting(player)) {
            Component message = messageManager.getMessage("already-teleporting");
            Component actionBar = messageManager.getMessage("already-teleporting-actionbar");
            player.sendMessage(message);
            player.sendActionBar(actionBar);
            return;
        }
        
        teleportingPlayers.put(uuid, player.getLocation());
        savedPositions.put(uuid, player.getLocation());
        
        int totalCountdown = configManager.getCountdownTime();
        // A one-element array lets the lambda decrement a value it captured.
        int[] countdown = {totalCountdown};
        
        // Start countdown task, ticking once per second
        player.getScheduler().runAtFixedRate(plugin, (t) -> {
            // A cancel from checkMovement or clearPlayerData only clears the map. The task notices
            // that here on its next tick and stops itself.
            if (!isTeleporting(player)) {
                t.cancel();
                teleportTasks.remove(uuid);
                return;
            }
            
            // With a countdown of 3, the ticks show 3, 2 and 1, then the finding message at 0, and
            // the fifth tick does the teleport. With 0, the first tick shows the finding message
            // and the second teleports.
            if (countdown[0] > 0) {
                Component countdownMessage = messageManager.getCountdownMessage(countdown[0]);
                Component countdownActionBar = messageManager.getCountdownActionBar(countdown[0]);
                player.sendMessage(countdownMessage);
                player.sendActionBar(countdownActionBar);
                countdown[0]--;
            } else if (countdown[0] == 0) {
                // Show "finding destination" message
                Component findingMessage = messageManager.getCountdownFindingMessage();
                Component findingActionBar = messageManager.getCountdownFindingActionBar();
                player.sendMessage(findingMessage);
                player.sendActionBar(findingActionBar);
                countdown[0]--;
            } else {
                // Search for safe location and teleport
                if (isTeleporting(player)) {
                    // Remove player from teleporting map after countdown
                    cancelTeleport(player, false);
                    
                    // Set cooldown
                    cooldownManager.setCooldown(player);
                    
                    // Get the world and find safe location asynchronously
                    World targetWorld = Bukkit.getWorld(worldName);
                    // By now the player has left the teleporting state and the cooldown is set. So
                    // a missing world or a failed search still uses up the cooldown, and moving
                    // during the search cancels nothing.
                    if (targetWorld == null) {
                        player.sendMessage(Component.text("§cWorld not found: " + worldName));
                        t.cancel();
                        teleportTasks.remove(uuid);
                        return;
                    }
                    
                        // The future may complete on another thread, so the teleport and its
                        // feedback are scheduled back onto the player's scheduler. The
                        // exceptionally stage is chained after thenAccept, so it covers both a
                        // failed search and an exception thrown in that callback.
                        locationFinder.findSafeLocation(targetWorld).thenAccept(location -> {
                            // Schedule teleport on player's region thread
                            player.getScheduler().run(plugin, (teleportTask) -> {
                                // teleportAsync is not awaited, so the sound and success messages
                                // fire right after the request, with the sound played at the
                                // target location.
                                player.teleportAsync(location);
                                
                                // Play sound
                                if (configManager.playSound()) {
                                    try {
                                        // A config name such as "entity.enderman.teleport" becomes
                                        // "ENTITY_ENDERMAN_TELEPORT". A name with no matching
                                        // constant falls back to the enderman teleport sound.
                                        Sound sound = Sound.valueOf(configManager.getSound().toUpperCase().replace(".", "_"));
                                        player.playSound(location, sound, 1.0f, 1.0f);
                                    } catch (IllegalArgumentException e) {
                                        player.playSound(location, Sound.ENTITY_ENDERMAN_TELEPORT, 1.0f, 1.0f);
                                    }
                                }
                                
                                Component successMessage = messageManager.getMessage("teleport-success");
                                Component successActionBar = messageManager.getMessage("teleport-success-actionbar");
                                player.sendMessage(successMessage);
                                player.sendActionBar(successActionBar);
                            }, null);
                        }).exceptionally(throwable -> {
                            player.getScheduler().run(plugin, (teleportTask) -> {
                                player.sendMessage(Component.text("§cCould not find a safe location. Please try again."));
                            }, null);
                        return null;
                    });
                    
                    // The task stops right after launching the search and does not wait for its
                    // result.
                    t.cancel();
                    teleportTasks.remove(uuid);
                }
            }
        }, null, 1L, 20L);
        
        teleportTasks.put(uuid, new Object());
    }
    
    public void cancelTeleport(Player player, boolean sendMessage) {
        UUID uuid = player.getUniqueId();
        
        teleportingPlayers.remove(uuid);
        savedPositions.remove(uuid);
        teleportTasks.remove(uuid);
        
        if (sendMessage) {
            Component cancelMessage = messageManager.getMessage("movement-cancelled");
            Component cancelActionBar = messageManager.getMessage("movement-cancelled-actionbar");
            player.sendMessage(cancelMessage);
            player.sendActionBar(cancelActionBar);
        }
    }
    
    /**
     * Returns true only when this move cancels a pending countdown. The straight-line distance
     * from the start position must exceed the threshold: with a threshold of 1.0, a 1.5-block move
     * cancels but a 0.9-block move does not.
     */
    public boolean checkMovement(Player player, Location newLocation) {
        UUID uuid = player.getUniqueId();
        
        if (!teleportingPlayers.containsKey(uuid)) {
            return false;
        }
        
        Location savedPos = savedPositions.get(uuid);
        if (savedPos == null) {
            return false;
        }
        
        double threshold = configManager.getMovementThreshold();
        double distance = savedPos.distance(newLocation);
        
        if (distance > threshold) {
            cancelTeleport(player, true);
            return true;
        }
        
        return false;
    }
    
    public void clearPlayerData(Player player) {
        UUID uuid = player.getUniqueId();
        // Any pending countdown is cancelled without a message, and its task then stops on its
        // next tick.
        savedPositions.remove(uuid);
        if (teleportingPlayers.containsKey(uuid)) {
            cancelTeleport(player, false);
        }
    }
    
    public void clearAll() {
        // Only the maps are emptied. Any countdown task still scheduled finds the player gone on
        // its next tick and cancels itself.
        teleportTasks.clear();
        teleportingPlayers.clear();
        savedPositions.clear();
    }
}
