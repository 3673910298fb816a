// Stand-in for the Bukkit API: only what AutoRespawn calls.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {

}
