/*
 * Cancels a weather change unless the world is both thundering and storming at that moment.
 */
package uk.dorsavex.uhcrun;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.weather.WeatherChangeEvent;

public class Weather implements Listener{
	@EventHandler
	public void weather(WeatherChangeEvent e){
		if(!e.getWorld().isThundering()||!e.getWorld().hasStorm())e.setCancelled(true);
	}
}
