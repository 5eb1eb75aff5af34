/*
 * Drives the whole plug-in through console lines: start optionally writes config.yml, boots a
 * Server on a temporary folder and loads the plug-in, and run feeds lines and returns only the log
 * they made. Each test then checks that log, files on disk, or player and world state, from enable
 * and backup through lobby, countdown, game clock and deathmatch to the win and shutdown.
 */
package uk.dorsavex.uhcrun;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent.RegainReason;
import org.bukkit.inventory.ItemStack;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Each test starts the stand-in server, which loads the plug-in through its plugin.yml, and drives it as the console does.
public class MainTest{
	/**
	 * Six joins start the countdown under the default settings; five do not.
	 */
	static final String[] SIX={"join A", "join B", "join C", "join D", "join E", "join F"};
	/**
	 * A fresh root per test keeps config, world and backup files from carrying over.
	 */
	@Rule public TemporaryFolder folder=new TemporaryFolder();
	Server server;
	ByteArrayOutputStream out=new ByteArrayOutputStream();

	// Lines of YAML under "UHC Run:" go into config.yml before the start.
	void start(String... config) throws Exception{
		// Each line is indented two spaces so it lands under UHC Run:, as "players: {min: 2}"
		// does; the file must exist before load runs the plug-in's enable.
		if(config.length>0)write("plugins/UHCRun/config.yml", "UHC Run:\n  "+String.join("\n  ", config));
		server=new Server(folder.getRoot());
		server.out=new PrintStream(out, true);
		server.load(getClass().getClassLoader());
	}
	String run(String... lines) throws Exception{
		// Clearing first makes the result only the log of these lines.
		out.reset();
		for(String line : lines)server.command(line);
		return out.toString();
	}
	// Six players join and the countdown runs out: the game has started.
	void startGame(String... config) throws Exception{
		start(config);
		run(SIX);
		// 61 seconds of ticks outlast the 60-second countdown.
		run("wait 61");
	}
	Player player(String name){return server.getPlayer(name);}
	void write(String path, String text) throws Exception{
		File file=new File(folder.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}
	String read(String path) throws Exception{return new String(Files.readAllBytes(new File(folder.getRoot(), path).toPath()), "UTF-8");}
	/**
	 * Y must be exactly GROUND+3, and X and Z lie in a half-open square, so centre 3000 with range
	 * 1000 accepts 2000 up to just under 4000.
	 */
	void assertAround(Location l, double x, double z, int range){
		assertEquals(World.GROUND+3, l.getY(), 0);
		assertTrue(l+"", l.getX()>=x-range&&l.getX()<x+range&&l.getZ()>=z-range&&l.getZ()<z+range);
	}

	@Test
	public void enableWritesEveryDefaultAndKeepsAValueInTheFile() throws Exception{
		start("players: {min: 2}");
		String yml=read("plugins/UHCRun/config.yml");
		// "min: 2" comes from the file; the other strings are defaults written beside it.
		for(String key : new String[]{"min: 2", "max: 18", "min: -1000", "max: 1000", "X: 0", "Y: 150", "Z: 0", "prefix: '&6[&bUHC Run&6]'", "levelPerMinute: 3", "'    §c» §a%players% players,0'"})
			assertTrue(key, yml.contains(key));
		// Two joins starting a countdown show that the file's minimum is also read.
		assertTrue(run("join A", "join B", "wait 1").contains("The game begins in 60 seconds!"));
	}

	@Test
	public void enableCopiesTheWorldIntoTheBackupWithoutUidAndSession() throws Exception{
		// Each file holds its own path, so a read shows which file was copied.
		for(String f : new String[]{"level.dat", "uid.dat", "region/r.0.0.mca", "region/session.dat"})write("world/"+f, f);
		start();
		assertEquals("level.dat", read("uhcrun_backup/level.dat"));
		assertEquals("region/r.0.0.mca", read("uhcrun_backup/region/r.0.0.mca"));
		// uid.dat and session.dat stay out of the backup, even inside a subfolder.
		assertFalse(new File(folder.getRoot(), "uhcrun_backup/uid.dat").exists());
		assertFalse(new File(folder.getRoot(), "uhcrun_backup/region/session.dat").exists());
	}

	@Test
	public void stopCopiesTheBackupOverTheWorld() throws Exception{
		start();
		// Overwriting the backup after start means "saved" reaches the world only through the copy
		// made on stop.
		write("uhcrun_backup/level.dat", "saved");
		write("world/level.dat", "played");
		run("stop");
		assertEquals("saved", read("world/level.dat"));
	}

	@Test
	public void everyStoneToolRecipeBindsAllItsLetters() throws Exception{
		start();
		String recipes=run("recipes");
		assertTrue(recipes.contains("STONE_SPADE [x  |l  |l  ] {x=WOOD, l=STICK}"));
		for(String line : recipes.split("\n"))
			for(char c : line.substring(line.indexOf('[')+1, line.indexOf(']')).replaceAll("[ |]", "").toCharArray())assertTrue(line, line.contains(c+"="));
	}

	@Test
	public void joinAdmitsBelowTheMaximumAndClearsThePlayer() throws Exception{
		start("players: {max: 1}", "map: {center: {X: 5, Y: 100, Z: -7}}");
		run("join A");
		Player a=player("A");
		run("quit A");
		// The same Player object returns on rejoin, so these values check that joining clears
		// them.
		a.level=5;
		a.exp=0.5f;
		a.inventory.add(new ItemStack(Material.STICK));
		assertTrue(run("join A").contains("A joined the game! (1/1)"));
		assertEquals(0, a.level);
		assertEquals(0, a.exp, 0);
		assertTrue(a.inventory.isEmpty());
		assertEquals(GameMode.ADVENTURE, a.getGameMode());
		assertEquals("world 5.0, 100.0, -7.0", a.getLocation().toString());
		// An empty log means no broadcast; the refusal goes only to B.
		assertEquals("", run("join B"));
		assertEquals(GameMode.SPECTATOR, player("B").getGameMode());
		assertTrue(player("B").messages.get(0).contains("The game is full or is started!"));
	}

	@Test
	public void quitBelowTheMinimumStopsTheCountdown() throws Exception{
		start();
		run(SIX);
		run("wait 5");
		String log=run("quit F");
		assertTrue(log.contains("not enought to start the game!"));
		assertTrue(log.contains("F left the game! (5/18)"));
		// Sixty quiet seconds show the countdown stopped.
		assertFalse(run("wait 60").contains("The game"));
		assertEquals(GameMode.ADVENTURE, player("A").getGameMode());
	}

	@Test
	public void countdownStartsTheGameAndScattersAroundTheCentre() throws Exception{
		start("map: {center: {X: 3000, Z: -3000}}");
		run(SIX);
		String log=run("wait 61");
		// The regex keeps one word per message: "...begins in 60 seconds!" gives "60" and "The
		// game starts!" gives "starts!".
		assertEquals("60 30 15 10 5 4 3 2 1 starts!", log.replaceAll("\\[UHC Run\\] The game (begins in )?(\\S+).*\n", "$2 ").trim());
		for(String name : "ABCDEF".split("")){
			assertEquals(GameMode.SURVIVAL, player(name).getGameMode());
			assertAround(player(name).getLocation(), 3000, -3000, 1000);
		}
		// A 2000 border spans 1000 either way, matching the scatter range.
		assertEquals("border 2000.0 centred on 3000.0, -3000.0\n", run("border"));
		assertEquals("", run("join G"));
		assertEquals(GameMode.SPECTATOR, player("G").getGameMode());
	}

	@Test
	public void gameClockShowsTheBoardGivesLevelsAndCountsDown() throws Exception{
		startGame();
		String info=run("info A");
		// info prints the sidebar title, then its entries by score, highest first.
		assertTrue(info, info.contains("Time left: 4\n    » 15:0 3\n  2\nPlayers alive: 1\n    » 6 players 0"));
		run("wait 60");
		assertEquals(3, player("A").level);
		// 540 more seconds make 600 of play: the 5-minute notice appears without a 6-minute one,
		// and ten minutes at 3 levels a minute give 30.
		String log=run("wait 540");
		assertTrue(log.contains("5 minutes left!"));
		assertFalse(log.contains("6 minutes left!"));
		assertEquals(30, player("A").level);
	}

	@Test
	public void deathmatchGathersTheSurvivorsAndShrinksTheBorder() throws Exception{
		startGame("map: {center: {X: 3000, Z: -3000}}");
		// 900 seconds run the game clock to zero and open the deathmatch.
		String log=run("wait 900");
		assertTrue(log.contains("0 minutes left!"));
		assertTrue(log.contains("DEATHMATCH! The border narrows quickly!"));
		// The border halves to 1000 at once, then shrinks to 100 over 600 seconds.
		assertEquals("border 1000.0 centred on 3000.0, -3000.0, shrinking to 100.0 over 600 s\n", run("border"));
		for(String name : "ABCDEF".split(""))assertAround(player(name).getLocation(), 3000, -3000, 500);
	}

	@Test
	public void lobbyProtectsPlayersAndBlocksUntilTheGameStarts() throws Exception{
		start();
		run(SIX);
		// In the lobby damage, breaking and hunger are all cancelled, so food stays 20.
		assertEquals("cancelled\ncancelled\nfood 20\n", run("damage A", "break A", "hunger A"));
		run("wait 61");
		assertEquals("not cancelled\nnot cancelled\nfood 19\n", run("damage A", "break A", "hunger A"));
	}

	@Test
	public void deathOfAParticipantMakesASpectatorAndOtherDeathsAreSilent() throws Exception{
		start();
		run("join A");
		// A death before the game broadcasts nothing, as the message is removed.
		assertEquals("", run("die A"));
		run("join B", "join C", "join D", "join E", "join F", "wait 61");
		assertTrue(run("die B A").contains("B was slain by A"));
		assertTrue(run("die C").contains("C died!"));
		assertEquals(GameMode.SPECTATOR, player("C").getGameMode());
		assertEquals("", run("die C"));
		// A second later the board counts 4 alive, B and C being dead.
		assertTrue(run("wait 1", "info A").contains("» 4 players"));
	}

	@Test
	public void lastParticipantWinsWithFireworksAndTheServerRestarts() throws Exception{
		startGame();
		// Quitting and four deaths leave A as the last participant.
		assertTrue(run("quit B").contains("B left the game!"));
		run("die C", "die D", "die E", "die F", "wait 5");
		World world=Bukkit.getWorld("world");
		// Five spawned entities after five seconds; the last is a firework at A's very Location
		// object.
		assertEquals(5, world.entities.size());
		Firework fw=(Firework)world.entities.get(4);
		assertSame(player("A").getLocation(), fw.getLocation());
		assertEquals(1, fw.getFireworkMeta().effects.size());
		String log=run("wait 6");
		assertTrue(log.contains("A was kicked: The game is ended."));
		assertTrue(server.getOnlinePlayers().isEmpty());
		// The border is back to its default 6.0E7, and the server stops itself.
		assertEquals(6.0E7, world.getWorldBorder().size, 0);
		assertTrue(log.contains("Disabling UHCRun"));
		assertFalse(server.running);
	}

	@Test
	public void weatherChangesOnlyInAStormWithThunder() throws Exception{
		start();
		World world=Bukkit.getWorld("world");
		world.thundering=true;
		// Thunder alone is cancelled; with a storm too the change runs and ends the storm.
		assertEquals("weather unchanged\n", run("weather"));
		world.storm=true;
		assertEquals("weather changed: storm false\n", run("weather"));
	}

	@Test
	public void meatDropsCookedAndPlayersRegainNoHealthFromFood() throws Exception{
		start();
		assertEquals("drops: COOKED_BEEF GRILLED_PORK COOKED_CHICKEN COOKED_MUTTON COOKED_RABBIT STICK\n", run("drops RAW_BEEF PORK RAW_CHICKEN MUTTON RABBIT STICK"));
		run("join A");
		assertEquals("cancelled\n", run("regen A"));
		// A potion heal of a player and a full-food heal of a non-player both go through.
		EntityRegainHealthEvent potion=new EntityRegainHealthEvent(player("A"), RegainReason.MAGIC), animal=new EntityRegainHealthEvent(new Entity(), RegainReason.SATIATED);
		server.getPluginManager().callEvent(potion);
		server.getPluginManager().callEvent(animal);
		assertFalse(potion.isCancelled()||animal.isCancelled());
	}
}
