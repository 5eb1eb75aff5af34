// Stand-in for the Bukkit server API.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.ScoreboardManager;

public class Bukkit{
	static Server server;
	public static Server getServer(){return server;}
	public static World getWorld(String name){return server.getWorld(name);}
	public static ScoreboardManager getScoreboardManager(){return server.getScoreboardManager();}
	/**
	 * Void here; Bukkit returns the recipient count.
	 */
	public static void broadcastMessage(String message){server.broadcastMessage(message);}
	public static CommandSender getConsoleSender(){return server.console;}
}
