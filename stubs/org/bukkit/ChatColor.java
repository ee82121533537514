// Stand-in for Bukkit's ChatColor.
package org.bukkit;

public final class ChatColor {
	/**
	 * These are plain strings here, but Bukkit's ChatColor is an enum.
	 */
	public static final String AQUA = "\u00a7b";
	public static final String GRAY = "\u00a77";
}
