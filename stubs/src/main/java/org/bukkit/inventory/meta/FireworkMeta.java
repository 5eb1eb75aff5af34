// Stand-in for the Bukkit server API.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;

/**
 * setPower here accepts a negative power, which Bukkit rejects.
 */
public class FireworkMeta{
	public List<FireworkEffect> effects=new ArrayList<>();
	public int power;
	public void addEffect(FireworkEffect effect){effects.add(effect);}
	public void setPower(int power){this.power=power;}
}
