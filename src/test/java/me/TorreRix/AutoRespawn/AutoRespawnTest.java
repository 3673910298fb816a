package me.TorreRix.AutoRespawn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.bukkit.StandInServer;
import org.bukkit.StandInServer.Person;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Test;

public class AutoRespawnTest {

	private final File file = new File("plugins/AutoRespawn", "Options.yml");
	private StandInServer server;
	private Person steve;

	@Before
	public void start() throws Exception {
		file.delete();
		server = new StandInServer("world", "world_nether");
		server.load();
		// The op word makes Steve's hasPermission return true; Alex in refusals joins without it.
		steve = server.line("join Steve world op");
	}

	/**
	 * Rewrites the whole file with one key changed; a null value removes the key.
	 */
	private void set(String path, Object value) throws IOException {
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		cfg.set(path, value);
		cfg.save(file);
	}

	/**
	 * Two ticks is the respawn delay that the tick-by-tick test pins down; true means Steve is
	 * alive again.
	 */
	private boolean respawned() throws Exception {
		server.line("Steve die");
		server.advance(2);
		return !steve.dead;
	}

	@Test
	public void enableWritesDefaultsAndKeepsSetKeys() throws Exception {
		assertTrue(server.console.containsAll(Arrays.asList("§8Plugin Version: §6§l1.0", "§8- §6§lworld_nether")));
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		assertTrue(cfg.getBoolean("UseInWorlds.world") && cfg.getBoolean("UseInWorlds.world_nether"));
		assertTrue(cfg.getBoolean("Respawn.isEnabled") && cfg.getBoolean("Respawn.DeathMessage"));
		assertEquals(20, cfg.getInt("Respawn.respawnHealth"));
		assertEquals(20, cfg.getInt("Respawn.respawnHungerLevel"));
		assertEquals("&8No &6&lPermissions&8 !", cfg.getString("Message.NoPermission"));
		set("UseInWorlds.world", false);
		// Loading again must not put the default true back over the false just saved.
		server.load();
		assertFalse(YamlConfiguration.loadConfiguration(file).getBoolean("UseInWorlds.world"));
	}

	@Test
	public void deadPlayerRespawnsTwoTicksLaterWithConfiguredHealthAndFood() throws Exception {
		set("Respawn.respawnHealth", 10);
		set("Respawn.respawnHungerLevel", 5);
		server.line("Steve die");
		server.advance(1);
		assertTrue(steve.dead);
		server.advance(1);
		// Health 10 shows as both current and maximum, so the configured value also becomes the
		// maximum.
		assertEquals("Steve: alive, health 10.0/10.0, food 5", steve.toString());
	}

	@Test
	public void commandsShowAndChangeOptions() throws Exception {
		server.line("Steve /ar");
		assertTrue(steve.messages.contains("§8/ar reload - reload plugin"));
		server.line("Steve /autorespawn info");
		assertTrue(steve.messages.contains("§6§lAutorespawn§8: §6§ltrue"));
		server.line("Steve /ar change");
		assertTrue(steve.messages.contains("§8Autorespawn is now §6§ldisabled§8 !"));
		assertFalse(YamlConfiguration.loadConfiguration(file).getBoolean("Respawn.isEnabled"));
		server.line("Steve /ar change");
		assertTrue(YamlConfiguration.loadConfiguration(file).getBoolean("Respawn.isEnabled"));
		server.line("Steve /ar plugin");
		assertTrue(steve.messages.containsAll(Arrays.asList("§8Plugin Version: §6§l1.0", "§8- §6§lworld_nether")));
		set("Respawn.DeathMessage", null);
		server.line("Steve /ar reload");
		assertTrue(YamlConfiguration.loadConfiguration(file).getBoolean("Respawn.DeathMessage"));
	}

	@Test
	public void refusals() throws Exception {
		set("Message.NoPermission", "&cDenied");
		// Without op Alex is refused, and the & codes of the custom text arrive as § codes.
		Person alex = server.line("join Alex world");
		server.line("Alex /ar info");
		assertEquals(Arrays.asList("§cDenied"), alex.messages);
		server.line("console /ar");
		assertTrue(server.console.contains("§8You must be a §6§lPlayer§8."));
		// An unknown subcommand gets only the usage line.
		server.line("Steve /ar fly");
		assertEquals(Arrays.asList("§8Use: §6§l/ar"), steve.messages);
	}

	@Test
	public void respawnFollowsIsEnabledAndUseInWorlds() throws Exception {
		set("Respawn.isEnabled", false);
		assertFalse(respawned());
		set("Respawn.isEnabled", true);
		set("UseInWorlds.world", false);
		assertFalse(respawned());
		set("UseInWorlds.world", null);
		set("Respawn.respawnHealth", 10);
		// A removed world key must not block respawn.
		respawned();
		assertEquals("Steve: alive, health 10.0/10.0, food 20", steve.toString());
	}

	@Test
	public void deathMessageIsClearedOnlyWhenDisabled() throws Exception {
		respawned();
		assertTrue(server.console.contains("Steve died"));
		server.console.clear();
		set("Respawn.DeathMessage", false);
		respawned();
		// Disabling it must leave the event's message null, since die prints only a non-null
		// message.
		assertFalse(server.console.contains("Steve died"));
	}

	@Test
	public void badOrMissingHealthAndFoodAreReported() throws Exception {
		set("Respawn.respawnHealth", 10);
		respawned();
		set("Respawn.respawnHealth", 0);
		set("Respawn.respawnHungerLevel", 21);
		// Health 0 and food 21 give errors 0001 and 0003; Steve keeps the maximum 10 set before,
		// and respawn fills health to it and food to 20.
		respawned();
		assertEquals("Steve: alive, health 10.0/10.0, food 20", steve.toString());
		assertTrue(server.console.containsAll(Arrays.asList("§6§lError§8: §6§l0001", "§6§lError§8: §6§l0003")));
		set("Respawn.respawnHealth", null);
		set("Respawn.respawnHungerLevel", 0);
		respawned();
		// A missing health gives 0004 and food 0 gives 0002, yet the maximum is back at 20.
		assertEquals("Steve: alive, health 20.0/20.0, food 20", steve.toString());
		assertTrue(server.console.containsAll(Arrays.asList("§6§lError§8: §6§l0004", "§6§lError§8: §6§l0002")));
	}

}
