// Stand-in for Bukkit's static entry point.
package org.bukkit;

import org.bukkit.inventory.Inventory;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	/**
	 * Returns the server itself, not a BukkitScheduler.
	 */
	public static Server getScheduler() {
		return server;
	}

	public static Inventory createInventory(Object holder, int size, String title) {
		return new Inventory(size, title);
	}
}
