// Stand-in for the Bukkit server API.
package org.bukkit;

public class WorldCreator{
	String name;
	public WorldCreator(String name){this.name=name;}
}
