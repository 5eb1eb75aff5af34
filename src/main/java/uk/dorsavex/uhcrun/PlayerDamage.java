/*
 * Ends the round and keeps the lobby harmless. Player damage is cancelled and hunger held at 20
 * while game is false. A participant's death during the game removes them, sets spectator mode and
 * updates the counters, and when one participant remains it cancels Main's clock, schedules the
 * kick and restart, and starts fireworks at the survivor.
 */
package uk.dorsavex.uhcrun;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.GameMode;
import org.bukkit.Sound;
import org.bukkit.WorldBorder;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.meta.FireworkMeta;

public class PlayerDamage implements Listener{
	
	@SuppressWarnings("unused")
	private Main main;
	public PlayerDamage(Main main){
		this.main=main;
	}
	
	@EventHandler
	public void damagedInLobby(EntityDamageEvent e){
		// Cancels every damage event on a player while game is false.
		if((e.getEntity()instanceof Player)&&!main.game)e.setCancelled(true);
	}
	
	@EventHandler
	public void hungerInLobby(FoodLevelChangeEvent e){
		if((e.getEntity()instanceof Player)&&!main.game)e.setFoodLevel(20);
	}
	
	@EventHandler
	public void whenANoobDie(PlayerDeathEvent e){
		Player p=e.getEntity().getPlayer();
		// Deaths of non-participants or deaths outside the game get their message cleared.
		if(main.participants.contains(p)&&main.game){
			main.participants.remove(p);
			if(p.getKiller()instanceof Player){
				e.setDeathMessage(main.getConfig().getString("UHC Run.prefix").replaceAll("&", "§")+" §e"+p.getName()+" §cwas slain by §e"+p.getKiller().getName());
			}else{
				e.setDeathMessage(main.getConfig().getString("UHC Run.prefix").replaceAll("&", "§")+" §e"+p.getName()+" §cdied!");
			}
			p.setGameMode(GameMode.SPECTATOR);
			main.players--;
			
			// With one participant left the game clock is cancelled and the end sequence begins.
			if(main.participants.size()==1){
				// the last player left in the game is the winner
				Player survivor = main.participants.get(0);
				
				if(main.game){
					Bukkit.getServer().getScheduler().cancelTask(main.cd);
					stopGame();
					launchFirework(survivor);
				}
			}
			for(Player pl : Bukkit.getServer().getOnlinePlayers()){
				pl.playSound(pl.getLocation(), Sound.ENTITY_WITHER_SPAWN, 1, 1);
				// Once Main's clock has stopped at 0:0 it no longer redraws sidebars, so deaths in
				// the deathmatch refresh them here.
				if(main.minutes==0&&main.seconds==0)main.scoreboard(pl);
			}
		}else{
			e.setDeathMessage(null);
		}
	}
	
	/**
	 * Holds the id of the last task scheduled here; launchFirework overwrites the id stopGame
	 * stored.
	 */
	int firework;
	private void stopGame(){
		// Runs once after 10 * 20 ticks (10 seconds): kicks everyone, resets the border and sends
		// "restart" as the console.
		firework=Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable(){
			public void run(){
				for(Player pl : Bukkit.getServer().getOnlinePlayers()){
					pl.kickPlayer("§cThe game is ended. Reconnect you to play again!");
				}
				
				WorldBorder wb = Bukkit.getWorld("world").getWorldBorder();
				wb.reset();
				Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "restart");
			}
		}, 10*20);
	}
	
	private void launchFirework(Player p){
		// Spawns a firework at the player's current location every 20 ticks until the server
		// stops.
		firework=Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(main, new Runnable(){
			public void run(){
				Firework fw = p.getWorld().spawn(p.getLocation(), Firework.class);
				FireworkMeta fwm = fw.getFireworkMeta();
				FireworkEffect.Builder builder = FireworkEffect.builder();
				
				builder.withTrail();
				builder.withColor(Color.NAVY);
				builder.withColor(Color.RED);
				builder.with(FireworkEffect.Type.STAR);
				
				fwm.addEffect(builder.build());
				fwm.setPower(1);
				fw.setFireworkMeta(fwm);
			}
		}, 0, 1*20);
	}
}
