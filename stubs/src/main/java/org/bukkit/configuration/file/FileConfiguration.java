// Stand-in for the Bukkit server API: YAML settings, dotted paths as nested sections, defaults behind the values.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class FileConfiguration{
	Map<String, Object> values=new LinkedHashMap<>(), defaults=new LinkedHashMap<>();
	boolean copyDefaults;

	public FileConfiguration options(){return this;}
	public void copyDefaults(boolean copy){copyDefaults=copy;}
	public void addDefault(String path, Object value){defaults.put(path, value);}
	Object get(String path){
		Object v=values;
		for(String key : path.split("\\."))v=v instanceof Map?((Map<String, Object>)v).get(key):null;
		return v!=null?v:defaults.get(path);
	}
	public String getString(String path){
		Object v=get(path);
		return v==null?null:v.toString();
	}
	/**
	 * Missing paths throw NullPointerException here; Bukkit's getInt gives 0.
	 */
	public int getInt(String path){return ((Number)get(path)).intValue();}
	public double getDouble(String path){return ((Number)get(path)).doubleValue();}
	/**
	 * Missing gives null; Bukkit gives an empty list.
	 */
	public List<String> getStringList(String path){return (List<String>)get(path);}
	/**
	 * A missing file is skipped here; Bukkit's load throws FileNotFoundException.
	 */
	public void load(File file) throws IOException{
		if(file.exists())try(Reader in=Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)){
			Object loaded=new Yaml().load(in);
			if(loaded instanceof Map)values=(Map<String, Object>)loaded;
		}
	}
	public void save(File file) throws IOException{
		if(copyDefaults)for(Map.Entry<String, Object> d : defaults.entrySet()){
			Map<String, Object> m=values;
			String[] keys=d.getKey().split("\\.");
			for(int i=0;i<keys.length-1;i++){
				if(!(m.get(keys[i]) instanceof Map))m.put(keys[i], new LinkedHashMap<>());
				m=(Map<String, Object>)m.get(keys[i]);
			}
			m.putIfAbsent(keys[keys.length-1], d.getValue());
		}
		file.getParentFile().mkdirs();
		DumperOptions options=new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer out=Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)){new Yaml(options).dump(values, out);}
	}
}
