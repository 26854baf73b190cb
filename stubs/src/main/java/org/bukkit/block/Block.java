// Stand-in of the Minecraft server's API.
package org.bukkit.block;

import org.bukkit.Location;

public class Block {

	private final Location location;

	public Block(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return this.location;
	}
}
