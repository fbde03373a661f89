// Stand-in for the Bukkit API's ChatColor: the colours SignBank uses, with their section-sign codes.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), DARK_GREEN('2'), GOLD('6'), GREEN('a'), WHITE('f'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	public static String stripColor(String text) {
		return text.replaceAll("\u00a7[0-9a-fk-or]", "");
	}
}
