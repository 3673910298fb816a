// Stand-in for a Minecraft server: loads the plug-in that plugin.yml names and plays the lines typed on standard input (see README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server, PluginManager, BukkitScheduler, ConsoleCommandSender {

	public final List<String> console = new ArrayList<>();
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, Person> players = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private JavaPlugin plugin;
	private long tick;
	private int lastTask;

	public StandInServer(String... worldNames) {
		for(String name : worldNames) {
			worlds.put(name, () -> name);
		}
		
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(args.length == 0 ? new String[] {"world"} : args);
		server.load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		
		for(String line; (line = in.readLine()) != null;) {
			try {
				Person p = server.line(line);
				server.advance(20);
				
				if(p != null) {
					System.out.println(p);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void load() throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description);
		plugin.onEnable();
	}

	public Person line(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		Person p = players.get(words[0]);
		
		if(words[0].equals("join") && words.length > 2 && worlds.containsKey(words[2])) {
			p = new Person(words[1], worlds.get(words[2]), words.length > 3 && words[3].equals("op"));
			players.put(p.name, p);
		} else if((p != null || words[0].equals("console")) && words.length > 1 && words[1].startsWith("/")) {
			CommandSender sender = p != null ? p : this;
			String label = words[1].substring(1);
			PluginCommand cmd = plugin.getCommand(label);
			
			if(cmd == null) {
				sender.sendMessage("Unknown command. Type \"/help\" for help.");
			} else {
				cmd.execute(sender, label, Arrays.copyOfRange(words, 2, words.length));
			}
		} else if(p != null && words.length == 2 && words[1].equals("die")) {
			die(p);
		} else {
			System.out.println("Unknown line: " + line);
		}
		
		return p;
	}

	private void die(Person p) throws Exception {
		p.health = 0;
		p.dead = true;
		PlayerDeathEvent event = new PlayerDeathEvent(p, p.name + " died");
		
		for(Listener listener : listeners) {
			for(Method method : listener.getClass().getMethods()) {
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
		
		if(event.getDeathMessage() != null) {
			sendMessage(event.getDeathMessage());
		}
	}

	public void advance(int ticks) {
		for(int i = 0; i < ticks; i++) {
			tick++;
			
			for(Runnable task : new ArrayList<>(tasks.keySet())) {
				if(tasks.get(task) <= tick) {
					tasks.remove(task);
					task.run();
				}
			}
		}
	}

	@Override
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		// Keyed by the Runnable, so scheduling the same one again replaces its earlier time;
		// Bukkit runs every scheduled task.
		tasks.put(task, tick + delay);
		return ++lastTask;
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return this;
	}

	@Override
	public String getVersion() {
		return "AutoRespawn stand-in server";
	}

	@Override
	public List<World> getWorlds() {
		return new ArrayList<>(worlds.values());
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	@Override
	public void sendMessage(String message) {
		console.add(message);
		System.out.println(message);
	}

	@Override
	public boolean hasPermission(String name) {
		return true;
	}

	public static class Person implements Player {

		public final String name;
		private final World world;
		private final boolean op;
		public final List<String> messages = new ArrayList<>();
		public double health = 20, maxHealth = 20;
		public int food = 20;
		public boolean dead;

		Person(String name, World world, boolean op) {
			this.name = name;
			this.world = world;
			this.op = op;
		}

		@Override
		public void sendMessage(String message) {
			messages.add(message);
			System.out.println("[" + name + "] " + message);
		}

		@Override
		public boolean hasPermission(String name) {
			return op;
		}

		@Override
		public World getWorld() {
			return world;
		}

		@Override
		public boolean isOnline() {
			return true; // no one leaves the stand-in server
		}

		@Override
		public void setMaxHealth(double health) {
			maxHealth = health;
		}

		@Override
		public void setHealth(double health) {
			// Takes any value, unlike Bukkit, which throws for health below 0 or above the
			// maximum.
			this.health = health;
		}

		@Override
		public void setFoodLevel(int value) {
			food = value;
		}

		@Override
		public Spigot spigot() {
			return new Spigot() {
				
				@Override
				public void respawn() {
					if(dead) {
						dead = false;
						health = maxHealth;
						food = 20;
					}
				}
				
			};
		}

		@Override
		public String toString() {
			return name + ": " + (dead ? "dead" : "alive") + ", health " + health + "/" + maxHealth + ", food " + food;
		}

	}

}
