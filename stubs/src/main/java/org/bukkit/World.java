// Stand-in of the Minecraft server's API.
package org.bukkit;

public class World {
}
