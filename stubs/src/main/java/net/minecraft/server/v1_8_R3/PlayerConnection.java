// Stand-in of the Minecraft server's internals.
package net.minecraft.server.v1_8_R3;

import org.bukkit.command.CommandSender;

public class PlayerConnection {

	private final CommandSender player;

	PlayerConnection(CommandSender player) {
		this.player = player;
	}

	public void sendPacket(PacketPlayOutChat packet) {
		// Prints the JSON instead of sending a packet.
		this.player.sendMessage("[chat packet] " + packet.component);
	}
}
