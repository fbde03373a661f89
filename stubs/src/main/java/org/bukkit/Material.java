// Stand-in for the Bukkit API's Material: the block types SignBank looks at.
package org.bukkit;

public enum Material {
	AIR, SIGN, SIGN_POST, WALL_SIGN
}
