package com.branotor.WSelector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.PluginOnStandIn;

/** Edition 002 loaded from its plugin.yml by the stand-in server, driven by console lines. */
class WorldSelectorTest extends PluginOnStandIn {
    /**
     * OPENED starts with a space so it can follow a "[name]" prefix directly.
     */
    static final String OPENED = " opened \"§6World Selector\" (9 slots)";
    /**
     * An admin gets USAGE for an unknown subcommand or extra words, while a player without admin
     * gets REFUSED.
     */
    static final String USAGE = "§cUsage: /worldselector <help;reload;setspawn;getworld;reference;debug;addworld>";
    static final String REFUSED = "§cYou do not have the needed permissions!";

    @Test
    void enablingWritesEveryDefaultKey() throws Exception {
        // With no lines, run() still enables the plugin, so the written config.yml must parse to
        // the same YAML as the bundled one.
        run();
        assertEquals(yaml(Paths.get("src/main/resources/config.yml")), yaml(folder.resolve("plugins/WorldSelector/config.yml")));
    }

    @Test
    void commandWithoutArgumentsGivesAdminsTheHelpAndRefusesOthers() throws Exception {
        // Alex (admin) gets the help header as the very first two output lines, which also shows
        // that join and perm lines print nothing.
        List<String> out = run("join Steve", "join Alex", "perm Alex worldselector.admin", "cmd Alex worldselector", "cmd Steve worldselector");
        assertEquals(Arrays.asList("[Alex] §6[WorldSelector]", "[Alex] §a----------------"), out.subList(0, 2));
        assertEquals("[Steve] " + REFUSED, out.get(out.size() - 1));
    }

    @Test
    void rightClickWithTheItemOpensTheSelectorAndMarksThePlayer() throws Exception {
        // Index 12 lies past the 9-slot selector. The cancelled click therefore shows that the
        // player is marked, not that the slot belongs to the selector.
        List<String> out = run("join Steve", "hold Steve COMPASS", "interact Steve RIGHT_CLICK_AIR", "click Steve 12");
        assertTrue(out.contains("[Steve]" + OPENED));
        assertTrue(out.contains("[Steve] click 12 cancelled"));
    }

    @Test
    void offHandLeftClickOtherItemAndOtherWorldOpenNothing() throws Exception {
        // The cases are an off-hand block click, a left click, a right click in world_nether, and
        // a right click while holding GRASS.
        List<String> out = run("world world_nether", "join Steve", "hold Steve COMPASS", "interact Steve RIGHT_CLICK_BLOCK OFF_HAND",
                "interact Steve LEFT_CLICK_AIR", "join Alex world_nether", "hold Alex COMPASS", "interact Alex RIGHT_CLICK_AIR",
                "hold Steve GRASS", "interact Steve RIGHT_CLICK_AIR");
        assertFalse(any(out, "[Steve] opened"));
        assertFalse(any(out, "[Alex] opened"));
    }

    @Test
    void serverVersionPicksHowTheHeldItemIsRead() throws Exception {
        System.setProperty("standin.version", "git-Spigot (MC: 1.8.8)");
        assertTrue(run("join Steve", "hold Steve COMPASS", "interact Steve RIGHT_CLICK_AIR OFF_HAND").contains("[Steve]" + OPENED));
        System.setProperty("standin.version", "git-Spigot (MC: 1.7.10)");
        List<String> out = run("join Alex", "hold Alex COMPASS", "interact Alex RIGHT_CLICK_AIR");
        assertTrue(out.contains("[Alex] §c§oYou are running a server on 1.7. That is an unsopported version!"));
        assertFalse(any(out, "[Alex] opened"));
    }

    @Test
    void selectorShowsPermittedSlotsWithPlaceholdersAndTheReplacementElsewhere() throws Exception {
        // Steve in world and Alex in world_nether give the lore "1 of 2 players here". Permission
        // slot.1 unlocks index 0, and index 1 shows the replacement.
        List<String> out = run("world world_nether", "join Steve", "join Alex world_nether", "perm Steve worldselector.slot.1",
                "hold Steve COMPASS", "interact Steve RIGHT_CLICK_AIR", "show Steve");
        assertTrue(out.contains("  0: 1 x GRASS:0 \"§aLobby\" lore=[§71 of 2 players here, §7Have fun, Steve!] enchants=[DURABILITY 1] flags=[HIDE_ENCHANTS]"));
        assertTrue(out.contains("  1: 1 x STAINED_GLASS_PANE:15 \"§7Locked\" lore=[You may not go there]"));
    }

    @Test
    void selectorLeavesTheSlotsEmptyWhenTheReplacementItemIsUnknown() throws Exception {
        // GLASS_PANE is not a known Material here, so no replacement can be made and unpermitted
        // indices stay empty.
        config("Slots:\n  replacement:\n    item: GLASS_PANE\n");
        List<String> out = run("join Steve", "perm Steve worldselector.slot.1", "hold Steve COMPASS", "interact Steve RIGHT_CLICK_AIR", "show Steve");
        assertTrue(out.contains("[Steve]" + OPENED));
        assertFalse(any(out, "  1: "));
    }

    @Test
    void selectorRefusesASizeOtherThanWholeRows() throws Exception {
        // 60 % 9 = 6, so 60 slots is not whole rows and the selector must not open.
        config("general:\n  inventory-slots: 60\n");
        List<String> out = run("join Steve", "hold Steve COMPASS", "interact Steve RIGHT_CLICK_AIR");
        assertTrue(any(out, "[Steve] §4The amount of slots specified in the config needs to be a multiple of 9"));
        assertFalse(any(out, "[Steve] opened"));
    }

    @Test
    void selectorListsTheSlotsWhenDebugIsOn() throws Exception {
        // With the top-level debug key on, the opener gets one line per slot, such as slot 3 for
        // The End.
        config("debug: true\n");
        List<String> out = run("join Steve", "hold Steve COMPASS", "interact Steve RIGHT_CLICK_AIR");
        assertTrue(out.contains("[Steve] Slot 3 §eThe End"));
    }

    @Test
    void clickingASlotTeleportsToTheSpawnSetForItsDestination() throws Exception {
        // Alex sets world_nether's spawn at 10 70 -5. Steve, holding slot.2, clicks index 1 and
        // must land exactly there.
        List<String> out = run("world world_nether", "join Alex world_nether", "perm Alex worldselector.admin",
                "move Alex world_nether 10 70 -5", "cmd Alex worldselector setspawn", "join Steve", "perm Steve worldselector.slot.2",
                "hold Steve COMPASS", "interact Steve RIGHT_CLICK_AIR", "click Steve 1");
        // The window must close just before the teleport, and the nether message and the cancelled
        // click must follow it in that order.
        int teleported = out.indexOf("[Steve] teleported to world_nether 10.0 70.0 -5.0");
        assertEquals("[Steve] closed \"§6World Selector\"", out.get(teleported - 1));
        assertEquals("[Steve] §cWelcome to the nether!", out.get(teleported + 1));
        assertEquals("[Steve] click 1 cancelled", out.get(teleported + 2));
    }

    @Test
    void clickingWithoutASpawnOrWithTeleportOffDoesNotTeleport() throws Exception {
        // Index 1 goes to world_nether, which has no spawn yet. Index 2 is expected to be
        // cancelled without a teleport, leaving the window open.
        List<String> out = run("world world_nether", "join Steve", "perm Steve worldselector.slot.2", "perm Steve worldselector.slot.3",
                "hold Steve COMPASS", "interact Steve RIGHT_CLICK_AIR", "click Steve 1", "click Steve 2", "show Steve");
        assertTrue(any(out, "[Steve] §cThe world specified has either no spawn set"));
        assertTrue(out.contains("[Steve] click 2 cancelled"));
        assertFalse(any(out, "[Steve] teleported"));
        assertTrue(out.contains("[Steve] at world 0.0 64.0 0.0"));
        assertTrue(out.contains("[Steve] window \"§6World Selector\""));
    }

    @Test
    void clicksInTheReferenceAreCancelledAndClosingUnmarksThePlayer() throws Exception {
        // After the selector is opened and then closed, the final click 0 is allowed, because
        // closing clears the mark.
        List<String> out = run("join Steve", "perm Steve worldselector.admin", "cmd Steve worldselector reference", "click Steve 5",
                "hold Steve COMPASS", "interact Steve RIGHT_CLICK_AIR", "close Steve", "click Steve 0");
        assertTrue(out.contains("[Steve] click 5 cancelled"));
        assertEquals("[Steve] click 0 allowed", out.get(out.size() - 1));
    }

    @Test
    void adminSubcommandsDoWhatTheySay() throws Exception {
        // addworld adds Alex's current world, world_nether, so the later right click there opens
        // the selector. Setspawn stores the join point 0 64 0.
        List<String> out = run("world world_nether", "join Alex world_nether", "perm Alex worldselector.admin",
                "cmd Alex worldselector getworld", "cmd Alex worldselector setspawn", "cmd Alex worldselector debug",
                "cmd Alex worldselector debug", "cmd Alex worldselector reference", "cmd Alex worldselector help",
                "cmd Alex worldselector addworld", "hold Alex COMPASS", "interact Alex RIGHT_CLICK_AIR");
        assertTrue(out.containsAll(Arrays.asList("[Alex] §eWorldName: §7world_nether",
                "[Alex] §aWorldSelector spawn set for §7world_nether§a at your position!",
                "[Alex] §aDebug enabled. Use the §bCOMPASS§a to start.", "[Alex] §cDebug disabled",
                "[Alex] opened \"§2Slot Reference\" (54 slots)", "[Alex] §6[WorldSelector]",
                "[Alex] §aYou added §7world_nether§a to the list of allowed worlds.", "[Alex]" + OPENED)));
        // The stored spawn is matched as literal YAML text in the written file.
        assertTrue(new String(Files.readAllBytes(folder.resolve("plugins/WorldSelector/config.yml")), StandardCharsets.UTF_8)
                .contains("world-spawn:\n  world_nether:\n    world: world_nether\n    x: 0.0\n    y: 64.0\n    z: 0.0\n"));
    }

    @Test
    void reloadClosesTheWindowsSoTheSelectorIsBuiltFromTheFileAgain() throws Exception {
        // The selector is open when the config changes. The close expected before the reload
        // message shows that reload closes windows, so the next click builds the selector with the
        // new name.
        List<String> out = run("join Steve", "hold Steve COMPASS", "interact Steve RIGHT_CLICK_AIR",
                "config:general:\n  inventory-name: '&bWorlds'\n", "cmd console worldselector reload", "interact Steve RIGHT_CLICK_AIR");
        // subList(1, 4) skips the first opening at index 0.
        assertEquals(Arrays.asList("[Steve] closed \"§6World Selector\"", "[console] §aReloaded the config!",
                "[Steve] opened \"§bWorlds\" (9 slots)"), out.subList(1, 4));
    }

    @Test
    void subcommandsRefuseTheConsoleNonAdminsAndOtherWords() throws Exception {
        List<String> out = run("join Steve", "join Alex", "perm Alex worldselector.admin", "cmd console worldselector setspawn",
                "cmd Steve worldselector help", "cmd Alex worldselector what", "cmd Alex worldselector a b");
        // This is compared with the whole output, so joins and perms must print nothing and each
        // command must give exactly one line.
        assertEquals(Arrays.asList("[console] §cYou need to be a player to use this command!", "[Steve] " + REFUSED,
                "[Alex] " + USAGE, "[Alex] " + USAGE), out);
    }

    @Test
    void disablingAPluginClosesEveryOpenWindow() throws Exception {
        List<String> out = run("join Steve", "hold Steve COMPASS", "interact Steve RIGHT_CLICK_AIR", "disable");
        // Disabling must close the open selector as the final output line.
        assertEquals("[Steve] closed \"§6World Selector\"", out.get(out.size() - 1));
    }
}
