/*
 * Handles the /autorespawn and /ar commands for players who hold the AutoRespawn.ChangeOptions
 * permission. With no argument it prints a help list. With one argument it shows the saved enabled
 * flag, flips that flag, prints plugin and world details, or calls Main.checkConfig. Options.yml
 * under plugins/AutoRespawn is read again from disk on every call, so changes made by hand or by
 * the toggle are seen at once.
 */
package me.TorreRix.AutoRespawn.Commands;

import java.io.File;
import java.io.IOException;

import me.TorreRix.AutoRespawn.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CommandsConfig implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Both names are checked because Main registers this executor for each command separately.
		if(cmd.getName().contentEquals("autorespawn") || cmd.getName().contentEquals("ar")) {
			
			// Non-player senders, such as the console, only get a notice on the console; no
			// subcommand runs for them.
			if(sender instanceof Player) {
				
				if(sender.hasPermission("AutoRespawn.ChangeOptions")) {
				
					if(args.length == 0) {

						sender.sendMessage("§8---------- §6§lAuto Respawn §8----------");
						sender.sendMessage("§8/ar info - get plugin information");
						sender.sendMessage("§8/ar change - disable/enable Autorespawn");
						sender.sendMessage("§8/ar plugin - plugin info");
						sender.sendMessage("§8/ar reload - reload plugin");
						sender.sendMessage("§8Plugin by §6§lExampleDev");
						sender.sendMessage("§8---------- §6§lAuto Respawn §8----------");
					
					} else if (args.length == 1) {
						
						if(args[0].equalsIgnoreCase("info")) {
							
							// "info" only reads the file; a missing key means Main.checkConfig has
							// not yet written the defaults.
							File file = new File("plugins/AutoRespawn", "Options.yml");
							FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
							
							sender.sendMessage("§8---------- §6§lAuto Respawn §8----------");
							
							if(cfg.contains("Respawn.isEnabled")) {
								
								sender.sendMessage("§6§lAutorespawn§8: §6§l" + cfg.getBoolean("Respawn.isEnabled"));
								
							} else {
								
								sender.sendMessage("§8Error - Please §6§lRELOAD §8server.");
								
							}
							
							sender.sendMessage("§8---------- §6§lAuto Respawn §8----------");
							
						} else if(args[0].equalsIgnoreCase("change")) {
							
							File file = new File("plugins/AutoRespawn", "Options.yml");
							FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
							
							if(cfg.contains("Respawn.isEnabled")) {
								
								// A stored true becomes false, and anything else becomes true,
								// including a non-boolean value, which getBoolean reads as false.
								// A failed save is only printed, and the chat reply still reports
								// the new state.
								if(cfg.getBoolean("Respawn.isEnabled") == true) {
									
									cfg.set("Respawn.isEnabled", false);
									
									try {
										cfg.save(file);
									} catch (IOException e) {
										e.printStackTrace();
									}
									
									sender.sendMessage("§8Autorespawn is now §6§ldisabled§8 !");
									
								} else {
									
									cfg.set("Respawn.isEnabled", true);
									
									try {
										cfg.save(file);
									} catch (IOException e) {
										e.printStackTrace();
									}
									
									sender.sendMessage("§8Autorespawn is now §6§lenabled§8 !");									
									
								}
								
							} else {
								
								sender.sendMessage("§8Error - Please §6§lRELOAD §8server.");
								
							}
							
						} else if(args[0].equalsIgnoreCase("plugin")) {
							
							sender.sendMessage("§8---------- §6§lAuto Respawn §8----------");
							sender.sendMessage("§8Plugin by §6§lExampleDev");
							sender.sendMessage("§8Plugin Version: §6§l" + Main.getInstance().getDescription().getVersion());
							sender.sendMessage("§8Server Version§8: §6§l" + Bukkit.getVersion());
							sender.sendMessage("§8Worlds with AutoRespawn:");
							
							for(World w : Bukkit.getWorlds()) {
								
								sender.sendMessage("§8- §6§l" + w.getName());
								
							}
							
							sender.sendMessage("§8---------- §6§lAuto Respawn §8----------");
							
						} else if(args[0].equalsIgnoreCase("reload")) {
							
							// Only keys that are missing get added, so values already in the file
							// stay as they are.
							Main.checkConfig();
							sender.sendMessage("§8Plugin §6§lreloaded§8 !");
							
						} else {
							
							sender.sendMessage("§8Use: §6§l/ar");
							
						}
						
					} else {
						
						sender.sendMessage("§8Use: §6§l/ar");
						
					}
					
				} else {
					
					// The text comes from Message.NoPermission with & colour codes translated, and
					// a fixed text is used when that key is absent.
					File file = new File("plugins/AutoRespawn", "Options.yml");
					FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
					
					if(cfg.contains("Message.NoPermission")) {
						
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.getString("Message.NoPermission")));
						
					} else {
						
						sender.sendMessage("§8No §6§lPermissions§8 !");
						
					}
					
				}
				
			} else {
				
				Bukkit.getConsoleSender().sendMessage("§8You must be a §6§lPlayer§8.");
				
			}
			
		}
		
		// Returning true in every case stops Bukkit from printing the command's usage text, even
		// after wrong arguments.
		return true;
		
	}

}
