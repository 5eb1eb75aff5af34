/*
 * Turns raw meat in a dying entity's drops into its cooked form by changing the type of each
 * dropped stack where it lies.
 */
package uk.dorsavex.uhcrun;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

public class FoodDrop implements Listener{
	@EventHandler
	public void cookedDrops(EntityDeathEvent e){
		// Raw meat drops cooked, and every other drop is left alone.
		for(ItemStack item : e.getDrops()){
			// setType rewrites the stack that sits in the event's drop list, so the list itself
			// needs no edit.
			if(item.getType()==Material.RAW_BEEF)item.setType(Material.COOKED_BEEF);
			else if(item.getType()==Material.PORK)item.setType(Material.GRILLED_PORK);
			else if(item.getType()==Material.RAW_CHICKEN)item.setType(Material.COOKED_CHICKEN);
			else if(item.getType()==Material.MUTTON)item.setType(Material.COOKED_MUTTON);
			else if(item.getType()==Material.RABBIT)item.setType(Material.COOKED_RABBIT);
		}
	}
}
