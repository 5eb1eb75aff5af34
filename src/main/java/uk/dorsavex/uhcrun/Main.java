/*
 * Runs a timed last-player-standing round. On enable it writes config defaults, registers the
 * event listeners, copies the "world" folder into "uhcrun_backup" and adds stone tool recipes; on
 * disable it copies that backup back over "world". The join listener calls countdown once enough
 * players are in, countdown sets game and starts gameCd, and gameCd runs the per-second clock,
 * level rewards, sidebar and deathmatch. The listeners share state through package fields: game
 * and timer gate the repeating tasks, participants and players track who is in, and task and cd
 * hold scheduler ids used to cancel those tasks.
 */
package uk.dorsavex.uhcrun;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class Main extends JavaPlugin{

	/**
	 * Counter kept next to participants: PlayerJoin raises it on a lobby join, and deaths and
	 * quits lower it; join limits and start checks read this value, not participants.size().
	 */
	int players=0;
	/**
	 * Border half-widths shown by %border% on the sidebar, set at game start and again at
	 * deathmatch.
	 */
	int borderX;
	int borderZ;
	
	/**
	 * True from the end of the countdown onward; while false, PlayerDamage cancels player damage
	 * and keeps hunger full.
	 */
	boolean game=false;
	/**
	 * Set by PlayerJoin when the minimum is reached and cleared by a lobby quit below the minimum;
	 * countdown's task cancels itself on the first tick it finds this false.
	 */
	boolean timer=false;
	
	/**
	 * Participants still in the round. Joins add to it, and deaths and participant quits remove
	 * from it. Its size feeds the scoreboard, and a size of one ends the game.
	 */
	List<Player> participants=new ArrayList<Player>();
	
	public void onEnable(){
		config();
		PluginManager pm = Bukkit.getServer().getPluginManager();
		pm.registerEvents(new PlayerJoin(this), this);
		pm.registerEvents(new BreakBlock(this), this);
		pm.registerEvents(new PlayerDamage(this), this);
		pm.registerEvents(new FoodDrop(),this);
		pm.registerEvents(new NoRegen(), this);
		pm.registerEvents(new Weather(), this);
		
		
		// The backup world must exist before its folder is read, so the creation check above runs
		// before getWorld on "uhcrun_backup".
		World source = Bukkit.getWorld("world");
		File sourceFolder = source.getWorldFolder();
		
		// If the backup world is not loaded, it is created first, and then "world" is copied into it.
		if(Bukkit.getServer().getWorld("uhcrun_backup")==null) Bukkit.getServer().createWorld(new WorldCreator("uhcrun_backup"));
		World target = Bukkit.getWorld("uhcrun_backup");
		File targetFolder = target.getWorldFolder();
		
		// The live map is saved on every enable, so onDisable can restore it after a round has
		// changed it.
		copyWorld(sourceFolder, targetFolder);
		
		stoneCraft();
	}
	
	/**
	 * Each pattern uses WOOD for the head and STICK for the handle; the variants put the same tool
	 * shape in different grid columns or orientations.
	 */
	private void stoneCraft(){
		ShapedRecipe sword = new ShapedRecipe(new ItemStack(Material.STONE_SWORD));
		sword.shape(new String[] { " x ", " x ", " l " });
		sword.setIngredient('x', Material.WOOD);
		sword.setIngredient('l', Material.STICK);
		getServer().addRecipe(sword);
		ShapedRecipe sword_1 = new ShapedRecipe(new ItemStack(Material.STONE_SWORD));
		sword_1.shape(new String[] { "  x", "  x", "  l" });
		sword_1.setIngredient('x', Material.WOOD);
		sword_1.setIngredient('l', Material.STICK);
		getServer().addRecipe(sword_1);
		ShapedRecipe sword_2 = new ShapedRecipe(new ItemStack(Material.STONE_SWORD));
		sword_2.shape(new String[] { "x  ", "x  ", "l  " });
		sword_2.setIngredient('x', Material.WOOD);
		sword_2.setIngredient('l', Material.STICK);
		getServer().addRecipe(sword_2);
		
		ShapedRecipe pickaxe = new ShapedRecipe(new ItemStack(Material.STONE_PICKAXE));
		pickaxe.shape(new String[] { "xxx", " l ", " l "});
		pickaxe.setIngredient('x', Material.WOOD);
		pickaxe.setIngredient('l', Material.STICK);
		getServer().addRecipe(pickaxe);
		
		ShapedRecipe axe = new ShapedRecipe(new ItemStack(Material.STONE_AXE));
		axe.shape(new String[] { "xx ", "xl ", " l "});
		axe.setIngredient('x', Material.WOOD);
		axe.setIngredient('l', Material.STICK);
		getServer().addRecipe(axe);
		ShapedRecipe axe_2 = new ShapedRecipe(new ItemStack(Material.STONE_AXE));
		axe_2.shape(new String[] { " xx", " lx", " l "});
		axe_2.setIngredient('x', Material.WOOD);
		axe_2.setIngredient('l', Material.STICK);
		getServer().addRecipe(axe_2);
		
		ShapedRecipe hoe = new ShapedRecipe(new ItemStack(Material.STONE_HOE));
		hoe.shape(new String[] { "xx ", " l ", " l "});
		hoe.setIngredient('x', Material.WOOD);
		hoe.setIngredient('l', Material.STICK);
		getServer().addRecipe(hoe);
		ShapedRecipe hoe_2 = new ShapedRecipe(new ItemStack(Material.STONE_HOE));
		hoe_2.shape(new String[] { " x ", " x ", " l "});
		hoe_2.setIngredient('x', Material.WOOD);
		hoe_2.setIngredient('l', Material.STICK);
		getServer().addRecipe(hoe_2);
		
		ShapedRecipe spade = new ShapedRecipe(new ItemStack(Material.STONE_SPADE));
		spade.shape(new String[] { " x ", " l ", " l "});
		spade.setIngredient('x', Material.WOOD);
		spade.setIngredient('l', Material.STICK);
		getServer().addRecipe(spade);
		ShapedRecipe spade_1 = new ShapedRecipe(new ItemStack(Material.STONE_SPADE));
		spade_1.shape(new String[] { "  x", "  l", "  l" });
		spade_1.setIngredient('x', Material.WOOD);
		spade_1.setIngredient('l', Material.STICK);
		getServer().addRecipe(spade_1);
		ShapedRecipe spade_2 = new ShapedRecipe(new ItemStack(Material.STONE_SPADE));
		spade_2.shape(new String[] { "x  ", "l  ", "l  " });
		spade_2.setIngredient('x', Material.WOOD);
		spade_2.setIngredient('l', Material.STICK);
		getServer().addRecipe(spade_2);
	}
	
	/**
	 * Restores the map by copying the backup folder back over "world", undoing blocks broken
	 * during the round.
	 */
	public void onDisable(){
		World source = Bukkit.getWorld("uhcrun_backup");
		File sourceFolder = source.getWorldFolder();
		
		World target = Bukkit.getWorld("world");
		File targetFolder = target.getWorldFolder();
		
		copyWorld(sourceFolder, targetFolder);
	}
	
	/**
	 * addDefault only registers fallback values; copyDefaults(true) plus saveConfig writes any
	 * missing keys into the file while keeping values already set.
	 */
	private void config(){
		getConfig().addDefault("UHC Run.players.min", 6);
		getConfig().addDefault("UHC Run.players.max", 18);
		
		getConfig().addDefault("UHC Run.map.min", -1000);
		getConfig().addDefault("UHC Run.map.max", 1000);
		getConfig().addDefault("UHC Run.map.center.X", 0);
		getConfig().addDefault("UHC Run.map.center.Y", 150);
		getConfig().addDefault("UHC Run.map.center.Z", 0);
		
		getConfig().addDefault("UHC Run.prefix", "&6[&bUHC Run&6]");
		
		getConfig().addDefault("UHC Run.levelPerMinute", 3);
		
		List<String> scoreboard = new ArrayList<String>();
		// Each entry is "text,score": scoreboard() splits on the comma, shows the text and uses
		// the number as the sidebar score, so higher numbers sit higher.
		scoreboard.add("§a ,5");
		scoreboard.add("§eTime left:,4");
		scoreboard.add("    §c» §a%time%,3");
		scoreboard.add("§b ,2");
		scoreboard.add("§ePlayers alive:,1");
		scoreboard.add("    §c» §a%players% players,0");
		getConfig().addDefault("UHC Run.scoreboard.lines", scoreboard);
		
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	/**
	 * Scheduler id of the countdown task, used by the task to cancel itself.
	 */
	int task;
	/**
	 * Seconds until the start; it falls by one each tick of the countdown task.
	 */
	int time=60;
	int[] announcedSeconds={60,30,15,10,5,4,3,2,1};
	/**
	 * Repeats every 20 ticks (one second) from no delay. Each tick announces the listed seconds,
	 * and at 0 starts the game; with time at 60 the start comes on the 61st tick.
	 */
	public void countdown(){
		task=Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
			public void run(){

				if(timer){
					for(int value : announcedSeconds){
						if(time==value)Bukkit.getServer().broadcastMessage(getConfig().getString("UHC Run.prefix").replaceAll("&", "§")+" §aThe game begins in §e"+value+" seconds§a!");
					}
					// Start of the round: each participant is dropped on solid ground at a random
					// spot, set to survival, and the border and game clock are set up.
					if(time==0){
						Bukkit.getServer().broadcastMessage(getConfig().getString("UHC Run.prefix").replaceAll("&", "§")+" §aThe game starts!");
						
						game=true;
						timer=false;
						
						for(Player p : participants){
							Random rnd = new Random();
							Location TPLoc=null;
							boolean onLand=false;
							int y=150;
							// nextInt(max - min) + min gives, with the defaults, a value from
							// -1000 to 999, then shifted by map.center.
							int x=rnd.nextInt(getConfig().getInt("UHC Run.map.max")-getConfig().getInt("UHC Run.map.min"))+getConfig().getInt("UHC Run.map.min");
							int z=rnd.nextInt(getConfig().getInt("UHC Run.map.max")-getConfig().getInt("UHC Run.map.min"))+getConfig().getInt("UHC Run.map.min");
							// Scans down from y 150 one block at a time until the first non-air
							// block; the player is then placed 3 blocks above it.
							while(!onLand){
								TPLoc=new Location(p.getWorld(), x+getConfig().getDouble("UHC Run.map.center.X"), y, z+getConfig().getDouble("UHC Run.map.center.Z"));
								if(TPLoc.getBlock().getType()!=Material.AIR) onLand=true;
								else y--;
							}
							p.teleport(new Location(p.getWorld(), TPLoc.getX(), TPLoc.getY()+3.0, TPLoc.getZ()));
							p.setGameMode(GameMode.SURVIVAL);
						}
						borderX=getConfig().getInt("UHC Run.map.max");
						borderZ=getConfig().getInt("UHC Run.map.max");
						
						WorldBorder wb = Bukkit.getWorld("world").getWorldBorder();
						// Border width is twice map.max centered on map.center, so with the
						// defaults it spans 2000 blocks, 1000 each way.
						wb.setSize(getConfig().getDouble("UHC Run.map.max")*2);
						wb.setCenter(getConfig().getDouble("UHC Run.map.center.X"),getConfig().getDouble("UHC Run.map.center.Z"));
						gameCd();
						timer=false;
					}
					time--;
				}else{
					// Reached on the tick after the start, since timer was cleared above, and also
					// when a lobby quit drops timer.
					Bukkit.getServer().getScheduler().cancelTask(task);
				}
			}	
		}, 0, 20);
	}
	
	/**
	 * Scheduler id of the game clock task; PlayerDamage cancels it when one participant remains.
	 */
	int cd;
	int seconds=0;
	/**
	 * Minutes left on the clock. With seconds at 0 the first tick sets seconds to 60 and minutes
	 * to 14, so the sidebar reads 14:59 after that tick.
	 */
	int minutes=15;
	/**
	 * Runs every second while game is true, redrawing every online player's sidebar and stepping
	 * the clock; each minute rollover happens when seconds reaches 0.
	 */
	public void gameCd(){
	cd=Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
			public void run(){

				if(game){
					// The main scoreboard is set first, then scoreboard(p) replaces it with a
					// fresh per-player board built from current values.
					for(Player p : Bukkit.getServer().getOnlinePlayers()){
							p.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
							scoreboard(p);
					}
					if(seconds==0){
						seconds=60;
						// Broadcasts start at 5 minutes left and include the 0 minute rollover.
						if(minutes<=5)Bukkit.broadcastMessage(getConfig().getString("UHC Run.prefix").replaceAll("&", "§")+" §a"+minutes+" minutes left!");
						// Levels are not given on the first rollover (minutes still 15), so they
						// come at each later minute, levelPerMinute (default 3) each time.
						if(minutes<15)for(Player p : participants)
							p.giveExpLevels(getConfig().getInt("UHC Run.levelPerMinute"));
						
						// Deathmatch: the clock stops, participants are moved into the inner area
						// and the border shrinks.
						if(minutes<=0){
							Bukkit.getServer().getScheduler().cancelTask(cd);
							// The decrement below then leaves the stopped clock at 0:0.
							seconds=1;
							for(Player p : participants){
								Random rnd = new Random();
								Location TPLoc=null;
								boolean onLand=false;
								int y=150;
								// The range is halved and shifted by map.center. With the
								// defaults this gives -500 to 499.
								int x=(rnd.nextInt(getConfig().getInt("UHC Run.map.max")-getConfig().getInt("UHC Run.map.min"))+getConfig().getInt("UHC Run.map.min"))/2;
								int z=(rnd.nextInt(getConfig().getInt("UHC Run.map.max")-getConfig().getInt("UHC Run.map.min"))+getConfig().getInt("UHC Run.map.min"))/2;
								while(!onLand){
									TPLoc=new Location(p.getWorld(), x+getConfig().getDouble("UHC Run.map.center.X"), y, z+getConfig().getDouble("UHC Run.map.center.Z"));
									if(TPLoc.getBlock().getType()!=Material.AIR) onLand=true;
									else y--;
								}
								p.teleport(new Location(p.getWorld(), TPLoc.getX(), TPLoc.getY()+3.0, TPLoc.getZ()));
							}
							// Half of map.max, 500 with the defaults, matching the halved teleport
							// range.
							borderX=getConfig().getInt("UHC Run.map.max")/2;
							borderZ=getConfig().getInt("UHC Run.map.max")/2;
							
							WorldBorder wb = Bukkit.getWorld("world").getWorldBorder();
							// The border is first set to map.max (1000 wide with defaults) and
							// then shrunk to map.max / 10 (100 wide) over 600 seconds.
							wb.setSize(getConfig().getDouble("UHC Run.map.max"));
							wb.setCenter(getConfig().getDouble("UHC Run.map.center.X"),getConfig().getDouble("UHC Run.map.center.Z"));
							wb.setSize(getConfig().getDouble("UHC Run.map.max")/10, 600);
							Bukkit.broadcastMessage(getConfig().getString("UHC Run.prefix").replaceAll("&", "§")+" §4DEATHMATCH! §cThe border narrows quickly!");
						}else{
							minutes--;
						}
					}
					// Runs every tick the game is on, so seconds counts 59 down to 0 within each
					// minute.
					seconds--;
				}
			}		
		}, 0, 20);
	}
	
	
	
	/**
	 * Builds a new scoreboard each call with one sidebar objective titled by the prefix, filling
	 * it from the configured lines, so calls must come again to show changed values.
	 */
	public void scoreboard(Player p){
		ScoreboardManager sbm = Bukkit.getServer().getScoreboardManager();
		Scoreboard sb = sbm.getNewScoreboard();
		@SuppressWarnings("deprecation")
		Objective obj = sb.registerNewObjective("uhcrun", "dummy");
		obj.setDisplaySlot(DisplaySlot.SIDEBAR);
		obj.setDisplayName(getConfig().getString("UHC Run.prefix").replaceAll("&", "§"));
		for(String e : getConfig().getStringList("UHC Run.scoreboard.lines")){
			// Entries without a comma or with a non-numeric score make s[1] or parseInt throw.
			String[] s=e.split(",");
			int score=Integer.parseInt(s[1]);
			// %time% is minutes and seconds joined without padding, so 4 minutes 5 seconds shows
			// as 4:5; %players% uses participants.size().
			Score sc=obj.getScore(s[0].replace("%time%", minutes+":"+seconds).replace("%players%", participants.size()+"").replace("%border%", "X: "+borderX+" ; Z: "+borderZ).replace("%center%", "X: "+0+" ; Z: "+0));
			sc.setScore(score);
		}
		p.setScoreboard(sb);
	}
	
	/**
	 * Copies a folder tree recursively, creating target folders as needed and overwriting files;
	 * an IOException is printed and the method returns.
	 */
	public void copyWorld(File source, File target){
        try {
        	ArrayList<String>  ignore = new ArrayList<String>(Arrays.asList("uid.dat", "session.dat"));
        	// Files or folders named uid.dat or session.dat are skipped at any depth.
        	if(!ignore.contains(source.getName())) {
                if(source.isDirectory()) {
                    if(!target.exists())target.mkdirs(); 
                    String files[] = source.list();
                    for (String file : files) {
                        File srcFile = new File(source, file);
                        File destFile = new File(target, file);
                        copyWorld(srcFile,destFile);
                    }
                } else {
                    try(InputStream in = new FileInputStream(source);
                    OutputStream out = new FileOutputStream(target)){

                    byte[] buffer = new byte[1024];
                    int length;
                    // Copies in 1024-byte chunks until read returns -1 at end of file.
                    while ((length = in.read(buffer)) > 0){
                        out.write(buffer, 0, length); 
                }
                }
                }
            } 
        }catch (IOException e){e.printStackTrace();}
    }
	
}
