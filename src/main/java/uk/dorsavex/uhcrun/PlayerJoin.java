/*
 * Admits players to the lobby and starts the countdown. Each joiner has inventory and experience
 * cleared; if under players.max and no game is running, they become a participant at the map
 * center in adventure mode, and reaching exactly players.min starts Main.countdown. Others become
 * spectators. Adventure or survival quitters are removed, and a lobby drop below the minimum
 * clears timer so the countdown task stops itself.
 */
package uk.dorsavex.uhcrun;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerJoin implements Listener{

	@SuppressWarnings("unused")
	private Main main;
	public PlayerJoin(Main main){
		this.main=main;
	}
	
	@EventHandler
	public void playerJoin(PlayerJoinEvent e){
		Player p=e.getPlayer();
		
		p.getInventory().clear();
		p.setExp(0);
		p.setLevel(0);
		// players is checked before it is raised, so with max 18 the 18th joiner still gets in.
		if(main.players<main.getConfig().getInt("UHC Run.players.max")&&!main.game){
			main.participants.add(p);
			main.players++;
			
			e.setJoinMessage(main.getConfig().getString("UHC Run.prefix").replaceAll("&", "§")+" §e"+p.getName()+" §ajoined the game! §9"+"("+main.players+"/"+main.getConfig().getInt("UHC Run.players.max")+")");
			p.teleport(new Location(p.getWorld(), main.getConfig().getInt("UHC Run.map.center.X"), main.getConfig().getInt("UHC Run.map.center.Y"), main.getConfig().getInt("UHC Run.map.center.Z")));
			p.setGameMode(GameMode.ADVENTURE);
			
			// The equality check fires only when the count hits the minimum; later joins above it
			// do not start a second countdown while timer is true.
			if(!main.game&&main.players==main.getConfig().getInt("UHC Run.players.min")&&!main.timer){
				main.timer=true;
				main.countdown();
			}
		}else{
			p.setGameMode(GameMode.SPECTATOR);
			p.sendMessage(main.getConfig().getString("UHC Run.prefix").replaceAll("&", "§") + " §9The game is full or is started! You can spectate the game.");
			e.setJoinMessage(null);
		}
	}
	
	@EventHandler
	public void playerQuit(PlayerQuitEvent e){
		Player p=e.getPlayer();
		// Only adventure-mode (lobby) and survival-mode (in game) players count, so leaving spectators
		// change nothing.
		if(p.getGameMode()==GameMode.ADVENTURE||p.getGameMode()==GameMode.SURVIVAL){
			main.participants.remove(p);
			main.players--;
			e.setQuitMessage(main.getConfig().getString("UHC Run.prefix").replaceAll("&", "§") + " §e" + p.getName() + " §cleft the game! §9"+"("+main.players+"/"+main.getConfig().getInt("UHC Run.players.max")+")");
			if(!main.game){
				// Clearing timer makes countdown's task cancel on its next tick; time is left
				// where it stopped.
				if(main.players<main.getConfig().getInt("UHC Run.players.min")){
					Bukkit.getServer().broadcastMessage(main.getConfig().getString("UHC Run.prefix").replaceAll("&", "§")+" §cOuch.. we are not enought to start the game!");
					main.timer=false;
				}
			}else{
				if(p.getGameMode()==GameMode.SURVIVAL){
					// During the game the quit message drops the count shown in the lobby message.
					e.setQuitMessage(main.getConfig().getString("UHC Run.prefix").replaceAll("&", "§")+" §e"+p.getName()+" §cleft the game!");
				}
			}
		}else{
			e.setQuitMessage(null);
		}
	}
	
}
