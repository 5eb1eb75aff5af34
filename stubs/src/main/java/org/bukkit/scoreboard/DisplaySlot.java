// Stand-in for the Bukkit server API.
package org.bukkit.scoreboard;

public enum DisplaySlot{SIDEBAR}
