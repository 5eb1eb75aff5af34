// Stand-in for the Bukkit server API.
package org.bukkit.plugin;

public abstract class Plugin{}
