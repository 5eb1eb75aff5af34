// Stand-in for the Bukkit server API.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public class FireworkEffect{
	public enum Type{STAR}
	public boolean trail;
	public List<Color> colors;
	public Type type;

	public static Builder builder(){return new Builder();}
	public static class Builder{
		FireworkEffect effect=new FireworkEffect();
		Builder(){effect.colors=new ArrayList<>();}
		public Builder withTrail(){effect.trail=true; return this;}
		public Builder withColor(Color color){effect.colors.add(color); return this;}
		public Builder with(Type type){effect.type=type; return this;}
		/**
		 * No colour needed here; Bukkit's build throws without one.
		 */
		public FireworkEffect build(){return effect;}
	}
}
