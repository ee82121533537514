// Stand-in for Bukkit's PlayerInteractEntityEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerInteractEntityEvent extends Event {
	private final Player player;
	private final Player rightClicked;

	public PlayerInteractEntityEvent(Player player, Player rightClicked) {
		this.player = player;
		this.rightClicked = rightClicked;
	}

	public Player getPlayer() {
		return player;
	}

	/**
	 * Returns a Player; Bukkit returns any Entity.
	 */
	public Player getRightClicked() {
		return rightClicked;
	}
}
