// Stand-in of the Minecraft server's internals.
package net.minecraft.server.v1_8_R3;

import com.google.gson.JsonElement;

public class PacketPlayOutChat {

	final JsonElement component;

	public PacketPlayOutChat(JsonElement component) {
		this.component = component;
	}
}
