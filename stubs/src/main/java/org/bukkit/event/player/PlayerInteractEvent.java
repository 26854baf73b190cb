// Stand-in of the Minecraft server's API.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public class PlayerInteractEvent {

	private final CommandSender player;

	private final Block block;

	/**
	 * Lacks the action, item and face the real event carries.
	 */
	public PlayerInteractEvent(CommandSender player, Block block) {
		this.player = player;
		this.block = block;
	}

	public CommandSender getPlayer() {
		return this.player;
	}

	public Block getClickedBlock() {
		return this.block;
	}
}
