// Stand-in for the Bukkit server API.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class EntityDeathEvent extends Event{
	Entity entity;
	List<ItemStack> drops;
	public EntityDeathEvent(Entity entity, List<ItemStack> drops){this.entity=entity; this.drops=drops;}
	public Entity getEntity(){return entity;}
	public List<ItemStack> getDrops(){return drops;}
}
