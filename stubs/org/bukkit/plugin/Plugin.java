// Stand-in for the Bukkit API: only what AutoRespawn calls.
package org.bukkit.plugin;

public interface Plugin {

	PluginDescriptionFile getDescription();

}
