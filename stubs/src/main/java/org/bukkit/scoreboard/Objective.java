// Stand-in for the Bukkit server API.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Two objectives can hold the same display slot here, unlike Bukkit, which keeps one per slot.
 */
public class Objective{
	public DisplaySlot slot;
	public String displayName;
	public Map<String, Score> scores=new LinkedHashMap<>();
	public void setDisplaySlot(DisplaySlot slot){this.slot=slot;}
	public void setDisplayName(String name){displayName=name;}
	public Score getScore(String entry){
		return scores.computeIfAbsent(entry, k->new Score());
	}
}
