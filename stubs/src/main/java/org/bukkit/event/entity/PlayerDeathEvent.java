// Stand-in for the Bukkit server API.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends EntityDeathEvent{
	String message;
	public PlayerDeathEvent(Player player, List<ItemStack> drops, String message){super(player, drops); this.message=message;}
	public Player getEntity(){return (Player)entity;}
	public String getDeathMessage(){return message;}
	public void setDeathMessage(String message){this.message=message;}
}
