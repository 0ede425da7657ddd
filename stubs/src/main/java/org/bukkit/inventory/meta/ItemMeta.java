// Stand-in item name and lore, shown in MiniMessage form so that colours and italics show.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

public class ItemMeta {

    /**
     * Starts empty, but Bukkit gives null when no name is set.
     */
    private Component displayName = Component.empty();
    private List<Component> lore = List.of();

    public void displayName(Component displayName) {
        this.displayName = displayName;
    }

    public void lore(List<Component> lore) {
        this.lore = lore;
    }

    @Override
    public String toString() {
        return MiniMessage.miniMessage().serialize(displayName) + " " + lore.stream().map(MiniMessage.miniMessage()::serialize).toList();
    }
}
