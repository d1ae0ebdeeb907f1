/*
 * Each test starts a fresh ConsoleServer in its own temporary folder, with Ann joined and holding
 * language.elvish, then types console lines and compares the printed lines. Calling stop() and
 * start() on the same folder lets a second server read what the first one saved.
 */
package de.calnelio.languages;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.ConsoleServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Commands, chat and restart, played through the console server with the plugin loaded from plugin.yml. */
class LanguagesTest {

    /**
     * What Ann sees when the plugin messages her: the player tag from Player.sendMessage, then the
     * plugin's coloured prefix.
     */
    private static final String ANN = "[Ann] §8[§6Languages§8] §7";
    private static final String USAGE = "[Ann] /language <language>";

    @TempDir
    Path dir;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ConsoleServer server;

    @BeforeEach
    void start() throws Exception {
        // Written and read as UTF-8, so the § colour signs survive the round trip.
        server = new ConsoleServer(dir.toFile(), new PrintStream(out, true, UTF_8));
        server.load(getClass().getClassLoader());
        type("join Ann", "perm Ann language.elvish");
    }

    /** Types the lines and gives the messages they sent. */
    private List<String> type(String... lines) {
        out.reset();
        for (String line : lines) {
            server.type(line);
        }
        return out.toString(UTF_8).lines().toList();
    }

    @Test
    void startSavesDefaultConfigAndEmptyPlayersFile() throws Exception {
        Path data = dir.resolve("plugins/Languages");
        assertArrayEquals(getClass().getResourceAsStream("/config.yml").readAllBytes(), Files.readAllBytes(data.resolve("config.yml")));
        assertEquals(0, Files.size(data.resolve("players.yml")));
    }

    @Test
    void languageIsSetWhenListedAndPermitted() {
        // With the bare language.elvish node every letter gets a reset code, so hi reaches Ann as
        // §rh§ri.
        assertEquals(List.of(ANN + "You now speak elvish.", "[Ann] §7[elvish] §fAnn§7: §f§rh§ri"),
                type("Ann /language elvish", "Ann hi"));
    }

    @Test
    void languageRefusalsGiveTheirMessageThenUsage() {
        // No argument gives only the usage; an unknown or forbidden language gives its message,
        // then the usage; the console gets the usage alone.
        assertEquals(List.of(USAGE,
                ANN + "§cklingon is not a language.", USAGE,
                ANN + "§cYou may not speak orcish.", USAGE,
                "[CONSOLE] /language <language>",
                "[Ann] <Ann> hi"),
                type("Ann /language", "Ann /language klingon", "Ann /language orcish", "/language elvish", "Ann hi"));
    }

    @Test
    void resetMakesChatPlainAgain() {
        type("Ann /language elvish");
        assertEquals(List.of(ANN + "You speak no language now.", "[Ann] <Ann> hi", "[CONSOLE] /languagereset"),
                type("Ann /languagereset", "Ann hi", "/languagereset"));
    }

    @Test
    void reloadReadsEditedConfigFromDisk() throws Exception {
        Path config = dir.resolve("plugins/Languages/config.yml");
        // Renames elvish to gnomish and rewords the reply on disk; only the reload makes these
        // changes count.
        Files.writeString(config, Files.readString(config).replace("elvish", "gnomish").replace("You now", "Now you"));
        assertEquals(List.of(ANN + "config.yml reloaded",
                ANN + "§celvish is not a language.", USAGE,
                ANN + "Now you speak gnomish."),
                type("perm Ann language.gnomish", "Ann /reloadlanguages", "Ann /language elvish", "Ann /language gnomish"));
    }

    @Test
    void chatIsScrambledByEachRecipientsNodes() {
        // Bob has no node, Cid holds three percentage nodes and Eve is op, which grants every
        // node.
        type("join Bob", "join Cid", "perm Cid language.elvish.25", "perm Cid language.elvish.75", "perm Cid language.elvish.50",
                "join Eve", "op Eve", "Ann /language elvish");
        List<String> got = type("Ann " + "a".repeat(1000));
        String format = "§7[elvish] §fAnn§7: §f";
        assertEquals("[Ann] " + format + "§ra".repeat(1000), got.get(0));
        assertEquals("[Bob] " + format + "§ka".repeat(1000), got.get(1));
        // Limit -1 keeps trailing empty parts, so parts minus one counts the §k codes; the bounds
        // allow for randomness.
        int magic = got.get(2).split("§k", -1).length - 1;
        assertTrue(magic > 650 && magic < 850, magic + " of 1000 scrambled, 750 expected");
        assertEquals("[Eve] " + format + "§ra".repeat(1000), got.get(3));
    }

    @Test
    void chosenLanguageSurvivesRestartAndResetOneIsDropped() throws Exception {
        type("join Bob", "perm Bob language.elvish", "join Cid", "Ann /language elvish", "Bob /language elvish", "Bob /languagereset");
        server.stop();
        Path players = dir.resolve("plugins/Languages/players.yml");
        // Ann keeps elvish, Bob's reset is stored as an empty string and Cid, who chose nothing,
        // has no entry.
        assertEquals("players:\n  Ann: elvish\n  Bob: ''\n", Files.readString(players));

        start();
        // Ann speaks elvish again without choosing it; Bob, whose stored entry is empty, chats
        // plainly.
        assertEquals(List.of("[Ann] §7[elvish] §fAnn§7: §f§rh§ri", "[Ann] <Bob> hi", "[Bob] <Bob> hi"),
                type("Ann hi", "join Bob", "Bob hi"));
        type("Ann /languagereset", "quit Ann");
        server.stop();
        // Bob's empty entry from the first run is gone after this stop, while Ann's reset from
        // this run is written as ''.
        assertEquals("players:\n  Ann: ''\n", Files.readString(players));
    }
}
