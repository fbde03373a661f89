// Stand-in for the Bukkit API's World: blocks at whole coordinates, air until placed. Its signs are
// kept in a file across restarts.
package org.bukkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike Bukkit's World, load and save are package-private helpers that keep only signs in a YAML
 * file; Bukkit's World has only a no-argument save.
 */
public class World {

	private final String name;
	private final Map<String, Block> blocks = new HashMap<String, Block>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(Location loc) {
		return getBlockAt((int) Math.floor(loc.x), (int) Math.floor(loc.y), (int) Math.floor(loc.z));
	}

	public Block getBlockAt(final int x, final int y, final int z) {
		String key = x + "," + y + "," + z;
		if (!blocks.containsKey(key)) {
			blocks.put(key, new Block(this, x, y, z));
		}
		return blocks.get(key);
	}

	/** Places the signs that file holds, as "x,y,z: [four lines]". */
	void load(File file) throws IOException {
		if (!file.exists()) {
			return;
		}
		Map<String, List<String>> signs;
		try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
			signs = new Yaml().load(reader);
		}
		for (Map.Entry<String, List<String>> sign : signs.entrySet()) {
			String[] at = sign.getKey().split(",");
			Block block = getBlockAt(Integer.parseInt(at[0]), Integer.parseInt(at[1]), Integer.parseInt(at[2]));
			block.setType(Material.SIGN_POST);
			block.setLines(sign.getValue().toArray(new String[4]));
		}
	}

	void save(File file) throws IOException {
		Map<String, List<String>> signs = new LinkedHashMap<String, List<String>>();
		for (Map.Entry<String, Block> block : blocks.entrySet()) {
			BlockState state = block.getValue().getState();
			if (state instanceof Sign) {
				Sign sign = (Sign) state;
				signs.put(block.getKey(), Arrays.asList(sign.getLine(0), sign.getLine(1), sign.getLine(2), sign.getLine(3)));
			}
		}
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			new Yaml().dump(signs, writer);
		}
	}
}
