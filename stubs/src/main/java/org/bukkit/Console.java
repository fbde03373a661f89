// Stand-in for a Bukkit server's start and console. It loads one plug-in jar through its plugin.yml,
// with plugins/NAME/ under the given folder as its data folder, beside the Vault and MC Channels
// stand-ins (left out by --no-vault and --no-mc-channels), then does one action a line from its
// input and runs one server tick after each (the verbs are in the README). The world's signs are
// kept in world.yml in the folder.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import com.syveVio.MCChannels.MCChannelChatEvent;

public class Console {

	private final Server server;
	private final PluginManager pm;
	private final World world;
	private final JavaPlugin plugin;
	private final Economy economy = new Economy();
	private final Permission permission = new Permission();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final File worldFile;

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.err.println("usage: java -jar stand-in-server.jar PLUGIN.jar [--no-vault] [--no-mc-channels]");
			System.exit(2);
		}
		run(args, new File("."), new BufferedReader(new InputStreamReader(System.in)), System.out);
	}

	/** Runs a server in folder until stop or the end of the input. */
	public static void run(String[] args, File folder, BufferedReader in, PrintStream out) throws Exception {
		final Server server = new Server(out);
		Bukkit.server = server;
		Logger log = Logger.getLogger("Minecraft");
		Handler handler = new Handler() {
			@Override
			public void publish(LogRecord record) {
				server.print("[" + record.getLevel() + "] " + record.getMessage()
						+ (record.getThrown() == null ? "" : ": " + record.getThrown()));
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		log.setUseParentHandlers(false);
		log.addHandler(handler);
		try {
			List<String> options = Arrays.asList(args);
			new Console(server, load(server, new File(args[0]), folder), new File(folder, "world.yml"),
					!options.contains("--no-vault"), !options.contains("--no-mc-channels")).loop(in);
		} finally {
			log.removeHandler(handler);
		}
	}

	private static JavaPlugin load(Server server, File jar, File folder) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Console.class.getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class).newInstance();
		plugin.init(server, new File(folder, "plugins/" + description.getName()), description, loader);
		return plugin;
	}

	private Console(Server server, JavaPlugin plugin, File worldFile, boolean vault, boolean mcChannels) throws IOException {
		this.server = server;
		this.plugin = plugin;
		this.worldFile = worldFile;
		pm = server.getPluginManager();
		world = server.getWorld("world");
		world.load(worldFile);
		if (vault) {
			pm.addPlugin(standIn("Vault"));
			server.getServicesManager().register(Economy.class, economy);
			server.getServicesManager().register(Permission.class, permission);
		}
		if (mcChannels) {
			pm.addPlugin(standIn("MC Channels"));
		}
		pm.addPlugin(plugin);
		pm.enablePlugin(plugin);
	}

	private static org.bukkit.plugin.Plugin standIn(final String name) {
		return new org.bukkit.plugin.Plugin() {
			@Override
			public String getName() {
				return name;
			}

			@Override
			public boolean isEnabled() {
				return true;
			}
		};
	}

	private void loop(BufferedReader in) throws IOException {
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			line = line.trim();
			long ticks = 1;
			try {
				if (line.startsWith("wait ")) {
					ticks = 20 * Long.parseLong(line.substring(5).trim());
				} else if (!line.isEmpty()) {
					perform(line);
				}
			} catch (RuntimeException e) {
				server.print("[Console] Could not do \"" + line + "\": " + e);
			}
			for (long i = 0; i < ticks; i++) {
				server.getScheduler().tick();
			}
		}
		pm.disablePlugin(plugin);
		world.save(worldFile);
	}

	private void perform(String line) {
		String[] w = line.split(" +", 3);
		switch (w[0]) {
		case "join":
			Player joined = new Player(w[1], new Location(world, 0, 64, 0));
			players.put(w[1], joined);
			// Only PlayerLoginEvent is raised on join. Bukkit also raises PlayerJoinEvent after
			// it, so handlers for that event never run here.
			pm.callEvent(new PlayerLoginEvent(joined));
			break;
		case "quit":
			pm.callEvent(new PlayerQuitEvent(player(w[1])));
			players.remove(w[1]);
			break;
		case "chat":
			chat(player(w[1]), w[2]);
			break;
		case "sign":
			Player writer = player(w[1]);
			String[] at = w[2].split(" +", 4);
			Block placed = block(at);
			placed.setType(Material.SIGN_POST);
			SignChangeEvent change = new SignChangeEvent(placed, writer, new String[] {at[3], "", "", ""});
			pm.callEvent(change);
			if (!change.isCancelled() && placed.getType() != Material.AIR) {
				placed.setLines(change.getLines());
			}
			break;
		case "click":
			pm.callEvent(new PlayerInteractEvent(player(w[1]), Action.RIGHT_CLICK_BLOCK, block(w[2].split(" +"))));
			break;
		case "break":
			BlockBreakEvent broken = new BlockBreakEvent(block(w[2].split(" +")), player(w[1]));
			pm.callEvent(broken);
			if (!broken.isCancelled()) {
				broken.getBlock().setType(Material.AIR);
			}
			break;
		case "move":
			Player mover = player(w[1]);
			String[] to = w[2].split(" +");
			// The player is moved first and a plain PlayerMoveEvent follows, with its cancellation
			// ignored. Bukkit reports a teleport as a PlayerTeleportEvent instead.
			mover.teleport(new Location(world, Double.parseDouble(to[0]), Double.parseDouble(to[1]), Double.parseDouble(to[2])));
			pm.callEvent(new PlayerMoveEvent(mover));
			break;
		case "money":
			economy.withdrawPlayer(w[1], economy.getBalance(w[1]));
			economy.depositPlayer(w[1], Double.parseDouble(w[2]));
			break;
		case "level":
			Player leveled = player(w[1]);
			leveled.setLevel(Integer.parseInt(w[2]));
			leveled.setExp(0);
			break;
		case "perm":
			permission.grant(w[1], w[2]);
			break;
		case "console":
			command(new CommandSender("CONSOLE"), line.substring("console".length()));
			break;
		default:
			server.print("[Console] Verbs: join, quit, chat, sign, click, break, move, money, level, perm, wait, console, stop");
		}
	}

	private Player player(String name) {
		Player player = players.get(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private Block block(String[] at) {
		return world.getBlockAt(Integer.parseInt(at[0]), Integer.parseInt(at[1]), Integer.parseInt(at[2]));
	}

	/** A chat line reaches the players unless the chat event, or MC Channels' own event, is cancelled. */
	private void chat(Player player, String text) {
		if (text.startsWith("/")) {
			// Commands go straight to onCommand. Bukkit first raises PlayerCommandPreprocessEvent,
			// which handlers can cancel or rewrite.
			command(player, text.substring(1));
			return;
		}
		PlayerChatEvent chat = new PlayerChatEvent(player, text);
		pm.callEvent(chat);
		boolean sent = !chat.isCancelled();
		if (sent && pm.getPlugin("MC Channels") != null) {
			MCChannelChatEvent channel = new MCChannelChatEvent(player);
			pm.callEvent(channel);
			sent = !channel.isCancelled();
		}
		if (sent) {
			server.print("<" + player.getName() + "> " + text);
		}
	}

	/** A disabled plug-in answers nothing; one that returns false shows the command's usage. */
	private void command(CommandSender sender, String text) {
		String[] words = text.trim().split(" +");
		String label = words[0].toLowerCase();
		Map<String, Object> declared = plugin.getDescription().getCommands().get(label);
		if (declared == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		if (!plugin.isEnabled()) {
			return;
		}
		try {
			if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length))) {
				sender.sendMessage(String.valueOf(declared.get("usage")).replace("<command>", label));
			}
		} catch (RuntimeException e) {
			Logger.getLogger("Minecraft").log(Level.SEVERE, "Command /" + text.trim() + " failed", e);
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
	}
}
