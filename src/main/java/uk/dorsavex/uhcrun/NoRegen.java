package uk.dorsavex.uhcrun;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent.RegainReason;

public class NoRegen implements Listener{
	@EventHandler
	public void noRegen(EntityRegainHealthEvent e){
		// Players regain no health from a full food bar; other healing goes through.
		if((e.getEntity()instanceof Player)&&e.getRegainReason()==RegainReason.SATIATED)e.setCancelled(true);
	}
}
