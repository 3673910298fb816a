// Stand-in for the Bukkit API: only what AutoRespawn calls.
package org.bukkit;

import java.util.List;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

	PluginManager getPluginManager();

	ConsoleCommandSender getConsoleSender();

	String getVersion();

	List<World> getWorlds();

	BukkitScheduler getScheduler();

}
