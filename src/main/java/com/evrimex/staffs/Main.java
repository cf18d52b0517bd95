package com.evrimex.staffs;

import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	/**
	 * Recipes are added before the listener so craftable staffs exist by the time clicks are
	 * handled.
	 */
	public void onEnable() {
		
		//Register crafting recipes
		registerRecipes();
		
		//Register events
		registerEvents();
	}
	
	public void registerEvents() {
		
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(new StaffListener(this), this);
		
	}
	
	public void registerRecipes() {
		
		Server s = this.getServer();
		
		//Shaped Recipes
		s.addRecipe(makeStaff(Material.FIREBALL, Material.BLAZE_POWDER, fireStaffItem()));
		s.addRecipe(makeStaff(Material.DIAMOND, Material.FEATHER, airStaffItem()));
		
	}
	
	/**
	 * The grid is read row by row: item1 top right, item2 in both W slots, a blaze rod in the
	 * centre, a nether star bottom left. Rows must stay three characters wide.
	 */
	public ShapedRecipe makeStaff(Material item1, Material item2, ItemStack result) {
		
		ShapedRecipe staffR = new ShapedRecipe(result);
		
		staffR.shape(new String[] {"%WF", "%BW", "S%%"});
		// '%' has no ingredient, so those slots must stay empty.
		staffR.setIngredient('W', item2);
		staffR.setIngredient('F', item1);
		staffR.setIngredient('B', Material.BLAZE_ROD);
		staffR.setIngredient('S', Material.NETHER_STAR);
		
		return staffR;
		
	}
	
	/**
	 * Returns a fresh stack on every call; the listener compares held items against it, so name,
	 * lore or material edits here change which items count as staffs.
	 */
	public ItemStack fireStaffItem() {
		
		ArrayList<String> lore = new ArrayList<String>();
		lore.add(ChatColor.DARK_PURPLE + "Right-Click to shoot fire!");
		
		ItemStack staff = new ItemStack(Material.BLAZE_ROD);
		ItemMeta staffM = staff.getItemMeta();
		staffM.setDisplayName(ChatColor.GOLD + "" + ChatColor.BOLD + "Fire Staff");
		staffM.setLore(lore);
		staff.setItemMeta(staffM);
		
		return staff;
		
	}
	
	public ItemStack airStaffItem() {
		
		ArrayList<String> lore = new ArrayList<String>();
		lore.add(ChatColor.WHITE + "Right-Click to blast air!");
		
		ItemStack staff = new ItemStack(Material.BLAZE_ROD);
		ItemMeta staffM = staff.getItemMeta();
		staffM.setDisplayName(ChatColor.AQUA + "" + ChatColor.BOLD + "Air Staff");
		staffM.setLore(lore);
		staff.setItemMeta(staffM);
		
		return staff;
		
	}

}
