// Part of a stand-in for the Bukkit 1.12 server API (stubs/), not Bukkit itself:
// the start. It loads one plug-in jar into a server in the current folder, then takes one
// console line an action, as the README lists them, and prints what players and the console see.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class StandInConsole implements CommandSender {
    private final StandInServer server;

    StandInConsole(StandInServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        if (args.length != 1) {
            out.println("usage: java -jar standin-server.jar PLUGIN_JAR");
            System.exit(2);
        }
        run(new File("."), new File(args[0]), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), out);
    }

    /** Runs a server in that folder with the plug-in, on the console lines of in, until they end. */
    public static void run(File folder, File plugin, BufferedReader in, PrintStream out) throws Exception {
        StandInServer server = new StandInServer(folder, out);
        server.load(plugin);
        StandInConsole console = new StandInConsole(server);
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.trim().isEmpty()) {
                try {
                    console.perform(line.trim().split(" +"));
                } catch (RuntimeException e) {
                    out.println("error: " + e);
                }
            }
        }
        if (server.enabled) {
            server.disable();
        }
    }

    private void perform(String[] words) {
        String action = words[0];
        if (action.equals("world") && words.length == 2) {
            if (server.worlds.containsKey(words[1])) {
                throw new IllegalArgumentException("world " + words[1] + " is loaded already");
            }
            server.worlds.put(words[1], new StandInWorld(words[1]));
        } else if (action.equals("join") && (words.length == 2 || words.length == 3)) {
            if (server.players.containsKey(words[1])) {
                throw new IllegalArgumentException(words[1] + " is online already");
            }
            StandInPlayer player = new StandInPlayer(server, words[1], new Location(world(words.length == 3 ? words[2] : "world"), 0, 64, 0));
            server.players.put(words[1], player);
            // Only PlayerJoinEvent fires for a join, where a Bukkit server first fires
            // PlayerLoginEvent, which can refuse the player.
            server.fire(new PlayerJoinEvent(player));
        } else if (action.equals("perm") && words.length == 3) {
            player(words[1]).permissions.add(words[2]);
        } else if (action.equals("move") && words.length == 6) {
            player(words[1]).moveTo(new Location(world(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5])));
        } else if (action.equals("hold") && words.length == 3) {
            Material material = Material.getMaterial(words[2]);
            if (material == null) {
                throw new IllegalArgumentException("no material " + words[2]);
            }
            player(words[1]).getInventory().setItem(0, new ItemStack(material, 1));
        } else if (action.equals("interact") && (words.length == 3 || words.length == 4)) {
            server.fire(new PlayerInteractEvent(player(words[1]), Action.valueOf(words[2]), EquipmentSlot.valueOf(words.length == 4 ? words[3] : "HAND")));
        } else if (action.equals("click") && words.length == 3) {
            player(words[1]).click(words[2]);
        } else if (action.equals("close") && words.length == 2) {
            player(words[1]).closeInventory();
        } else if (action.equals("cmd") && words.length >= 3) {
            server.command(words[1].equals("console") ? this : player(words[1]), Arrays.copyOfRange(words, 2, words.length));
        } else if (action.equals("show") && words.length == 2) {
            player(words[1]).show();
        } else if (action.equals("drops") && words.length == 2) {
            StandInWorld world = world(words[1]);
            server.out.println("[" + world.getName() + "] drops");
            for (Object drop : world.drops) {
                server.out.println("  " + drop);
            }
        } else if (action.equals("disable") && words.length == 1) {
            server.disable();
        } else {
            throw new IllegalArgumentException("not a console line: " + String.join(" ", words));
        }
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = server.players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " online");
        }
        return player;
    }

    private StandInWorld world(String name) {
        StandInWorld world = server.worlds.get(name);
        if (world == null) {
            throw new IllegalArgumentException("no world " + name);
        }
        return world;
    }

    @Override
    public void sendMessage(String message) {
        server.out.println("[console] " + message);
    }

    @Override
    public boolean hasPermission(String name) {
        // Every node is granted, even one whose default is false, which Bukkit's console, an
        // operator, does not get.
        return true;
    }
}
