// Stand-in of the Minecraft server's API.
package org.bukkit.command;

import java.io.PrintStream;

public class CommandSender {

	private final String name;

	private final PrintStream out;

	/** An op has every permission, anyone else none. */
	public boolean op;

	public CommandSender(String name, PrintStream out) {
		this.name = name;
		this.out = out;
	}

	public boolean hasPermission(String permission) {
		return this.op;
	}

	public void sendMessage(String message) {
		this.out.println(this.name + ": " + message);
	}
}
