// Stand-in for the Bukkit server API and a Minecraft server: loads plug-ins, turns console lines into events and ticks.
package org.bukkit;

import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.*;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.*;
import org.yaml.snakeyaml.Yaml;

public class Server{
	File folder;
	public PrintStream out=System.out;
	public boolean running=true;
	Map<String, World> worlds=new LinkedHashMap<>();
	Map<String, Player> known=new LinkedHashMap<>();
	List<Player> players=new ArrayList<>();
	List<ShapedRecipe> recipes=new ArrayList<>();
	List<ClassLoader> loaders=new ArrayList<>();
	List<JavaPlugin> plugins=new ArrayList<>();
	PluginManager pluginManager=new PluginManager();
	BukkitScheduler scheduler=new BukkitScheduler();
	ScoreboardManager scoreboardManager=new ScoreboardManager();
	CommandSender console=new CommandSender();

	public Server(File folder){
		this.folder=folder;
		// Every new Server replaces the static one, which each test needs; Bukkit.setServer
		// refuses a second server.
		Bukkit.server=this;
		createWorld(new WorldCreator("world"));
	}

	public static void main(String[] args) throws Exception{
		Server server=new Server(new File(args.length>0?args[0]:"server"));
		File[] jars=new File(server.folder, "plugins").listFiles();
		for(File jar : jars==null?new File[0]:jars)
			if(jar.getName().endsWith(".jar"))server.load(new URLClassLoader(new URL[]{jar.toURI().toURL()}, Server.class.getClassLoader()));
		BufferedReader in=new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for(String line;server.running&&(line=in.readLine())!=null;){
			try{server.command(line);}
			catch(Exception e){server.log("Error: "+e);}
		}
		if(server.running)server.command("stop");
	}

	public void load(ClassLoader loader) throws Exception{
		loaders.add(loader);
		enable(loader);
	}
	void enable(ClassLoader loader) throws Exception{
		Map<String, Object> yml;
		try(InputStream in=loader.getResource("plugin.yml").openStream()){yml=new Yaml().load(in);}
		JavaPlugin plugin=(JavaPlugin)loader.loadClass((String)yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.name=(String)yml.get("name");
		plugin.dataFolder=new File(folder, "plugins/"+plugin.name);
		plugins.add(plugin);
		log("Enabling "+plugin.name+" "+yml.get("version"));
		plugin.onEnable();
	}
	void disable(){
		for(JavaPlugin plugin : plugins){
			log("Disabling "+plugin.name);
			plugin.onDisable();
		}
		plugins.clear();
		pluginManager.listeners.clear();
		scheduler.tasks.clear();
	}

	public void log(String line){out.println(line.replaceAll("§.", ""));}
	<T extends Event> T fire(T event){
		pluginManager.callEvent(event);
		return event;
	}
	String cancelled(Event event){return fire(event).isCancelled()?"cancelled":"not cancelled";}

	public void command(String line) throws Exception{
		String[] a=line.trim().split(" +");
		Player p=a.length>1?getPlayer(a[1]):null;
		if(Arrays.asList("quit", "damage", "hunger", "regen", "break", "die", "info").contains(a[0]))
			for(int i=1;i<Math.max(a.length, 2);i++)if(i>=a.length||getPlayer(a[i])==null){
				log("Unknown player: "+(i<a.length?a[i]:""));
				return;
			}
		World world=getWorld("world");
		switch(a[0]){
		case "":
			break;
		case "join":
			if(p!=null){log(a[1]+" is already online"); break;}
			// Rejoining gives back the same Player object with its old level, items and messages,
			// unlike a real server, which makes a new Player at each login.
			if(!known.containsKey(a[1]))known.put(a[1], new Player(a[1], new Location(world, 0, World.GROUND+1, 0)));
			p=known.get(a[1]);
			players.add(p);
			PlayerJoinEvent join=fire(new PlayerJoinEvent(p, "§e"+a[1]+" joined the game"));
			if(join.getJoinMessage()!=null)broadcastMessage(join.getJoinMessage());
			break;
		case "quit":
			quit(p, null);
			break;
		case "wait":
			// Each second is 20 ticks run back to back with no real time passing, and the loop
			// ends once the server stops; a real server ticks 20 times a second in real time.
			for(int i=0;i<Integer.parseInt(a[1])*20&&running;i++)scheduler.tick();
			break;
		case "damage":
			log(cancelled(new EntityDamageEvent(p)));
			break;
		case "hunger":
			FoodLevelChangeEvent food=fire(new FoodLevelChangeEvent(p, p.food-1));
			if(!food.isCancelled())p.food=food.getFoodLevel();
			log("food "+p.food);
			break;
		case "regen":
			log(cancelled(new EntityRegainHealthEvent(p, EntityRegainHealthEvent.RegainReason.SATIATED)));
			break;
		case "break":
			log(cancelled(new BlockBreakEvent(new Location(world, 0, World.GROUND, 0).getBlock(), p)));
			break;
		case "die":
			p.killer=a.length>2?getPlayer(a[2]):null;
			PlayerDeathEvent death=fire(new PlayerDeathEvent(p, new ArrayList<>(), a[1]+(a.length>2?" was slain by "+a[2]:" died")));
			if(death.getDeathMessage()!=null)broadcastMessage(death.getDeathMessage());
			break;
		case "drops":
			List<ItemStack> drops=new ArrayList<>();
			for(int i=1;i<a.length;i++)drops.add(new ItemStack(Material.valueOf(a[i])));
			String dropped="drops:";
			for(ItemStack item : fire(new EntityDeathEvent(new Entity(), drops)).getDrops())dropped+=" "+item.getType();
			log(dropped);
			break;
		case "weather":
			if(fire(new WeatherChangeEvent(world)).isCancelled())log("weather unchanged");
			else{
				world.storm=!world.storm;
				log("weather changed: storm "+world.storm);
			}
			break;
		case "info":
			log(a[1]+": "+p.gameMode+" at "+p.location+", level "+p.level+", food "+p.food);
			for(Objective o : p.scoreboard.objectives)if(o.slot==DisplaySlot.SIDEBAR){
				log(o.displayName);
				o.scores.entrySet().stream().sorted((x, y)->y.getValue().score-x.getValue().score).forEach(e->log(e.getKey()+" "+e.getValue().score));
			}
			break;
		case "border":
			WorldBorder b=world.border;
			log("border "+b.size+" centred on "+b.x+", "+b.z+(b.seconds>0?", shrinking to "+b.target+" over "+b.seconds+" s":""));
			break;
		case "recipes":
			for(ShapedRecipe r : recipes)log(r.result.getType()+" ["+String.join("|", r.rows)+"] "+r.ingredients);
			break;
		case "reload":
			disable();
			for(ClassLoader loader : loaders)enable(loader);
			break;
		case "stop":
		case "restart":
			disable();
			running=false;
			log("Server stopped");
			break;
		default:
			log("Unknown command: "+a[0]);
		}
	}

	public void quit(Player p, String reason){
		if(reason!=null)log(p.getName()+" was kicked: "+reason);
		players.remove(p);
		PlayerQuitEvent quit=fire(new PlayerQuitEvent(p, "§e"+p.getName()+" left the game"));
		if(quit.getQuitMessage()!=null)broadcastMessage(quit.getQuitMessage());
	}
	public Player getPlayer(String name){
		for(Player p : players)if(p.getName().equals(name))return p;
		return null;
	}
	public PluginManager getPluginManager(){return pluginManager;}
	public BukkitScheduler getScheduler(){return scheduler;}
	public ScoreboardManager getScoreboardManager(){return scoreboardManager;}
	public World getWorld(String name){return worlds.get(name);}
	public World createWorld(WorldCreator creator){
		if(!worlds.containsKey(creator.name))worlds.put(creator.name, new World(creator.name, new File(folder, creator.name)));
		return worlds.get(creator.name);
	}
	public void broadcastMessage(String message){
		for(Player p : players)p.sendMessage(message);
		log(message);
	}
	public List<Player> getOnlinePlayers(){return new ArrayList<>(players);}
	public boolean addRecipe(ShapedRecipe recipe){return recipes.add(recipe);}
	/**
	 * Runs the line as one of this class's console verbs, with failures rethrown unchecked; Bukkit
	 * looks it up among registered commands instead.
	 */
	public boolean dispatchCommand(CommandSender sender, String command){
		try{command(command);}
		catch(Exception e){throw new RuntimeException(e);}
		return true;
	}
}
