// Stand-in for the Bukkit API's Location: a point in a world.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {

	private final World world;
	final double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getZ() {
		return z;
	}

	public Block getBlock() {
		return world.getBlockAt(this);
	}
}
