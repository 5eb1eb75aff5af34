// Stand-in for the Bukkit server API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Lacks Bukkit's getPlayer and getBlock.
 */
public class BlockBreakEvent extends Event{
	Block block;
	Player player;
	public BlockBreakEvent(Block block, Player player){this.block=block; this.player=player;}
}
