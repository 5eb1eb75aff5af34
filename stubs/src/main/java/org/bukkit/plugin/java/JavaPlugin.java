// Stand-in for the Bukkit server API: the data folder is plugins/<name> and config.yml lies in it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * getConfig here loads only the data-folder file and leaves out the defaults that Bukkit takes
 * from the plugin jar's config.yml.
 */
public class JavaPlugin extends Plugin{
	public String name;
	public File dataFolder;
	FileConfiguration config;

	public void onEnable(){}
	public void onDisable(){}
	public Server getServer(){return Bukkit.getServer();}
	public FileConfiguration getConfig(){
		if(config==null)try{
			config=new FileConfiguration();
			config.load(new File(dataFolder, "config.yml"));
		}catch(IOException e){throw new UncheckedIOException(e);}
		return config;
	}
	public void saveConfig(){
		try{getConfig().save(new File(dataFolder, "config.yml"));}
		catch(IOException e){throw new UncheckedIOException(e);}
	}
}
