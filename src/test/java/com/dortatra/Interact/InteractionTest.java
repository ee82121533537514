/*
 * Drives the plug-in end to end through the stub Server with scripted lines like "Alice rightclick
 * Bob", then checks the captured console text or the config.yml in a temporary folder. The
 * one-argument run starts a fresh server each time, so consecutive calls act as restarts that
 * share that file, while the two-argument run reuses one server with its players and plug-in.
 */
package com.dortatra.Interact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InteractionTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String run(String... actions) throws Exception {
		return run(new Server(folder.getRoot()), actions);
	}

	/**
	 * Actions run in order as one newline-joined script, and Server.run ends with onDisable, so
	 * shutdown output is captured too.
	 */
	private static String run(Server server, String... actions) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		server.run(new Scanner(String.join("\n", actions)));
		return out.toString();
	}

	private Path config() {
		return folder.getRoot().toPath().resolve("plugins/AdminInteract/config.yml");
	}

	private String saved() throws Exception {
		return new String(Files.readAllBytes(config()));
	}

	@Test
	public void firstStartWritesDefaultsAndRestartKeepsSaved() throws Exception {
		// An empty script only enables and disables the plug-in, which is already enough to write
		// the defaults.
		run();
		assertEquals("Loaded: true\nSlots:\n  '1':\n    Item: 301\n    Command: kick %player% %arg%\n", saved());
		run("join Alice op", "Alice /ai remove 1");
		run();
		assertFalse(saved().contains("301"));
	}

	@Test
	public void opRightClickOpensMenuOfTarget() throws Exception {
		// Bob is not op, so his right click prints nothing.
		String out = run("join Alice op", "join Bob", "Alice rightclick Bob", "Bob rightclick Alice");
		assertEquals("Alice opens Bob, 9 slots\n  0: LEATHER_BOOTS 1 [kick %player% %arg%]\n", out);
	}

	@Test
	public void clickWithoutArgumentDispatchesAtOnce() throws Exception {
		// Slot 9 lies past the 9-slot menu, so the stub reports the held PAPER as the clicked
		// item; only the final close and dispatch are checked.
		String out = run("join Alice op", "join Bob", "Alice /ai edit 1 say %player%", "Alice rightclick Bob",
				"Alice hold PAPER", "Alice click 9", "Alice click 0");
		assertTrue(out.endsWith("Alice closes Bob\nAlice runs /say Bob\n"));
	}

	@Test
	public void argumentsComeFromChat() throws Exception {
		// Chat lines fill the %arg% markers in order and are not echoed; the stub throws if the
		// command is dispatched on the chat thread instead of the main one.
		String out = run("join Alice op", "join Bob", "Alice /ai edit 1 tell %player% %arg% %arg%", "Alice rightclick Bob",
				"Alice click 0", "Alice chat hello", "Alice chat there", "Bob chat hi");
		assertTrue(out.endsWith("an argument!\nto Alice: [AdminInteractions] Please provide another argument!\nAlice runs /tell Bob hello there\n<Bob> hi\n"));
	}

	@Test
	public void everyNameAnswersUsage() throws Exception {
		// Three usage replies, one per alias, split the output into four pieces.
		assertEquals(4, run("join Bob", "Bob /ai", "Bob /interact", "Bob /admininteract").split("/ai reload; /ai add <name>").length);
	}

	@Test
	public void reloadRebuildsMenu() throws Exception {
		Server server = new Server(folder.getRoot());
		run(server, "join Alice op", "join Bob", "Alice rightclick Bob", "Alice /ai remove 1");
		Files.write(config(), "Slots: {note: {Item: 339, Command: say hi}, b: 0, c: 0, d: 0, e: 0, f: 0, g: 0, h: 0, i: 0}".getBytes());
		// Until reload the menu still shows the boots slot; afterwards the nine entries in the
		// file give 18 slots.
		String out = run(server, "Alice rightclick Bob", "Alice /ai reload", "Alice rightclick Bob");
		assertTrue(out.startsWith("Alice opens Bob, 9 slots\n  0: LEATHER_BOOTS"));
		assertTrue(out.contains("config reloaded!\nAlice opens Bob, 18 slots\n  0: PAPER note [say hi]\n"));
	}

	@Test
	public void addEditRemoveStore() throws Exception {
		run("join Alice op", "Alice hold PAPER", "Alice /ai add ban ban %player%", "Alice /ai edit ban tempban %player%",
				"Alice /ai remove 1");
		// The held PAPER is stored as item 339, and the trailing space in the command makes YAML
		// quote it.
		assertTrue(saved().endsWith("Slots:\n  ban:\n    Item: 339\n    Command: 'tempban %player% '\n"));
	}

	@Test
	public void commandsAnswerMistakes() throws Exception {
		String out = run("join Alice op", "join Bob", "Alice /ai add", "Alice /ai add x", "Alice /ai add x say", "Alice hold AIR",
				"Alice /ai add x say", "Alice hold PAPER", "Alice /ai add 1 say", "Alice /ai edit", "Alice /ai edit x",
				"Alice /ai edit x say", "Alice /ai remove", "Alice /ai remove x", "Bob /ai reload");
		// The replies must come in this order with nothing after the last one, and no mistaken
		// command may change the saved default slot.
		assertTrue(out.matches("(?s).*once!.*command!.*set it!.*set it!.*first!.*edit!.*command!.*exist!.*remove!.*exist!\n"));
		assertTrue(saved().endsWith("Command: kick %player% %arg%\n"));
	}
}
