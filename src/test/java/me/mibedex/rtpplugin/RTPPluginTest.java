/*
 * Drives the whole plugin end to end through the test server. start optionally rewrites config.yml
 * in a temporary plugins folder before the plugin loads, and run feeds console lines and returns
 * everything printed meanwhile. Standard output is swapped for a buffer in start and put back
 * after each test, so assertions match the exact lines that the console and players print. Edits
 * are plain text replacements on the YAML, so an edit whose first text does not appear changes
 * nothing.
 */
package me.mibedex.rtpplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The plug-in's jobs, each run through the stand-in server: console lines in, printed lines out.
 */
class RTPPluginTest {

    /**
     * These are passed in pairs as edits. COUNTDOWN then NO_COUNTDOWN sets countdown-time from 3
     * to 0. NETHER_ON then NETHER_OFF disables only the section whose name line follows, which is
     * world_nether's.
     */
    private static final String COUNTDOWN = "countdown-time: 3";
    private static final String NO_COUNTDOWN = "countdown-time: 0";
    private static final String NETHER_ON = "enabled: true\n    name: world_nether";
    private static final String NETHER_OFF = "enabled: false\n    name: world_nether";

    /**
     * JUnit gives each test a fresh, empty folder, so the plugin writes its default files anew
     * every time.
     */
    @TempDir
    File plugins;
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Server server;

    /** With edits, config.yml is first written with them. */
    private void start(String... edits) throws Exception {
        if (edits.length > 0) {
            edit("config.yml", edits);
        }
        // Output is captured from here on, so the enable message printed during load lands in
        // printed.
        System.setOut(new PrintStream(printed, true));
        // Creating the server also makes it the one that Bukkit.getServer returns.
        server = new Server(plugins);
        server.load(getClass().getClassLoader());
    }

    /** Replaces each pair of texts in a data file, or in its default when it is missing. */
    private void edit(String name, String... edits) throws Exception {
        File file = dataFile(name);
        // Reads the data file if the plugin or an earlier edit already wrote it, and otherwise the
        // packaged resource. This lets start edit config.yml before the plugin has ever run.
        String text = file.exists() ? Files.readString(file.toPath()) : new String(getClass().getResourceAsStream("/" + name).readAllBytes());
        // Edits come as (old, new) pairs, so their count must be even.
        for (int i = 0; i < edits.length; i += 2) {
            text = text.replace(edits[i], edits[i + 1]);
        }
        // Creates RTPPlugin/ when the file is written before the plugin has made its data folder.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    private File dataFile(String name) {
        return new File(plugins, "RTPPlugin/" + name);
    }

    private String run(String... lines) throws Exception {
        // Clears earlier output, so the returned text holds only what these lines caused.
        printed.reset();
        for (String line : lines) {
            server.console(line);
        }
        return printed.toString();
    }

    @AfterEach
    void restoreOutput() {
        // Puts back the real standard output, which start replaced with the buffer.
        System.setOut(stdout);
    }

    @Test
    void loadsAndUnloads() throws Exception {
        start();
        assertTrue(printed.toString().contains("[RTPPlugin] RTPPlugin has been enabled!"));
        assertTrue(dataFile("config.yml").exists() && dataFile("messages.yml").exists());
        server.stop();
        assertTrue(printed.toString().contains("[RTPPlugin] RTPPlugin has been disabled!"));
    }

    @Test
    void reloadNeedsPermissionAndAppliesEdits() throws Exception {
        start();
        // Players in the test server lack every permission while the console has all, so Steve is
        // refused and the console succeeds.
        assertTrue(run("Steve /rtp reload").contains("Steve chat: You do not have permission to do that."));
        edit("config.yml", "&8Random Teleport", "&8Worlds");
        edit("messages.yml", "&aRTPPlugin has been reloaded.", "<#55ff55>Reloaded <b>now");
        // The output must show the text without its tags, which proves the new messages.yml was
        // parsed and not just read.
        assertTrue(run("/rtp reload").contains("Console: Reloaded now\n"));
        // The menu title comes from the edited config, so the one reload applied both files.
        assertTrue(run("Steve /rtp").startsWith("Steve menu Worlds, 27 slots"));
    }

    @Test
    void consoleCannotTeleport() throws Exception {
        start();
        assertEquals("Console: This command can only be used by players.\n", run("/rtp world"));
    }

    @Test
    void menuShowsEnabledWorlds() throws Exception {
        start(NETHER_ON, NETHER_OFF);
        String menu = run("Steve /rtp");
        assertTrue(menu.startsWith("Steve menu Random Teleport, 27 slots: 11 GRASS_BLOCK <!italic><green>Overworld [<!italic><gray>Teleport"));
        assertTrue(menu.contains("<white>0ms], 15 END_STONE <!italic><dark_purple>The End ["));
        assertFalse(menu.contains("NETHERRACK"));
    }

    @Test
    void commandCountsDownAndTeleportsIntoTheRing() throws Exception {
        // Also swaps the sound name. The sound line in the pattern then checks that the changed
        // name reached the player.
        start("entity.enderman.teleport", "entity.player.levelup");
        // The countdown announces 3, 2 and 1 seconds before the search. Groups 1 and 2 capture x
        // and z. y 65 is one block above the test world's ground, which tops out at 64.
        Matcher teleport = Pattern.compile("in 3 sec.*in 2 sec.*in 1 sec.*Steve chat: Finding a safe spot...\n.*Steve teleport world (\\S+) 65.0 (\\S+)\n"
            + "Steve sound ENTITY_PLAYER_LEVELUP\nSteve chat: You have been teleported", Pattern.DOTALL).matcher(run("Steve /rtp world", "wait 5"));
        assertTrue(teleport.find());
        double distance = Math.hypot(Double.parseDouble(teleport.group(1)), Double.parseDouble(teleport.group(2)));
        // The bounds leave one block of slack on each side, since SafeLocationFinder floors x and
        // z and then adds 0.5.
        assertTrue(distance >= 99 && distance <= 5001, "distance " + distance);
        assertEquals("Alex chat: That world is not open for random teleport.\n", run("Alex /rtp mars"));
    }

    @Test
    void menuClickTeleportsOrIsLeftAlone() throws Exception {
        start(COUNTDOWN, NO_COUNTDOWN, NETHER_ON, NETHER_OFF);
        // Before any menu is open, the click lands on the player's own inventory and must pass
        // untouched.
        assertEquals("Steve click 11 allowed\n", run("Steve click 11"));
        // Slot 13 maps to the disabled nether and is refused. Slot 11 then closes the menu and,
        // with no countdown, teleports within the wait.
        String out = run("Steve /rtp", "Steve click 13", "Steve click 11", "wait 1.1");
        assertTrue(out.contains("Steve chat: That world is not open for random teleport.\nSteve click 13 cancelled\n"));
        assertTrue(out.contains("Steve menu closed\nSteve click 11 cancelled\n"));
        assertTrue(out.contains("Steve teleport world "));
    }

    @Test
    void cooldownRefusesUntilItRunsOut() throws Exception {
        start(COUNTDOWN, NO_COUNTDOWN, "cooldown: 30", "cooldown: 1");
        run("Steve /rtp world", "wait 1.1");
        // About 0.95 s are left, which shows as 1.
        assertTrue(run("Steve /rtp world").contains("wait 1 seconds before teleporting again.\nSteve actionbar: Cooldown: 1s\n"));
        assertTrue(run("Steve /rtp", "Steve click 11").contains("Cooldown: 1s\nSteve menu closed\nSteve click 11 cancelled"));
        // Waiting one more second ends the cooldown, so the next request reaches the search.
        assertTrue(run("wait 1", "Steve /rtp world", "wait 0.05").contains("Steve chat: Finding a safe spot..."));
    }

    @Test
    void secondRequestDuringCountdownIsRefused() throws Exception {
        start(COUNTDOWN, NO_COUNTDOWN);
        // Both requests come before any tick, so the second meets the running request.
        String out = run("Steve /rtp world", "Steve /rtp world", "wait 1.1");
        assertTrue(out.startsWith("Steve chat: You are already teleporting.\nSteve actionbar: Already teleporting\n"));
        // Equal first and last index means exactly one teleport line.
        assertEquals(out.indexOf("Steve teleport"), out.lastIndexOf("Steve teleport"));
    }

    @Test
    void movingTooFarCancelsTheCountdown() throws Exception {
        start(COUNTDOWN, NO_COUNTDOWN);
        // A half-block step stays within the movement threshold and prints nothing.
        assertEquals("", run("Steve /rtp world", "Steve move 0.5"));
        // A three-block step exceeds it. The waited ticks then show that the cancelled request
        // never teleports.
        assertEquals("Steve chat: Teleport cancelled: you moved.\nSteve actionbar: Teleport cancelled\n", run("Steve move 3", "wait 1.1"));
        // The cancel cleared the in-progress state, so a new request starts at once.
        assertTrue(run("Steve /rtp world", "wait 0.05").contains("Finding a safe spot"));
    }

    @Test
    void leavingStopsTheCountdown() throws Exception {
        start(COUNTDOWN, NO_COUNTDOWN);
        // Empty output means no message or teleport followed the quit.
        assertEquals("", run("Steve /rtp world", "Steve quit", "wait 1.1"));
    }

    @Test
    void failuresAreReported() throws Exception {
        // The trailing newline keeps world_nether and world_the_end from matching. The overworld
        // then names a world the server lacks, and zero attempts make the nether search fail at
        // once, so both failure paths are hit.
        start(COUNTDOWN, NO_COUNTDOWN, "name: world\n", "name: nowhere\n", "max-attempts: 10", "max-attempts: 0");
        String out = run("Steve /rtp world", "Alex /rtp world_nether", "wait 1.1");
        assertTrue(out.contains("Steve chat: World not found: nowhere\n"));
        assertTrue(out.contains("Alex chat: Could not find a safe location. Please try again.\n"));
        // Even the failed request left Steve on cooldown.
        assertTrue(run("Steve /rtp world").contains("Please wait"));
    }
}
