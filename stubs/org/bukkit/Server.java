// Stand-in for a Minecraft server: runs the plug-in of plugin.yml and the actions typed.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CompletableFuture;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Map<String, Object> commands;
	private final JavaPlugin plugin;
	private final Thread main = Thread.currentThread();
	private final List<Runnable> tasks = new ArrayList<Runnable>();

	public Server(File folder) throws Exception {
		Bukkit.server = this;
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Object>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		new Server(new File(".")).run(new Scanner(System.in));
	}

	public void run(Scanner in) {
		String line;
		while (in.hasNextLine() && !(line = in.nextLine()).equals("stop")) {
			try {
				act(line.split(" ", 3));
				while (!tasks.isEmpty()) {
					tasks.remove(0).run();
				}
			} catch (RuntimeException e) {
				System.out.println("error: " + e);
			}
		}
		plugin.onDisable();
	}

	private void act(String[] words) {
		if (words[0].equals("join")) {
			players.put(words[1], new Player(words[1], words.length > 2 && words[2].equals("op")));
			return;
		}
		Player player = players.get(words[0]);
		String rest = words.length > 2 ? words[2] : "";
		if (words[1].startsWith("/")) {
			dispatchCommand(player, (words[1] + " " + rest).substring(1));
		} else if (words[1].equals("hold")) {
			player.setItemInHand(new ItemStack(Material.valueOf(rest), 1));
		} else if (words[1].equals("rightclick")) {
			fire(new PlayerInteractEntityEvent(player, players.get(rest)));
		} else if (words[1].equals("click")) {
			fire(new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(rest)));
		} else if (words[1].equals("chat")) {
			AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, rest);
			CompletableFuture.runAsync(() -> fire(event)).join();
			if (!event.isCancelled()) {
				System.out.println("<" + player.getName() + "> " + rest);
			}
		}
	}

	/**
	 * Handlers run in registration order with no priorities, and an exception from one handler
	 * stops the rest, unlike Bukkit, which logs it and goes on.
	 */
	private void fire(Object event) {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (Exception e) {
						throw new RuntimeException(e.getCause());
					}
				}
			}
		}
	}

	public Server getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin owner) {
		listeners.add(listener);
	}

	/**
	 * The task runs right after the current action, not on a later tick as in Bukkit.
	 */
	public void runTask(JavaPlugin owner, Runnable task) {
		tasks.add(task);
	}

	/**
	 * A command not declared in plugin.yml is only printed and returns true, where Bukkit would
	 * execute it or return false if unknown.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		if (Thread.currentThread() != main) {
			throw new IllegalStateException("Asynchronous command dispatch!");
		}
		String[] words = commandLine.trim().split(" ");
		if (!commands.containsKey(words[0])) {
			System.out.println(sender.getName() + " runs /" + commandLine.trim());
			return true;
		}
		return plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
	}
}
