// Stand-in for the Bukkit server API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerQuitEvent extends Event{
	Player player;
	String message;
	public PlayerQuitEvent(Player player, String message){this.player=player; this.message=message;}
	public Player getPlayer(){return player;}
	public String getQuitMessage(){return message;}
	public void setQuitMessage(String message){this.message=message;}
}
