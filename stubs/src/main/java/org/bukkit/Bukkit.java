// Stand-in of the Minecraft server's API.
package org.bukkit;

public final class Bukkit {

	private static final World WORLD = new World();

	public static World getWorld(String name) {
		return name.equals("world") ? WORLD : null;
	}
}
