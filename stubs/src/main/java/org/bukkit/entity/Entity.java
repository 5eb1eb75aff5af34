// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity{
	public Location location;
	public Location getLocation(){return location;}
	public World getWorld(){return location.getWorld();}
}
