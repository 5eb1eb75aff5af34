// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import org.bukkit.inventory.meta.FireworkMeta;

public class Firework extends Entity{
	public FireworkMeta meta=new FireworkMeta();
	public FireworkMeta getFireworkMeta(){return meta;}
	public void setFireworkMeta(FireworkMeta meta){this.meta=meta;}
}
