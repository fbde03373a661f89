// Stand-in for the Bukkit API's Sign: a copy of a sign's lines that update() writes back to its block.
package org.bukkit.block;

import org.bukkit.Material;

public class Sign implements BlockState {

	private final Block block;
	private final String[] lines;

	Sign(Block block) {
		this.block = block;
		lines = block.lines.clone();
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	public void update() {
		if (block.getType() != Material.AIR) {
			block.setLines(lines);
		}
	}
}
