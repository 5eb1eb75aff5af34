// Stand-in for the Bukkit server API: a flat world, ground up to GROUND and air above.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class World{
	public static final int GROUND=64;
	String name;
	File folder;
	WorldBorder border=new WorldBorder();
	public boolean storm, thundering;
	public List<Entity> entities=new ArrayList<>();

	World(String name, File folder){
		this.name=name;
		this.folder=folder;
		folder.mkdirs();
	}
	public String getName(){return name;}
	public File getWorldFolder(){return folder;}
	public WorldBorder getWorldBorder(){return border;}
	public boolean isThundering(){return thundering;}
	public boolean hasStorm(){return storm;}
	/**
	 * Spawned entities only sit in this list; nothing ticks or removes them.
	 */
	public <T extends Entity> T spawn(Location location, Class<T> type){
		try{
			T e=type.getDeclaredConstructor().newInstance();
			e.location=location;
			entities.add(e);
			Bukkit.server.log(type.getSimpleName()+" spawned at "+location);
			return e;
		}catch(ReflectiveOperationException x){throw new IllegalArgumentException(x);}
	}
}
