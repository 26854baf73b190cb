// Stand-in of the Minecraft server's internals.
package net.minecraft.server.v1_8_R3;

import org.bukkit.command.CommandSender;

public class EntityPlayer {

	public final PlayerConnection playerConnection;

	public EntityPlayer(CommandSender player) {
		this.playerConnection = new PlayerConnection(player);
	}
}
