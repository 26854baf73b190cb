// Stand-in of the Minecraft server's API.
package org.bukkit.event;

public interface Listener {
}
