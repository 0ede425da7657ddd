/*
 * Builds and opens a chest-style menu with up to three teleport icons, for the overworld, the
 * nether and the end. openRTPGUI reads the title, row count, slots and display names from the
 * config manager and the lore lines from the message manager. Each string becomes an Adventure
 * component through parseMessage, which parseLore applies line by line. A world that is not
 * enabled gets no icon, so its slot stays empty.
 */
package me.mibedex.rtpplugin.utils;

import java.util.ArrayList;
import java.util.List;

import me.mibedex.rtpplugin.RTPPlugin;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GUIUtil {
	
	private static final MiniMessage miniMessage = MiniMessage.miniMessage();
	/**
	 * Reads '&' colour codes; every string passes through it first, and its result is also the
	 * fallback when MiniMessage parsing fails.
	 */
	private static final LegacyComponentSerializer legacySerializer = LegacyComponentSerializer.legacyAmpersand();
	
	public static void openRTPGUI(Player player, RTPPlugin plugin) {
		String title = plugin.getConfigManager().getGUITitle();
		int rows = plugin.getConfigManager().getGUIRows();
		
		Component titleComponent = parseMessage(title);
		// The size is rows times nine, so 3 rows give 27 slots; the null holder ties the inventory
		// to no block or entity.
		Inventory gui = Bukkit.createInventory(null, rows * 9, titleComponent);
		
		// Player's ping as text for the lore
		String ping = String.valueOf(player.getPing());
		
		// Each enabled world writes its icon into its configured slot, so if two worlds share a
		// slot, the later block overwrites the earlier one.
		if (plugin.getConfigManager().isWorldEnabled("overworld")) {
			int slot = plugin.getConfigManager().getSlot("overworld");
			String displayName = plugin.getConfigManager().getWorldDisplayName("overworld");
			List<String> lore = plugin.getMessageManager().getGUILore("overworld", ping);
			
			ItemStack item = new ItemStack(Material.GRASS_BLOCK);
			ItemMeta meta = item.getItemMeta();
			// Minecraft shows item names and lore in italics by default, so italic is switched off
			// explicitly.
			meta.displayName(parseMessage(displayName).decoration(TextDecoration.ITALIC, false));
			meta.lore(parseLore(lore));
			item.setItemMeta(meta);
			gui.setItem(slot, item);
		}
		
		if (plugin.getConfigManager().isWorldEnabled("nether")) {
			int slot = plugin.getConfigManager().getSlot("nether");
			String displayName = plugin.getConfigManager().getWorldDisplayName("nether");
			List<String> lore = plugin.getMessageManager().getGUILore("nether", ping);
			
			ItemStack item = new ItemStack(Material.NETHERRACK);
			ItemMeta meta = item.getItemMeta();
			meta.displayName(parseMessage(displayName).decoration(TextDecoration.ITALIC, false));
			meta.lore(parseLore(lore));
			item.setItemMeta(meta);
			gui.setItem(slot, item);
		}
		
		if (plugin.getConfigManager().isWorldEnabled("end")) {
			int slot = plugin.getConfigManager().getSlot("end");
			String displayName = plugin.getConfigManager().getWorldDisplayName("end");
			List<String> lore = plugin.getMessageManager().getGUILore("end", ping);
			
			ItemStack item = new ItemStack(Material.END_STONE);
			ItemMeta meta = item.getItemMeta();
			meta.displayName(parseMessage(displayName).decoration(TextDecoration.ITALIC, false));
			meta.lore(parseLore(lore));
			item.setItemMeta(meta);
			gui.setItem(slot, item);
		}
		
		player.openInventory(gui);
	}
	
	/**
	 * Parse a message with legacy (&) formatting, switching to MiniMessage
	 * when the text contains hex color tags (<#...>)
	 */
	public static Component parseMessage(String text) {
		Component component = legacySerializer.deserialize(text);
		// Only hex color tags trigger MiniMessage parsing
		if (!text.contains("<#") && !text.contains("<##")) {
			return component;
		}
		try {
			// Collapse a doubled '#' into a single hex tag
			String processedText = text.replace("<##", "<#");
			return miniMessage.deserialize(processedText);
		} catch (Exception e) {
			// If MiniMessage fails, fall back to legacy
			return component;
		}
	}
	
	private static List<Component> parseLore(List<String> lore) {
		List<Component> components = new ArrayList<>();
		for (String line : lore) {
			// Italic is cleared per line for the same reason as for display names; an empty lore
			// list yields an empty component list.
			components.add(parseMessage(line).decoration(TextDecoration.ITALIC, false));
		}
		return components;
	}
}
