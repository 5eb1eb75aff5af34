// Stand-in for the Bukkit server API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityRegainHealthEvent extends Event{
	/**
	 * Only two of Bukkit's many reasons.
	 */
	public enum RegainReason{SATIATED, MAGIC}
	Entity entity;
	RegainReason reason;
	public EntityRegainHealthEvent(Entity entity, RegainReason reason){this.entity=entity; this.reason=reason;}
	public Entity getEntity(){return entity;}
	public RegainReason getRegainReason(){return reason;}
}
