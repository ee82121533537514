// Stand-in for Bukkit's Inventory.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
	private final ItemStack[] items;
	private final String name;

	public Inventory(int size, String name) {
		items = new ItemStack[size];
		this.name = name;
	}

	public InventoryType getType() {
		return InventoryType.CHEST;
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	/**
	 * A full inventory drops the item; Bukkit returns the leftovers.
	 */
	public void addItem(ItemStack item) {
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null) {
				items[i] = item;
				return;
			}
		}
	}
}
