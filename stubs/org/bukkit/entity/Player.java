// Stand-in for the Bukkit API: only what AutoRespawn calls.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {

	World getWorld();

	boolean isOnline();

	void setMaxHealth(double health);

	void setHealth(double health);

	void setFoodLevel(int value);

	Spigot spigot();

	abstract class Spigot {

		public abstract void respawn();

	}

}
