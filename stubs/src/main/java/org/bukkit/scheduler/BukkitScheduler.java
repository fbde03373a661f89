// Stand-in for the Bukkit API's scheduler: repeating tasks counted in server ticks (20 a second).
// A disabled plug-in can schedule nothing.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
	private int nextId = 1;
	private long currentTick;

	private static class Task {
		final Plugin plugin;
		final Runnable runnable;
		final long period;
		long next;

		Task(Plugin plugin, Runnable runnable, long next, long period) {
			this.plugin = plugin;
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		// Bukkit throws an IllegalPluginAccessException here; this stub returns -1 instead.
		if (!plugin.isEnabled()) {
			return -1;
		}
		tasks.put(nextId, new Task(plugin, task, currentTick + Math.max(delay, 1), Math.max(period, 1)));
		return nextId++;
	}

	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	public void cancelTasks(Plugin plugin) {
		for (Iterator<Task> it = tasks.values().iterator(); it.hasNext();) {
			if (it.next().plugin == plugin) {
				it.remove();
			}
		}
	}

	public void tick() {
		currentTick++;
		for (Map.Entry<Integer, Task> entry : new ArrayList<Map.Entry<Integer, Task>>(tasks.entrySet())) {
			Task task = entry.getValue();
			if (tasks.get(entry.getKey()) != task || task.next > currentTick) {
				continue;
			}
			task.next += task.period;
			try {
				task.runnable.run();
			} catch (RuntimeException e) {
				Logger.getLogger("Minecraft").log(Level.SEVERE, "Task " + entry.getKey() + " of "
						+ task.plugin.getName() + " failed", e);
			}
		}
	}
}
