// Stand-in of the Minecraft server's internals.
package net.minecraft.server.v1_8_R3;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public interface IChatBaseComponent {

	class ChatSerializer {

		public static JsonElement a(String json) {
			return JsonParser.parseString(json);
		}
	}
}
