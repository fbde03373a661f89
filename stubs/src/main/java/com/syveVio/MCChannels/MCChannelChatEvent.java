// Stand-in for MC Channels' chat event: raised for a chat line that MC Channels would send on,
// unless a handler cancels it.
package com.syveVio.MCChannels;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class MCChannelChatEvent extends Event {

	private final Player sender;

	public MCChannelChatEvent(Player sender) {
		this.sender = sender;
	}

	public Player getSender() {
		return sender;
	}
}
