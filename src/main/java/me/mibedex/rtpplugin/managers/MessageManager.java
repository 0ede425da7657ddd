package me.mibedex.rtpplugin.managers;

import java.io.File;
import java.util.List;

import me.mibedex.rtpplugin.RTPPlugin;
import me.mibedex.rtpplugin.utils.GUIUtil;

import net.kyori.adventure.text.Component;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Reads messages.yml from the plugin's data folder and turns its texts into components, filling in
 * {time} and {ping}.
 */
public class MessageManager {

    private final RTPPlugin plugin;
    /**
     * Replaced as a whole on each reload, never changed in place.
     */
    private YamlConfiguration messages;

    public MessageManager(RTPPlugin plugin) {
        this.plugin = plugin;
        reload();
    }

    /**
     * Writes the default messages.yml first when it is missing, so a deleted file comes back.
     */
    public void reload() {
        File file = new File(plugin.getDataFolder(), "messages.yml");
        if (!file.exists()) {
            // Only called when the file is missing, so an edited messages.yml is never
            // overwritten.
            plugin.saveResource("messages.yml", false);
        }
        messages = YamlConfiguration.loadConfiguration(file);
    }

    public Component getMessage(String key) {
        return GUIUtil.parseMessage(messages.getString(key));
    }

    private Component getTimeMessage(String key, long seconds) {
        // Every {time} is filled in: "Wait {time}s" with 5 gives "Wait 5s".
        return GUIUtil.parseMessage(messages.getString(key).replace("{time}", String.valueOf(seconds)));
    }

    public Component getCooldownMessage(long seconds) {
        return getTimeMessage("cooldown", seconds);
    }

    public Component getCooldownActionBar(long seconds) {
        return getTimeMessage("cooldown-actionbar", seconds);
    }

    public Component getCountdownMessage(int seconds) {
        return getTimeMessage("countdown", seconds);
    }

    public Component getCountdownActionBar(int seconds) {
        return getTimeMessage("countdown-actionbar", seconds);
    }

    public Component getCountdownFindingMessage() {
        return getMessage("countdown-finding");
    }

    public Component getCountdownFindingActionBar() {
        return getMessage("countdown-finding-actionbar");
    }

    /**
     * Lore lines stay text here; GUIUtil parses them. An absent list gives no lines.
     */
    public List<String> getGUILore(String worldKey, String ping) {
        // Each line gets {ping} filled in; the returned list is unmodifiable.
        return messages.getStringList("gui-lore." + worldKey).stream()
            .map(line -> line.replace("{ping}", ping))
            .toList();
    }
}
