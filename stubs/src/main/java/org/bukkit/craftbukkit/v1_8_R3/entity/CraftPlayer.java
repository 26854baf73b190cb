// Stand-in of the Minecraft server's internals.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.io.PrintStream;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.command.CommandSender;

public class CraftPlayer extends CommandSender {

	/**
	 * The real handle is the server's entity, not made here.
	 */
	private final EntityPlayer handle = new EntityPlayer(this);

	public CraftPlayer(String name, PrintStream out) {
		super(name, out);
	}

	public EntityPlayer getHandle() {
		return this.handle;
	}
}
