package uk.dorsavex.uhcrun;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BreakBlock implements Listener{
	
	private Main main;
	public BreakBlock(Main main){
		this.main=main;
	}
	
	@EventHandler
	public void breakInLobby(BlockBreakEvent e){
		// The lobby stays as it is: no block breaks until the game starts.
		if(!main.game)e.setCancelled(true);
	}
}
