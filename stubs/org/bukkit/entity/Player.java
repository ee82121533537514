// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {
	private final String name;
	private final boolean op;
	private ItemStack itemInHand;
	private Inventory openInventory;

	public Player(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	@Override
	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	/**
	 * Any node is granted exactly when the player is op; Bukkit checks real permissions.
	 */
	public boolean hasPermission(String node) {
		return op;
	}

	public void sendMessage(String message) {
		System.out.println("to " + name + ": " + message.replaceAll("\u00a7.", ""));
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		System.out.println(name + " opens " + inventory.getName() + ", " + inventory.getSize() + " slots");
		for (int i = 0; i < inventory.getSize(); i++) {
			ItemStack item = inventory.getItem(i);
			if (item != null) {
				System.out.println("  " + i + ": " + item.getType() + " " + item.getItemMeta().getDisplayName() + " " + item.getItemMeta().getLore());
			}
		}
	}

	public void closeInventory() {
		System.out.println(name + " closes " + openInventory.getName());
		openInventory = null;
	}
}
