// Stand-in for the Bukkit API's Plugin: a named plug-in that is on or off.
package org.bukkit.plugin;

public interface Plugin {

	String getName();

	boolean isEnabled();
}
