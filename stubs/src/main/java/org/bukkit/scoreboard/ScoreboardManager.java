// Stand-in for the Bukkit server API.
package org.bukkit.scoreboard;

public class ScoreboardManager{
	Scoreboard main=new Scoreboard();
	public Scoreboard getMainScoreboard(){return main;}
	public Scoreboard getNewScoreboard(){return new Scoreboard();}
}
