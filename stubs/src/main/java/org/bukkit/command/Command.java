// Stand-in of the Minecraft server's API.
package org.bukkit.command;

public class Command {
}
