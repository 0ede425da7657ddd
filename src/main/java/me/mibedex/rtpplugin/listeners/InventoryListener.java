/*
 * Turns clicks in the RTP menu into teleport requests. A click counts only when the view's title,
 * reduced to plain text, matches the configured title reduced the same way. Matching clicks are
 * always cancelled, then pass the same cooldown and already-teleporting checks as the command
 * before the clicked slot is mapped to an enabled world.
 */
package me.mibedex.rtpplugin.listeners;

import me.mibedex.rtpplugin.RTPPlugin;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InventoryListener implements Listener {
    
    private final RTPPlugin plugin;
    
    public InventoryListener(RTPPlugin plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }
        
        Player player = (Player) event.getWhoClicked();
        
        // Check if this inventory is our RTP GUI
        String configTitle = plugin.getConfigManager().getGUITitle();
        // Both sides are compared as plain text, so colour codes do not matter: a configured
        // "&6Random Teleport" matches a view titled "Random Teleport" in any colour. Any other
        // inventory whose title has that same text is treated as the menu too.
        Component titleComponent = event.getView().title();
        String currentTitle = PlainTextComponentSerializer.plainText().serialize(titleComponent);
        String expectedTitle = PlainTextComponentSerializer.plainText().serialize(
            LegacyComponentSerializer.legacyAmpersand().deserialize(configTitle));
        
        if (!currentTitle.equals(expectedTitle)) {
            return;
        }
        
        // Cancel the event to prevent item movement
        event.setCancelled(true);
        
        // The raw slot counts across the view, so a click in the player's own inventory never
        // matches a menu slot.
        int slot = event.getRawSlot();
        
        // Check cooldown first
        if (plugin.getCooldownManager().hasCooldown(player)) {
            // These checks run before the slot is looked at. So while on cooldown, any click in
            // the view closes it, even one on an empty slot or in the player's own inventory.
            long remainingSeconds = plugin.getCooldownManager().getRemainingCooldownSeconds(player);
            Component cooldownMessage = plugin.getMessageManager().getCooldownMessage(remainingSeconds);
            Component cooldownActionBar = plugin.getMessageManager().getCooldownActionBar(remainingSeconds);
            
            if (plugin.getConfigManager().showCooldownMessages()) {
                player.sendMessage(cooldownMessage);
                player.sendActionBar(cooldownActionBar);
            }
            player.closeInventory();
            return;
        }
        
        if (plugin.getTeleportManager().isTeleporting(player)) {
            Component message = plugin.getMessageManager().getMessage("already-teleporting");
            Component actionBar = plugin.getMessageManager().getMessage("already-teleporting-actionbar");
            player.sendMessage(message);
            player.sendActionBar(actionBar);
            player.closeInventory();
            return;
        }
        
        // Check which world was clicked
        String worldName = null;
        // Slots are tested in the order overworld, nether, end. If two worlds share a slot, the
        // first enabled one wins.
        int overworldSlot = plugin.getConfigManager().getSlot("overworld");
        int netherSlot = plugin.getConfigManager().getSlot("nether");
        int endSlot = plugin.getConfigManager().getSlot("end");
        
        if (slot == overworldSlot && plugin.getConfigManager().isWorldEnabled("overworld")) {
            worldName = plugin.getConfigManager().getWorldName("overworld");
        } else if (slot == netherSlot && plugin.getConfigManager().isWorldEnabled("nether")) {
            worldName = plugin.getConfigManager().getWorldName("nether");
        } else if (slot == endSlot && plugin.getConfigManager().isWorldEnabled("end")) {
            worldName = plugin.getConfigManager().getWorldName("end");
        }
        
        if (worldName != null) {
            player.closeInventory();
            plugin.getTeleportManager().startTeleport(player, worldName, plugin.getCooldownManager());
        } else if (slot == overworldSlot || slot == netherSlot || slot == endSlot) {
            // A disabled world's slot gives a message but leaves the menu open. Clicks on any
            // other slot do nothing beyond the cancel above.
            player.sendMessage(plugin.getMessageManager().getMessage("world-disabled"));
        }
    }
}
