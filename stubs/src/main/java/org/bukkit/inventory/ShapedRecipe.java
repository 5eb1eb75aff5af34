// Stand-in for the Bukkit server API: a shape letter with no ingredient is an empty slot.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;

public class ShapedRecipe{
	public ItemStack result;
	public String[] rows;
	public Map<Character, Material> ingredients=new LinkedHashMap<>();

	public ShapedRecipe(ItemStack result){this.result=result;}
	public ShapedRecipe shape(String... rows){this.rows=rows; return this;}
	public ShapedRecipe setIngredient(char key, Material ingredient){ingredients.put(key, ingredient); return this;}
}
