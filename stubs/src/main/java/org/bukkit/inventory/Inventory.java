// Stand-in inventory, which is also its view: a title and its slots.
package org.bukkit.inventory;

import java.util.StringJoiner;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

public class Inventory {

    private final ItemStack[] items;
    private final Component title;

    /**
     * Size isn't checked as a multiple of 9; Bukkit's createInventory throws for that.
     */
    public Inventory(int size, Component title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public Component title() {
        return title;
    }

    @Override
    public String toString() {
        StringJoiner text = new StringJoiner(", ", Player.plain(title) + ", " + items.length + " slots: ", "");
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] != null) {
                text.add(slot + " " + items[slot]);
            }
        }
        return text.toString();
    }
}
