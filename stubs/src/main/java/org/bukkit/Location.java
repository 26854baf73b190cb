// Stand-in of the Minecraft server's API.
package org.bukkit;

import java.util.Arrays;
import java.util.List;

public class Location {

	private final List<Object> position;

	/**
	 * Holds no yaw or pitch, which Bukkit's Location also compares.
	 */
	public Location(World world, double x, double y, double z) {
		this.position = Arrays.<Object>asList(world, x, y, z);
	}

	public boolean equals(Object other) {
		return other instanceof Location && ((Location) other).position.equals(this.position);
	}

	public int hashCode() {
		return this.position.hashCode();
	}
}
