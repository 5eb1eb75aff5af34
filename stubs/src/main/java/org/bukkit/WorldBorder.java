// Stand-in for the Bukkit server API: the size, the centre and the size it moves to over some seconds.
package org.bukkit;

public class WorldBorder{
	public double size, target, x, z;
	public long seconds;

	WorldBorder(){reset();}
	public void setSize(double size){this.size=target=size; seconds=0;}
	public void setSize(double size, long seconds){target=size; this.seconds=seconds;}
	public void setCenter(double x, double z){this.x=x; this.z=z;}
	public void reset(){setSize(6.0E7); setCenter(0, 0);}
}
