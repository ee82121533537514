// Stand-in for Bukkit 1.12's Material, with the legacy ids.
package org.bukkit;

public enum Material {
	/**
	 * Any other id gives null here, even where Bukkit knows it.
	 */
	AIR(0), STONE(1), LEATHER_BOOTS(301), PAPER(339);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
