// Stand-in for the Bukkit API: only what AutoRespawn calls.
package org.bukkit;

public interface World {

	String getName();

}
