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

/** Edition 001 loaded from its plugin.yml by the stand-in server, driven by console lines. */
class WorldSelectorTest extends PluginOnStandIn {
    /**
     * OPENED starts with a space because tests append it directly to a "[name]" prefix. COMPASS is
     * how the selector item stack is printed, including its hidden DURABILITY enchantment.
     */
    static final String OPENED = " opened \"§6World Selector\" (9 slots)";
    static final String COMPASS = "1 x COMPASS:0 \"§6World Selector\" lore=[§7Right click to pick a world] enchants=[DURABILITY 1] flags=[HIDE_ENCHANTS]";
    /**
     * A player with worldselector.admin but no get permission gets USAGE for a bare command or an
     * unknown subcommand, while a player without admin gets REFUSED.
     */
    static final String USAGE = "§cUsage: /worldselector <help;reload;setspawn;getworld;reference;debug;addworld>";
    static final String REFUSED = "§cYou do not have the needed permissions!";

    @Test
    void enablingWritesEveryDefaultKey() throws Exception {
        // Even with no lines, run() enables the plugin, so the written config.yml must parse to
        // the same YAML as the bundled resource.
        run();
        assertEquals(yaml(Paths.get("src/main/resources/config.yml")), yaml(folder.resolve("plugins/WorldSelector/config.yml")));
    }

    @Test
    void commandDropsTheItemAbovePlayerAndOpensTheSelector() throws Exception {
        // The "drops world" line lists the items lying in world once the command has run.
        List<String> out = run("join Steve", "perm Steve worldselector.get", "cmd Steve worldselector", "drops world");
        assertTrue(out.contains("[Steve]" + OPENED));
        // The height 65.8 is the join height 64.0, as reported in another test of this class, plus
        // 1.8. So the item is expected above the player's head, with a pickup delay of 0.
        assertTrue(out.contains("  " + COMPASS + " at 0.0 65.8 0.0 pickup delay 0"));
    }

    @Test
    void commandWithBothSwitchesOffDropsAndOpensNothing() throws Exception {
        config("general:\n  options:\n    worldselector-command:\n      give-GUI-item: false\n      open-GUI: false\n");
        List<String> out = run("join Steve", "perm Steve worldselector.get", "cmd Steve worldselector", "drops world");
        assertFalse(any(out, "[Steve] opened"));
        // Since nothing was dropped, the drops report for world ends at its header line.
        assertEquals("[world] drops", out.get(out.size() - 1));
    }

    @Test
    void commandWithoutTheGetPermissionOrPlayerIsRefused() throws Exception {
        // Steve has no permission, Alex has admin but not get, and the console is not a player, so
        // each of the three gets a different refusal.
        List<String> out = run("join Steve", "join Alex", "perm Alex worldselector.admin",
                "cmd Steve worldselector", "cmd Alex worldselector", "cmd console worldselector");
        assertTrue(out.contains("[Steve] " + REFUSED));
        assertTrue(out.contains("[Alex] " + USAGE));
        assertTrue(out.contains("[console] §cYou need to be a player to use this command"));
        assertFalse(any(out, "[Alex] opened"));
    }

    @Test
    void selectorShowsPermittedSlotsWithPlaceholdersAndTheReplacementElsewhere() throws Exception {
        // Steve stays in world and Alex is in world_nether, which gives the expected placeholder
        // values below: (1) in the name and 2 players online in the lore.
        List<String> out = run("world world_nether", "join Steve", "join Alex world_nether", "perm Steve worldselector.get",
                "perm Steve worldselector.slot.1", "cmd Steve worldselector", "show Steve");
        // Index 0 is the slot that worldselector.slot.1 unlocks. Steve lacks slot.2, so index 1
        // shows the replacement pane.
        assertTrue(out.contains("  0: 1 x GRASS:0 \"§aLobby §7(1)\" lore=[§72 players online, §7Have fun, Steve!] enchants=[DURABILITY 1] flags=[HIDE_ENCHANTS]"));
        assertTrue(out.contains("  1: 1 x STAINED_GLASS_PANE:15 \"§7Locked\" lore=[You may not go there]"));
    }

    @Test
    void selectorLeavesTheSlotsEmptyWhenTheReplacementItemIsUnknown() throws Exception {
        // GLASS_PANE is not a Material known here, so the replacement item cannot be built.
        config("Slots:\n  replacement:\n    item: GLASS_PANE\n");
        List<String> out = run("join Steve", "perm Steve worldselector.slot.1", "interact Steve RIGHT_CLICK_AIR", "show Steve");
        assertTrue(out.contains("[Steve]" + OPENED));
        // No index-1 line in the show output means the unpermitted slot stays empty.
        assertFalse(any(out, "  1: "));
    }

    @Test
    void selectorRefusesASizeOtherThanWholeRows() throws Exception {
        // Ten slots is not a whole number of 9-slot rows (10 % 9 = 1), so the selector must refuse
        // to open.
        config("general:\n  GUI:\n    inventory-slots: 10\n");
        List<String> out = run("join Steve", "perm Steve worldselector.get", "cmd Steve worldselector");
        assertTrue(any(out, "[Steve] §4The amount of slots specified in the config needs to be a multiple of 9"));
        assertFalse(any(out, "[Steve] opened"));
    }

    @Test
    void selectorListsTheSlotsToAdminsOnlyWhenDebugIsOn() throws Exception {
        config("general:\n  options:\n    debug: true\n");
        // Both players hold the get permission, but only Alex also has admin, so only Alex should
        // see the debug list of slots.
        List<String> out = run("join Steve", "join Alex", "perm Steve worldselector.get", "perm Alex worldselector.get",
                "perm Alex worldselector.admin", "cmd Steve worldselector", "cmd Alex worldselector");
        assertTrue(out.contains("[Alex] §a > Slot 3 §eThe End"));
        assertFalse(any(out, "[Steve] §a > Slot"));
    }

    @Test
    void clickingASlotTeleportsToTheSpawnSetForItsDestination() throws Exception {
        // Alex stores world_nether's spawn at 10 70 -5. Steve holds only slot.2 and clicks index
        // 1, whose destination is that world.
        List<String> out = run("world world_nether", "join Alex world_nether", "perm Alex worldselector.admin",
                "move Alex world_nether 10 70 -5", "cmd Alex worldselector setspawn",
                "join Steve", "perm Steve worldselector.slot.2", "interact Steve RIGHT_CLICK_AIR", "click Steve 1");
        // The order around the teleport must be: the window closes, the player moves, the
        // destination's message arrives, and the click is reported cancelled last.
        int teleported = out.indexOf("[Steve] teleported to world_nether 10.0 70.0 -5.0");
        assertEquals("[Steve] closed \"§6World Selector\"", out.get(teleported - 1));
        assertEquals("[Steve] §cWelcome to the nether!", out.get(teleported + 1));
        assertEquals("[Steve] click 1 cancelled", out.get(teleported + 2));
    }

    @Test
    void clickingWithoutASpawnOrWithTeleportOffDoesNotTeleport() throws Exception {
        // Index 1 leads to world_nether, which has no spawn in this test. Index 2 is expected to
        // neither teleport nor close the window.
        List<String> out = run("world world_nether", "join Steve", "perm Steve worldselector.slot.2", "perm Steve worldselector.slot.3",
                "interact Steve RIGHT_CLICK_AIR", "click Steve 1", "click Steve 2", "show Steve");
        assertTrue(any(out, "[Steve] §cThe world specified has either no spawn set"));
        assertTrue(out.contains("[Steve] click 2 cancelled"));
        assertFalse(any(out, "[Steve] teleported"));
        // Steve is still at the join point 0 64 0, and the selector is still his open window.
        assertTrue(out.contains("[Steve] at world 0.0 64.0 0.0"));
        assertTrue(out.contains("[Steve] window \"§6World Selector\""));
    }

    @Test
    void clicksInTheReferenceAndInTheOwnInventoryBesideTheSelectorAreCancelled() throws Exception {
        // Click 5 lands in the reference. Click 9 lies past the 9-slot selector's indices 0 to 8,
        // so it falls in Steve's own inventory. Both must be cancelled, while click 0 after the
        // last close must go through.
        List<String> out = run("join Steve", "perm Steve worldselector.admin", "cmd Steve worldselector reference", "click Steve 5",
                "close Steve", "interact Steve RIGHT_CLICK_AIR", "click Steve 9", "close Steve", "click Steve 0");
        assertTrue(out.contains("[Steve] click 5 cancelled"));
        assertTrue(out.contains("[Steve] click 9 cancelled"));
        assertTrue(out.contains("[Steve] click 0 allowed"));
    }

    @Test
    void rightClickWithTheItemInTheMainHandOpensTheSelector() throws Exception {
        // Joining the default world already puts the item in the main hand, so no hold line is
        // needed.
        assertTrue(run("join Steve", "interact Steve RIGHT_CLICK_AIR").contains("[Steve]" + OPENED));
    }

    @Test
    void offHandLeftClickOtherItemAndOtherWorldOpenNothing() throws Exception {
        // The cases are an off-hand block click, a left click, a right click in world_nether, and
        // a right click while holding GRASS.
        List<String> out = run("world world_nether", "join Steve", "interact Steve RIGHT_CLICK_BLOCK OFF_HAND",
                "interact Steve LEFT_CLICK_AIR", "join Alex world_nether", "hold Alex COMPASS", "interact Alex RIGHT_CLICK_AIR",
                "hold Steve GRASS", "interact Steve RIGHT_CLICK_AIR");
        assertFalse(any(out, "[Steve] opened"));
        assertFalse(any(out, "[Alex] opened"));
    }

    @Test
    void serverVersionPicksHowTheHeldItemIsRead() throws Exception {
        System.setProperty("standin.version", "git-Spigot (MC: 1.8.8)");
        assertTrue(run("join Steve", "interact Steve RIGHT_CLICK_AIR OFF_HAND").contains("[Steve]" + OPENED));
        System.setProperty("standin.version", "git-Spigot (MC: 1.7.10)");
        List<String> out = run("join Alex", "interact Alex RIGHT_CLICK_AIR");
        assertTrue(out.contains("[Alex] §c§oYou are running a server on 1.7. That is an unsupported version!"));
        assertFalse(any(out, "[Alex] opened"));
    }

    @Test
    void addworldLetsTheItemOpenTheSelectorInThatWorld() throws Exception {
        // The first right click in world_nether opens nothing, and after addworld the same click
        // is expected to open the selector.
        List<String> out = run("world world_nether", "join Alex world_nether", "perm Alex worldselector.admin", "hold Alex COMPASS",
                "interact Alex RIGHT_CLICK_AIR", "cmd Alex worldselector addworld", "interact Alex RIGHT_CLICK_AIR");
        // Counted from the end, the confirmation is third from last and the opening second from
        // last.
        assertEquals("[Alex] §aYou added §7world_nether§a to the list of allowed worlds.", out.get(out.size() - 3));
        assertEquals("[Alex]" + OPENED, out.get(out.size() - 2));
    }

    @Test
    void changingIntoAGiveWorldPutsTheItemIntoItsHotbarSlot() throws Exception {
        // A hotbar-slot of 4 is expected at inventory index 3, so the setting counts from 1.
        config("general:\n  options:\n    GUI-item-give:\n      on-world-join:\n        hotbar-slot: 4\n");
        List<String> out = run("world world_nether", "join Steve world_nether", "move Steve world 1 64 1", "show Steve");
        assertEquals("  3: " + COMPASS, out.get(out.size() - 1));
    }

    @Test
    void changingIntoAGiveWorldKeepsTheItemInATakenHotbarSlot() throws Exception {
        // With GRASS already in index 0, the compass given on entering world is expected at index
        // 1.
        List<String> out = run("world world_nether", "join Steve world_nether", "hold Steve GRASS", "move Steve world 1 64 1", "show Steve");
        assertEquals(Arrays.asList("  0: 1 x GRASS:0", "  1: " + COMPASS), out.subList(out.size() - 2, out.size()));
    }

    @Test
    void changingWorldGivesNoSecondItemAndNoneInOtherWorlds() throws Exception {
        config("general:\n  options:\n    debug: true\n");
        // Steve gets the item on joining world. Moving into world_nether gives none because it is
        // not an allowed world, and moving back gives none because he already has one.
        List<String> out = run("world world_nether", "join Steve", "perm Steve worldselector.admin",
                "move Steve world_nether 0 64 0", "move Steve world 0 64 0");
        assertTrue(out.contains("[Steve] §c > Not an allowed world"));
        assertTrue(out.contains("[Steve] §c > Already has item"));
    }

    @Test
    void joiningInAnAllowedWorldPutsTheItemIntoTheJoinHotbarSlot() throws Exception {
        // A hotbar-slot of 3 maps to index 2. Alex joins world_nether and gets nothing, so Alex's
        // show output is only its header.
        config("general:\n  GUI-item:\n    give-GUI-item-on-join:\n      hotbar-slot: 3\n");
        List<String> out = run("world world_nether", "join Steve", "join Alex world_nether", "show Steve", "show Alex");
        assertTrue(out.contains("  2: " + COMPASS));
        assertEquals("[Alex] inventory", out.get(out.size() - 1));
    }

    @Test
    void adminSubcommandsDoWhatTheySay() throws Exception {
        // Alex joined world_nether at 0 64 0, so setspawn stores those coordinates. The two debug
        // commands switch debug on, then off.
        List<String> out = run("world world_nether", "join Alex world_nether", "perm Alex worldselector.admin",
                "cmd Alex worldselector getworld", "cmd Alex worldselector setspawn", "cmd Alex worldselector debug",
                "cmd Alex worldselector debug", "cmd Alex worldselector reference", "cmd Alex worldselector help");
        assertTrue(out.containsAll(Arrays.asList("[Alex] §eWorldName: §7world_nether",
                "[Alex] §aWorldSelector spawn set for §7world_nether§a at your position!",
                "[Alex] §aDebug enabled. Use the §bCOMPASS§a to start.", "[Alex] §cDebug disabled",
                "[Alex] opened \"§2Slot Reference\" (54 slots)", "[Alex] §6[WorldSelector]")));
        // The saved spawn is checked as literal YAML text in the written config.yml.
        assertTrue(new String(Files.readAllBytes(folder.resolve("plugins/WorldSelector/config.yml")), StandardCharsets.UTF_8)
                .contains("world-spawn:\n  world_nether:\n    world: world_nether\n    x: 0.0\n    y: 64.0\n    z: 0.0\n"));
    }

    @Test
    void reloadReadsTheConfigFileAgain() throws Exception {
        // The config: line supplies new config text mid-run, before reload reads it. The '&b' in
        // the new name is expected to come back as the colour code §b.
        List<String> out = run("join Steve", "perm Steve worldselector.get", "config:general:\n  GUI:\n    inventory-name: '&bWorlds'\n",
                "cmd console worldselector reload", "cmd Steve worldselector");
        assertTrue(out.contains("[console] §aReloaded the config!"));
        assertTrue(out.contains("[Steve] opened \"§bWorlds\" (9 slots)"));
    }

    @Test
    void subcommandsRefuseTheConsoleNonAdminsAndOtherWords() throws Exception {
        // The console is refused for setspawn, and Steve for help and for two words. Alex gets the
        // usage for an unknown word and for two words.
        List<String> out = run("join Steve", "join Alex", "perm Alex worldselector.admin", "cmd console worldselector setspawn",
                "cmd Steve worldselector help", "cmd Steve worldselector a b", "cmd Alex worldselector what", "cmd Alex worldselector a b");
        assertTrue(out.contains("[console] §cYou need to be a player to use this command!"));
        // The last four lines must be exactly these, in the order the commands ran.
        assertEquals(Arrays.asList("[Steve] " + REFUSED, "[Steve] " + REFUSED, "[Alex] " + USAGE, "[Alex] " + USAGE),
                out.subList(out.size() - 4, out.size()));
    }

    @Test
    void disablingAPluginClosesEveryOpenWindow() throws Exception {
        // Disabling while the selector is open must close it, and that close must be the final
        // output line.
        List<String> out = run("join Steve", "interact Steve RIGHT_CLICK_AIR", "disable");
        assertEquals("[Steve] closed \"§6World Selector\"", out.get(out.size() - 1));
    }
}
