// Stand-in player: prints each effect on him as one line led by his name.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender {

    private final String name;
    private final Inventory inventory = new Inventory(41, Component.text("Crafting"));
    private Inventory openInventory = inventory;
    private Location location;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public static String plain(Component text) {
        // A client shows legacy codes left in a text, as in "§cWorld not found", as colours.
        return PlainTextComponentSerializer.plainText().serialize(text).replaceAll("§.", "");
    }

    private void print(String effect) {
        System.out.println(name + " " + effect);
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Always 0, unlike a real player's measured ping.
     */
    public int getPing() {
        return 0;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public EntityScheduler getScheduler() {
        return new EntityScheduler();
    }

    /**
     * Refuses every permission, where Bukkit answers from the permissions the player holds.
     */
    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    @Override
    public void sendMessage(String message) {
        print("chat: " + message);
    }

    @Override
    public void sendMessage(Component message) {
        print("chat: " + plain(message));
    }

    @Override
    public void sendActionBar(Component message) {
        print("actionbar: " + plain(message));
    }

    /**
     * Moves at once and always reports success, whereas Paper's teleport can complete later or
     * with false.
     */
    public CompletableFuture<Boolean> teleportAsync(Location location) {
        this.location = location;
        print("teleport " + location);
        return CompletableFuture.completedFuture(true);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        print("sound " + sound);
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory menu) {
        openInventory = menu;
        print("menu " + menu);
    }

    public void closeInventory() {
        if (openInventory != inventory) {
            openInventory = inventory;
            print("menu closed");
        }
    }
}
