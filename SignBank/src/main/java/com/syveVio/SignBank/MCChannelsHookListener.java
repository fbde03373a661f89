/*
 * Cancels MCChannels chat events from any player whose name is a key in the SignBank listener's
 * inUse map.
 */
package com.syveVio.SignBank;

import com.syveVio.MCChannels.MCChannelChatEvent;

import java.io.IOException;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class MCChannelsHookListener implements Listener {

	public SignBank sb;
	
	public MCChannelsHookListener(SignBank plugin) {
		sb = plugin;
	}
	
	@EventHandler
	public void onMCChannelsChat(MCChannelChatEvent e) throws IOException {
		Player pl = e.getSender();
		String name = pl.getName();
		
		// Membership is checked by player name, not by the Player object.
		if(sb.listener.inUse.containsKey(name))
			e.setCancelled(true);
	}
	
}
