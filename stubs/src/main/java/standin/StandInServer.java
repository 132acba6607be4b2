// Part of a stand-in for the Bukkit 1.12 server API (stubs/), not Bukkit itself:
// one server folder, its worlds and players, and one plug-in with its config, listeners and commands.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
    /** The running server, which Bukkit.getServer gives. */
    public static StandInServer current;

    public final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    /** The plug-in's commands from its plugin.yml, each with its executor once one is set. */
    public final Map<String, CommandExecutor> executors = new HashMap<>();
    final Map<String, StandInWorld> worlds = new LinkedHashMap<>();
    final PrintStream out;
    private final File folder;
    private final List<SimpleEntry<Listener, Method>> handlers = new ArrayList<>();
    private final Map<String, String> usages = new HashMap<>();
    private String name;
    private URL defaults;
    private JavaPlugin plugin;
    private StandInConfig config;
    boolean enabled;

    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        worlds.put("world", new StandInWorld("world"));
        current = this;
    }

    /** Reads the jar's plugin.yml, creates its main class through a loader over the jar and enables it. */
    @SuppressWarnings("unchecked")
    public void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        URL description = loader.findResource("plugin.yml");
        if (description == null) {
            throw new IOException(jar + " holds no plugin.yml");
        }
        Map<String, Object> yml;
        try (InputStream in = description.openStream()) {
            yml = new Yaml().load(in);
        }
        name = (String) yml.get("name");
        defaults = loader.findResource("config.yml");
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) yml.get("commands");
        if (commands != null) {
            for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
                executors.put(command.getKey(), null);
                Object usage = command.getValue() == null ? null : command.getValue().get("usage");
                usages.put(command.getKey(), usage == null ? "/<command>" : usage.toString());
            }
        }
        plugin = (JavaPlugin) Class.forName((String) yml.get("main"), true, loader).getDeclaredConstructor().newInstance();
        enabled = true;
        try {
            plugin.onEnable();
        } catch (RuntimeException | LinkageError e) {
            out.println("error: could not enable " + name + ": " + e);
            disable();
        }
    }

    /** Fires PluginDisableEvent, calls onDisable, then drops the plug-in's listeners. */
    public void disable() {
        if (!enabled) {
            // Disabling twice throws here, where Bukkit's plugin manager does nothing for a
            // plug-in that is already disabled.
            throw new IllegalStateException(name + " is not enabled");
        }
        fire(new PluginDisableEvent());
        // An exception from onDisable escapes, leaving the listeners and the enabled flag as they
        // were, where Bukkit catches and logs it.
        plugin.onDisable();
        handlers.clear();
        enabled = false;
    }

    public JavaPlugin plugin(Class<?> clazz) {
        if (!clazz.isInstance(plugin)) {
            throw new IllegalArgumentException(clazz + " is not the class of a loaded plug-in");
        }
        return plugin;
    }

    public StandInConfig config() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = new StandInConfig(new File(folder, "plugins/" + name + "/config.yml"), defaults);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public World getWorld(String worldName) {
        return worlds.get(worldName);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is dropped and any size is taken, where Bukkit refuses a chest size that is
        // not a multiple of 9.
        return new StandInInventory(title, size);
    }

    @Override
    public Plugin getPlugin(String pluginName) {
        return pluginName.equals(name) ? plugin : null;
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        // Only public methods are found, and neither the owner nor whether the plug-in is enabled
        // is checked; Bukkit also registers the class's own non-public handlers and throws for a
        // disabled plug-in.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new SimpleEntry<>(listener, method));
            }
        }
    }

    /** Hands the event to every handler whose parameter type it is an instance of. */
    void fire(Event event) {
        // Handlers run in registration order whatever their priority, and cancelled events still
        // reach them, where Bukkit orders handlers by priority and skips cancelled events for
        // those marked ignoreCancelled.
        for (SimpleEntry<Listener, Method> handler : new ArrayList<>(handlers)) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (InvocationTargetException e) {
                    out.println("error: " + name + " could not handle " + event.getClass().getSimpleName() + ": " + e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Runs a command line, its words after the label as args; false from the executor sends the usage. */
    void command(CommandSender sender, String[] words) {
        String label = words[0];
        String command = label.toLowerCase();
        if (!executors.containsKey(command)) {
            throw new IllegalArgumentException("unknown command " + label);
        }
        if (!enabled) {
            throw new IllegalStateException("cannot run " + label + ": " + name + " is disabled");
        }
        CommandExecutor executor = executors.get(command);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        // With no executor set, the usage is sent, where Bukkit calls the plug-in's own onCommand;
        // a permission named in plugin.yml is not checked either.
        if (executor == null || !executor.onCommand(sender, new PluginCommand(command), label, args)) {
            for (String line : usages.get(command).replace("<command>", label).split("\n")) {
                sender.sendMessage(line);
            }
        }
    }

    static String xyz(Location location) {
        return location.getX() + " " + location.getY() + " " + location.getZ();
    }
}
