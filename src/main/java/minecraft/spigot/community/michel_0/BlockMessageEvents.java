package minecraft.spigot.community.michel_0;

import java.util.HashMap;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Handles the events of the plugin and keeps an mapped HashMap in the memory
 */
public class BlockMessageEvents implements Listener {

	private HashMap<Location, String> registeredMessages = new HashMap<Location, String>();

	private boolean permissionsCheck = true;

	public BlockMessageEvents(boolean permissions) {

		this.permissionsCheck = permissions;

	}

	/**
	 * Triggered once anything is clicked - checks for an matching
	 * position
	 *
	 * @param event The event given by listener
	 */
	@EventHandler
	public void clickedAnything(PlayerInteractEvent event) {

		// getClickedBlock() is null for clicks into air. The permission is required only when the
		// check is enabled.
		if (event.getClickedBlock() != null && ((this.permissionsCheck && event.getPlayer().hasPermission("blockmessages.recieve")) || !this.permissionsCheck)) {
			if (this.registeredMessages.containsKey(event.getClickedBlock().getLocation())) {

				// The 5-character "JSON:" marker is stripped, and the rest is parsed as a chat
				// component and sent as a raw chat packet.
				if (this.registeredMessages.get(event.getClickedBlock().getLocation()).startsWith("JSON:"))
					((CraftPlayer) event.getPlayer()).getHandle().playerConnection.sendPacket(new PacketPlayOutChat(IChatBaseComponent.ChatSerializer.a(this.registeredMessages.get(event.getClickedBlock().getLocation()).substring(5))));
				else
					event.getPlayer().sendMessage(this.registeredMessages.get(event.getClickedBlock().getLocation()));
			}
		}
	}

	/**
	 * Sets the config.yml data
	 *
	 */
	public void setBlocks(HashMap<Location, String> blocks) {

		// The given map is kept as is, not copied, so later add and remove calls change that same
		// map.
		this.registeredMessages = blocks;

	}

	/**
	 * Adds a Block
	 *
	 */
	public void addBlock(Location location, String message) {

		this.registeredMessages.put(location, message);

	}

	/**
	 * Removes a Block
	 *
	 */
	public boolean removeBlock(Location location) {

		// Returns true only when a message was mapped at that location.
		if (this.registeredMessages.remove(location) == null)
			return false;
		else
			return true;

	}

}
