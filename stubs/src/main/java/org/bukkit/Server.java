// Stand-in for the Bukkit 1.12 API (the host server), written for this project's plug-in.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * A one-world server without a world: it loads plug-ins, runs their commands, passes events to
 * their listeners and runs their tasks on its own clock of 20 ticks a second.
 */
public class Server {
	private final File folder;
	private final PrintStream out;
	private final PluginManager pluginManager;
	private final ServicesManager servicesManager = new ServicesManager();
	private final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
	private final Map<String, String> usages = new HashMap<String, String>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final PriorityQueue<Task> tasks = new PriorityQueue<Task>();
	private final Thread mainThread = Thread.currentThread();
	private final World world;
	private long tick;
	private long scheduled;
	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public void sendMessage(String message) {
			out.println("[Console] " + ChatColor.stripColor(message));
		}
	};

	/** A server whose plug-ins keep their data in folder/plugins/NAME; it prints to out. */
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		this.pluginManager = new PluginManager(out);
		this.world = new World(out);
		Bukkit.setServer(this);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public World getWorld() {
		return world;
	}

	/** Whether this is the server's main thread, the one that made it; chat comes on others. */
	public boolean isPrimaryThread() {
		return Thread.currentThread() == mainThread;
	}

	/** Runs a plug-in command; the console runs any other command line by printing it. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		String name = words[0].toLowerCase();
		JavaPlugin plugin = commands.get(name);
		if (plugin == null) {
			if (sender == console) {
				out.println("[Console] /" + commandLine.trim());
			} else {
				sender.sendMessage("Unknown command. Type \"/help\" for help.");
			}
			return false;
		}
		if (!plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(usages.get(name).replace("<command>", words[0]));
		}
		return true;
	}

	/**
	 * Loads the plug-in that plugin.yml in loader names: creates its main class, registers its
	 * commands, enables it and runs the tasks that are due at once.
	 */
	@SuppressWarnings("unchecked")
	public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = String.valueOf(description.get("name"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main")), true, loader)
				.getDeclaredConstructor().newInstance();
		plugin.init(this, new File(new File(folder, "plugins"), name), loader);
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		if (declared != null) {
			for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
				Object usage = command.getValue() == null ? null : command.getValue().get("usage");
				commands.put(command.getKey().toLowerCase(), plugin);
				usages.put(command.getKey().toLowerCase(), usage == null ? "/" + command.getKey() : usage.toString());
			}
		}
		out.println("[Server] Enabling " + name + " v" + description.get("version"));
		plugins.add(plugin);
		plugin.onEnable();
		runTicks(0);
		return plugin;
	}

	public void disablePlugins() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
		plugins.clear();
		out.println("[Server] Plug-ins disabled");
	}

	/** A player joins, and sees what happens to them printed on out. */
	public Player join(String name) {
		return new Player(this, name, out);
	}

	/** Runs task after delay ticks, and then every period ticks if period is above 0. */
	public void schedule(Runnable task, long delay, long period) {
		tasks.add(new Task(task, tick + Math.max(0, delay), period, scheduled++));
	}

	/** Moves the clock ticks forward, running each task when it falls due. */
	public void runTicks(long ticks) {
		long end = tick + ticks;
		while (!tasks.isEmpty() && tasks.peek().due <= end) {
			Task next = tasks.poll();
			tick = Math.max(tick, next.due);
			if (next.period > 0) {
				tasks.add(new Task(next.runnable, next.due + next.period, next.period, next.order));
			}
			try {
				next.runnable.run();
			} catch (RuntimeException e) {
				out.println("[Server] A task threw " + e);
				e.printStackTrace();
			}
		}
		tick = end;
	}

	/** Tasks run in the order they fall due, and those due at once in the order they came. */
	private static class Task implements Comparable<Task> {
		final Runnable runnable;
		final long due;
		final long period;
		final long order;

		Task(Runnable runnable, long due, long period, long order) {
			this.runnable = runnable;
			this.due = due;
			this.period = period;
			this.order = order;
		}

		public int compareTo(Task other) {
			return due != other.due ? Long.compare(due, other.due) : Long.compare(order, other.order);
		}
	}
}
