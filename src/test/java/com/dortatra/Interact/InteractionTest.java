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
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		new Server(folder.getRoot()).run(new Scanner(String.join("\n", actions)));
		return out.toString();
	}

	private Path config() {
		return folder.getRoot().toPath().resolve("plugins/AdminInteract/config.yml");
	}

	private String saved() throws Exception {
		return new String(Files.readAllBytes(config()));
	}

	private static int count(String text, String part) {
		return text.split(part, -1).length - 1;
	}

	@Test
	public void firstStartWritesDefaultsAndRestartKeepsSaved() throws Exception {
		run();
		assertTrue(saved().startsWith("Loaded: true\nSlots:\n  '1':\n    Item: 301\n    Command: kick %player% %arg%\n"));
		run("join Alice op", "Alice /ai remove 1");
		run();
		assertFalse(saved().contains("301"));
	}

	@Test
	public void opRightClickOpensMenuOfTarget() throws Exception {
		String out = run("join Alice op", "join Bob", "Alice rightclick Bob", "Bob rightclick Alice");
		assertEquals("Alice opens Bob, 9 slots\n  0: LEATHER_BOOTS 1 [kick %player% %arg%]\n", out);
		Files.write(config(), "Loaded: true\nSlots: {a: {}, b: {}, c: {}, d: {}, e: {}, f: {}, g: {}, h: {}, i: {}}".getBytes());
		assertTrue(run("join Alice op", "join Bob", "Alice rightclick Bob").startsWith("Alice opens Bob, 18 slots\n  0: STONE a [null]\n"));
	}

	@Test
	public void clickWithoutArgumentDispatchesAtOnce() throws Exception {
		String out = run("join Alice op", "join Bob", "Alice /ai edit 1 say %player%", "Alice rightclick Bob", "Alice click 0");
		assertTrue(out.endsWith("Alice closes Bob\nAlice runs /say Bob\n"));
	}

	@Test
	public void argumentsComeFromChat() throws Exception {
		String out = run("join Alice op", "join Bob", "Alice rightclick Bob", "Alice click 0", "Alice chat griefing",
				"Alice /ai edit 1 tell %player% %arg% %arg%", "Alice /ai reload", "Alice rightclick Bob", "Alice click 0",
				"Alice chat hello", "Alice chat there", "Bob chat hi");
		assertTrue(out.contains("Please provide an argument!\nAlice runs /kick Bob griefing\n"));
		assertTrue(out.endsWith("Please provide another argument!\nAlice runs /tell Bob hello there\n<Bob> hi\n"));
	}

	@Test
	public void everyNameAnswersUsage() throws Exception {
		assertEquals(3, count(run("join Bob", "Bob /ai", "Bob /interact", "Bob /admininteract"), "/ai reload; /ai add <name>"));
	}

	@Test
	public void reloadRebuildsMenu() throws Exception {
		String out = run("join Alice op", "join Bob", "Alice rightclick Bob", "Alice hold PAPER", "Alice /ai add note say hi",
				"Alice /ai remove 1", "Alice rightclick Bob", "Alice /ai reload", "Alice rightclick Bob");
		assertEquals(2, count(out, "LEATHER_BOOTS"));
		assertTrue(out.endsWith("config reloaded!\nAlice opens Bob, 9 slots\n  0: PAPER note [say hi ]\n"));
	}

	@Test
	public void addEditRemoveStore() throws Exception {
		run("join Alice op", "Alice hold DIAMOND_SWORD", "Alice /ai add ban ban %player%", "Alice /ai edit ban tempban %player%",
				"Alice /ai remove 1");
		assertTrue(saved().endsWith("Slots:\n  ban:\n    Item: 276\n    Command: 'tempban %player% '\n"));
	}

	@Test
	public void commandsAnswerMistakes() throws Exception {
		String out = run("join Alice op", "join Bob", "Alice /ai add", "Alice /ai add x", "Alice /ai add x say", "Alice hold AIR",
				"Alice /ai add x say", "Alice hold PAPER", "Alice /ai add 1 say", "Alice /ai edit", "Alice /ai edit x",
				"Alice /ai edit x say", "Alice /ai remove", "Alice /ai remove x", "Bob /ai reload");
		for (String answer : new String[] {"a Name for the Item!", "exists!", "item to edit!", "item to remove!"}) {
			assertEquals(1, count(out, answer));
		}
		assertEquals(2, count(out, "provide a command!"));
		assertEquals(2, count(out, "hold an item"));
		assertEquals(2, count(out, "does not exist!"));
		assertFalse(out.contains("reloaded"));
		assertTrue(saved().endsWith("Command: kick %player% %arg%\n"));
	}
}
