// Stand-in for the Bukkit server API: a connected player keeps what the plug-in sets and the messages it gets.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends Entity{
	String name;
	public GameMode gameMode=GameMode.SURVIVAL;
	public int level, food=20;
	public float exp;
	public List<ItemStack> inventory=new ArrayList<>();
	public Scoreboard scoreboard=Bukkit.getScoreboardManager().getMainScoreboard();
	public Player killer;
	public List<String> messages=new ArrayList<>();

	public Player(String name, Location location){
		this.name=name;
		this.location=location;
	}
	public String getName(){return name;}
	public Player getPlayer(){return this;}
	public List<ItemStack> getInventory(){return inventory;}
	public void setExp(float exp){this.exp=exp;}
	public void setLevel(int level){this.level=level;}
	public void giveExpLevels(int levels){level+=levels;}
	/**
	 * Stores this very Location for getLocation; Bukkit returns a new copy each call.
	 */
	public boolean teleport(Location location){this.location=location; return true;}
	public void setGameMode(GameMode mode){gameMode=mode;}
	public GameMode getGameMode(){return gameMode;}
	public void sendMessage(String message){messages.add(message);}
	public Player getKiller(){return killer;}
	/**
	 * Empty here; Bukkit plays the sound to the player.
	 */
	public void playSound(Location location, Sound sound, float volume, float pitch){}
	public void kickPlayer(String message){Bukkit.getServer().quit(this, message);}
	public void setScoreboard(Scoreboard board){scoreboard=board;}
}
