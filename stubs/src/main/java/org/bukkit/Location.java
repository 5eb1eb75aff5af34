// Stand-in for the Bukkit server API.
package org.bukkit;

import org.bukkit.block.Block;

public class Location{
	World world;
	double x, y, z;

	public Location(World world, double x, double y, double z){
		this.world=world; this.x=x; this.y=y; this.z=z;
	}
	public World getWorld(){return world;}
	public Block getBlock(){return new Block(Math.floor(y)<=World.GROUND?Material.GRASS:Material.AIR);}
	public double getX(){return x;}
	public double getY(){return y;}
	public double getZ(){return z;}
	/**
	 * Bukkit's toString gives a Location{...} form instead.
	 */
	public String toString(){return world.name+" "+x+", "+y+", "+z;}
}
