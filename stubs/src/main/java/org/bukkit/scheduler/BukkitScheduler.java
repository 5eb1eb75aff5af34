// Stand-in for the Bukkit server API: tasks by id, run on the ticks that the host advances.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.Plugin;

/**
 * The plugin argument is ignored here, while Bukkit rejects a null or disabled plugin.
 */
public class BukkitScheduler{
	class Task{
		Runnable run;
		long at, period;
	}
	public Map<Integer, Task> tasks=new TreeMap<>();
	int next=1;
	long now;

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable run, long delay, long period){
		Task t=new Task();
		t.run=run;
		t.at=now+Math.max(delay, 1);
		t.period=period;
		tasks.put(next, t);
		return next++;
	}
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable run, long delay){
		return scheduleSyncRepeatingTask(plugin, run, delay, 0);
	}
	public void cancelTask(int id){tasks.remove(id);}
	public void tick(){
		now++;
		for(Map.Entry<Integer, Task> e : new ArrayList<>(tasks.entrySet())){
			Task t=e.getValue();
			if(tasks.get(e.getKey())!=t||t.at!=now)continue;
			if(t.period>0)t.at+=t.period;
			else tasks.remove(e.getKey());
			t.run.run();
		}
	}
}
