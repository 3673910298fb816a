/*
 * Plugin entry point. On enable it registers itself as a death listener, attaches the command
 * executor, logs a banner and writes default values into Options.yml. On each player death it
 * reads Options.yml again. If respawning is enabled and the world is not turned off, it schedules
 * a task two ticks later that forces the respawn and applies the configured health and food level.
 * The static instance set in onEnable is what CommandsConfig and the scheduled tasks use.
 */
package me.TorreRix.AutoRespawn;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;

import me.TorreRix.AutoRespawn.Commands.CommandsConfig;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	/**
	 * Assigned once in onEnable and read through getInstance.
	 */
	private static Main m;

	@Override
	public void onEnable() {
		
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(this, this);
		m = this;
		// Two separate executor instances are created, and they hold no state, so both command
		// names behave the same.
		getCommand("autorespawn").setExecutor(new CommandsConfig());
		getCommand("ar").setExecutor(new CommandsConfig());
		
		Bukkit.getConsoleSender().sendMessage("§8---------- §6§lAuto Respawn §8----------");
		Bukkit.getConsoleSender().sendMessage("§8Plugin by §6§lExampleDev");
		Bukkit.getConsoleSender().sendMessage("§8Plugin Version: §6§l" + getDescription().getVersion());
		Bukkit.getConsoleSender().sendMessage("§8Server Version§8: §6§l" + Bukkit.getVersion());
		Bukkit.getConsoleSender().sendMessage("§8Worlds with AutoRespawn:");
		
		for(World w : Bukkit.getWorlds()) {
			
			Bukkit.getConsoleSender().sendMessage("§8- §6§l" + w.getName());
			
		}
		
		Bukkit.getConsoleSender().sendMessage("§8---------- §6§lAuto Respawn §8----------");
		
		// This runs after the worlds are loaded, so every world present at enable gets a
		// UseInWorlds entry.
		checkConfig();
		
	}

	@Override
	public void onDisable() {
		
	}
	
	/**
	 * Returns null until onEnable has assigned m.
	 */
	public static Main getInstance() {
		
		return m;
		
	}
	
	@EventHandler
	public void on(PlayerDeathEvent e) throws SQLException {
		
		File file = new File("plugins/AutoRespawn", "Options.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		
		// A missing isEnabled key, or one that is not true, turns off the whole handler for this
		// death.
		if(cfg.contains("Respawn.isEnabled") && cfg.getBoolean("Respawn.isEnabled") == true) {
			
			if(e.getEntity() instanceof Player) {
				
				final Player p = e.getEntity();
				String w = p.getWorld().getName();
				double h = 0;
				int f = 0;
				// Both maps are created for each death and hold only this player, so the scheduled
				// task reads back the values captured here; for example, respawnHealth 10 is
				// stored as 10.0.
				HashMap<Player, Double> health = new HashMap<Player, Double>();
				HashMap<Player, Integer> food = new HashMap<Player, Integer>();
				
				if(cfg.contains("Respawn.respawnHealth")) {
					
					// getInt truncates a fractional YAML value, so 7.5 becomes 7 before it is
					// widened to double.
					h = cfg.getInt("Respawn.respawnHealth");
					health.put(p, h);
					
				} else {
					
					// When the key is missing, health falls back to 20 and an error block is
					// logged to the console.
					h = 20;	
					health.put(p, h);	
					Bukkit.getConsoleSender().sendMessage("§8---------- §6§lAuto Respawn §8----------");
					Bukkit.getConsoleSender().sendMessage("§6§lError§8: §6§l0004");
					Bukkit.getConsoleSender().sendMessage("§8No Data in Config (Please reload Server).");
					Bukkit.getConsoleSender().sendMessage("§8---------- §6§lAuto Respawn §8----------");
					
				}
					
				if(cfg.contains("Respawn.respawnHungerLevel")) {
					
					f = cfg.getInt("Respawn.respawnHungerLevel");
					food.put(p, f);
					
				} else {
					
					f = 20;
					Bukkit.getConsoleSender().sendMessage("§8---------- §6§lAuto Respawn §8----------");
					Bukkit.getConsoleSender().sendMessage("§6§lError§8: §6§l0005");
					Bukkit.getConsoleSender().sendMessage("§8No Data in Config (Please reload Server).");
					Bukkit.getConsoleSender().sendMessage("§8---------- §6§lAuto Respawn §8----------");
					food.put(p, f);
					
				}
					
				if(cfg.contains("Respawn.DeathMessage")) {
					
					// The death message is removed only when the key is explicitly false; true, or
					// a missing key, keeps the normal message.
					if(cfg.getBoolean("Respawn.DeathMessage") == false) {
						
						e.setDeathMessage(null);
						
					}
					
				} else {
					
					Bukkit.getConsoleSender().sendMessage("§8---------- §6§lAuto Respawn §8----------");
					Bukkit.getConsoleSender().sendMessage("§6§lError§8: §6§l0006");
					Bukkit.getConsoleSender().sendMessage("§8No Data in Config (Please reload Server).");
					Bukkit.getConsoleSender().sendMessage("§8---------- §6§lAuto Respawn §8----------");
					
				}
					
				
				// A world whose UseInWorlds entry is false gets no forced respawn. A world with no
				// entry at all, such as one loaded after checkConfig ran, takes the else branch
				// and is treated like an allowed world.
				if(cfg.contains("UseInWorlds." + w)) {
					
					if(cfg.getBoolean("UseInWorlds." + w) == true) {
						
						// The respawn runs two ticks after the death event rather than inside it;
						// p is final so the anonymous Runnable can capture it.
						Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {
								
								@Override
								public void run() {
									
									// A player who logged out during the delay is skipped
									// entirely.
									if(p.isOnline()) {
										
										p.spigot().respawn();
										
										// Max health is set before current health, so a value
										// above the old maximum is accepted; for example, 30
										// raises the max to 30 and then heals to 30. A value below
										// 1 changes nothing and is only logged.
										if(health.get(p) >= 1) {
											
											p.setMaxHealth(health.get(p));
											p.setHealth(health.get(p));
											
										} else {
											
											Bukkit.getConsoleSender().sendMessage("§8---------- §6§lAuto Respawn §8----------");
											Bukkit.getConsoleSender().sendMessage("§6§lError§8: §6§l0001");
											Bukkit.getConsoleSender().sendMessage("§8The health must be 1 or higher.");
											Bukkit.getConsoleSender().sendMessage("§8---------- §6§lAuto Respawn §8----------");
											
										}
										
										// Only a food level from 1 to 20 is applied. For example,
										// 25 or 0 is only logged, and the player keeps the food
										// level given by the respawn.
										if(food.get(p) >= 1) {
											
											if(food.get(p) > 20) {
												
												Bukkit.getConsoleSender().sendMessage("§8---------- §6§lAuto Respawn §8----------");
												Bukkit.getConsoleSender().sendMessage("§6§lError§8: §6§l0003");
												Bukkit.getConsoleSender().sendMessage("§8The foodlevel is to high.");
												Bukkit.getConsoleSender().sendMessage("§8---------- §6§lAuto Respawn §8----------");
												
											} else {
												
												p.setFoodLevel(food.get(p));
												
											}
											
										} else {
											
											Bukkit.getConsoleSender().sendMessage("§8---------- §6§lAuto Respawn §8----------");
											Bukkit.getConsoleSender().sendMessage("§6§lError§8: §6§l0002");
											Bukkit.getConsoleSender().sendMessage("§8The foodlevel must be 1 or higher.");
											Bukkit.getConsoleSender().sendMessage("§8---------- §6§lAuto Respawn §8----------");
											
										}
										
									}							
									
								}								
						
							}, 2);
						
					}
					
				} else {
					
					// Same steps as the task above; it is used when the world has no UseInWorlds
					// entry.
					Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {
						
						@Override
						public void run() {
							
							if(p.isOnline()) {
								
								p.spigot().respawn();
								
								if(health.get(p) >= 1) {
									
									p.setMaxHealth(health.get(p));
									p.setHealth(health.get(p));
									
								} else {
									
									Bukkit.getConsoleSender().sendMessage("§8---------- §6§lAuto Respawn §8----------");
									Bukkit.getConsoleSender().sendMessage("§6§lError§8: §6§l0001");
									Bukkit.getConsoleSender().sendMessage("§8The health must be 1 or higher.");
									Bukkit.getConsoleSender().sendMessage("§8---------- §6§lAuto Respawn §8----------");
									
								}
								
								if(food.get(p) >= 1) {
									
									if(food.get(p) > 20) {
										
										Bukkit.getConsoleSender().sendMessage("§8---------- §6§lAuto Respawn §8----------");
										Bukkit.getConsoleSender().sendMessage("§6§lError§8: §6§l0003");
										Bukkit.getConsoleSender().sendMessage("§8The foodlevel is to high.");
										Bukkit.getConsoleSender().sendMessage("§8---------- §6§lAuto Respawn §8----------");
										
									} else {
										
										p.setFoodLevel(food.get(p));
										
									}
								} else {
									
									Bukkit.getConsoleSender().sendMessage("§8---------- §6§lAuto Respawn §8----------");
									Bukkit.getConsoleSender().sendMessage("§6§lError§8: §6§l0002");
									Bukkit.getConsoleSender().sendMessage("§8The foodlevel must be 1 or higher.");
									Bukkit.getConsoleSender().sendMessage("§8---------- §6§lAuto Respawn §8----------");
									
								}
								
							}							
							
						}								
				
					}, 2);
					
				}
					
			}
			
		}
	
	}
	
	/**
	 * Adds each missing key with its default and saves the file right after each addition. Keys
	 * already present are never overwritten, so repeated calls from enable or /ar reload change
	 * nothing further. Every world loaded at the time gets UseInWorlds.<name> set to true. An IO
	 * error is printed, and the next key is still tried.
	 */
	public static void checkConfig() {
		
		File file = new File("plugins/AutoRespawn", "Options.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		
		for(World w : Bukkit.getWorlds()) {
			
			if(!cfg.contains("UseInWorlds." + w.getName())){
				
				cfg.set("UseInWorlds." + w.getName(), true);
				
				try {
					cfg.save(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
				
		}
		
		if(!cfg.contains("Respawn.isEnabled")){
			
			cfg.set("Respawn.isEnabled", true);
			
			try {
				cfg.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
		if(!cfg.contains("Respawn.respawnHealth")) {
				
			cfg.set("Respawn.respawnHealth", 20);
			
			try {
				cfg.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
		if(!cfg.contains("Respawn.respawnHungerLevel")) {
			
			cfg.set("Respawn.respawnHungerLevel", 20);
			
			try {
				cfg.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
		if(!cfg.contains("Respawn.DeathMessage")) {
			
			cfg.set("Respawn.DeathMessage", true);
			
			try {
				cfg.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
		if(!cfg.contains("Message.NoPermission")) {
			
			// Stored with & colour codes, which the no-permission reply in CommandsConfig
			// translates when it sends the text.
			cfg.set("Message.NoPermission", "&8No &6&lPermissions&8 !");
			
			try {
				cfg.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
}
