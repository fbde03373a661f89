// Stand-in for the Bukkit API's Block: its type and, for a sign, the four lines it shows.
package org.bukkit.block;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {

	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	String[] lines = {"", "", "", ""};

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public Material getType() {
		return type;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public BlockState getState() {
		return type == Material.AIR ? new BlockState() {
		} : new Sign(this);
	}

	public void breakNaturally() {
		setType(Material.AIR);
	}

	/** Placing or breaking a block leaves a blank sign, or none. */
	public void setType(Material newType) {
		if (type != Material.AIR && newType == Material.AIR) {
			Bukkit.getServer().print("[Sign " + x + "," + y + "," + z + "] broken");
		}
		type = newType;
		lines = new String[] {"", "", "", ""};
	}

	public void setLines(String[] newLines) {
		if (!Arrays.equals(lines, newLines)) {
			lines = newLines.clone();
			Bukkit.getServer().print("[Sign " + x + "," + y + "," + z + "] " + String.join(" | ", lines));
		}
	}
}
