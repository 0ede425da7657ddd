// Stand-in server: loads the plug-in jars in plugins/, runs its ticks, and lets the console act as players.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import net.kyori.adventure.text.Component;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    private final File pluginsFolder;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<ScheduledTask> tasks = new ArrayList<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println("Console: " + message);
        }

        @Override
        public void sendMessage(Component message) {
            sendMessage(Player.plain(message));
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        worlds.put("world", new World("world", World.Environment.NORMAL, Material.GRASS_BLOCK));
        worlds.put("world_nether", new World("world_nether", World.Environment.NETHER, Material.NETHERRACK));
        worlds.put("world_the_end", new World("world_the_end", World.Environment.THE_END, Material.END_STONE));
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        for (File jar : server.pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"))) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
            server.console(line);
        }
        server.stop();
    }

    public void load(ClassLoader loader) throws Exception {
        JavaPlugin plugin = JavaPlugin.load(loader, pluginsFolder);
        plugins.add(plugin);
        plugin.onEnable();
    }

    /**
     * Only calls onDisable, and listeners stay registered, whereas Bukkit unregisters a disabled
     * plugin's listeners.
     */
    public void stop() {
        plugins.forEach(JavaPlugin::onDisable);
    }

    public void console(String line) throws Exception {
        String[] words = line.trim().split(" +");
        if (words[0].startsWith("/")) {
            dispatch(console, line.trim());
        } else if (words[0].equals("wait")) {
            for (long tick = Math.round(Double.parseDouble(words[1]) * 20); tick > 0; tick--) {
                Thread.sleep(50);
                for (ScheduledTask task : List.copyOf(tasks)) {
                    if (!task.tick()) {
                        tasks.remove(task);
                    }
                }
            }
        } else if (words.length > 1) {
            Player player = players.computeIfAbsent(words[0], name -> new Player(name, new Location(getWorld("world"), 0.5, 65, 0.5)));
            switch (words[1]) {
                case "click" -> {
                    InventoryClickEvent event = new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(words[2]));
                    callEvent(event);
                    System.out.println(player.getName() + " click " + words[2] + (event.isCancelled() ? " cancelled" : " allowed"));
                }
                case "move" -> {
                    Location from = player.getLocation();
                    Location to = new Location(from.getWorld(), from.getX() + Double.parseDouble(words[2]), from.getY(), from.getZ());
                    callEvent(new PlayerMoveEvent(player, to));
                    player.setLocation(to);
                }
                case "quit" -> {
                    players.remove(player.getName());
                    callEvent(new PlayerQuitEvent(player));
                }
                default -> dispatch(player, line.trim().substring(words[0].length()).trim());
            }
        }
    }

    private void dispatch(CommandSender sender, String text) {
        String[] words = text.substring(1).split(" +");
        for (JavaPlugin plugin : plugins) {
            Command command = plugin.getCommand(words[0]);
            if (command != null) {
                command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        sender.sendMessage("Unknown command: " + text);
    }

    private void callEvent(Object event) throws Exception {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    /**
     * Returns the server itself, where Bukkit returns a separate plugin manager.
     */
    public Server getPluginManager() {
        return this;
    }

    /**
     * The plugin argument is ignored.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public void schedule(ScheduledTask task) {
        tasks.add(task);
    }
}
