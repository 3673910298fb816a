// Stand-in for the Bukkit API: only what AutoRespawn calls.
package org.bukkit.event;

public interface Listener {

}
