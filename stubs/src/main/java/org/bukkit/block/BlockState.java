// Stand-in for the Bukkit API's BlockState: a snapshot of a block.
package org.bukkit.block;

public interface BlockState {
}
