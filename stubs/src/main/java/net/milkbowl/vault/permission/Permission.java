// Stand-in for Vault's permission service: answers the nodes granted on the console.
package net.milkbowl.vault.permission;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;

public class Permission {

	private final Set<String> granted = new HashSet<String>();

	public boolean has(Player player, String node) {
		return granted.contains(player.getName() + " " + node);
	}

	public void grant(String name, String node) {
		granted.add(name + " " + node);
	}
}
