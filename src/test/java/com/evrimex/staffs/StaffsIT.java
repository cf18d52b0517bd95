/*
 * Integration test that loads the built plugin jar into a real SimplePluginManager backed by a
 * mocked Server, then drives it with synthetic interact events. Enabling happens once in the class
 * setup, which fills the shared recipe list and plugin manager that every test reads. The tests
 * check the two crafted staffs' names, shapes and ingredients, that the fire staff launches a
 * small fireball only on right click, and that the air staff pushes only entities within the
 * expected sphere.
 */
package com.evrimex.staffs;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemFactory;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.SmallFireball;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

/** Loads target/Staffs.jar into a real plugin manager, as the server does. */
public class StaffsIT {
	
	/**
	 * Filled by the stubbed addRecipe in call order, so index 0 is the fire staff and index 1 the
	 * air staff.
	 */
	private static final List<ShapedRecipe> recipes = new ArrayList<ShapedRecipe>();
	private static SimplePluginManager pm;
	
	@BeforeClass
	public static void enable() throws Exception {
		
		Server server = mock(Server.class);
		when(server.getLogger()).thenReturn(Logger.getLogger("Server"));
		when(server.getItemFactory()).thenReturn(CraftItemFactory.instance());
		// Answers with the list's add result, so addRecipe returns true.
		when(server.addRecipe(any())).thenAnswer(i -> recipes.add(i.getArgument(0)));
		pm = new SimplePluginManager(server, new SimpleCommandMap(server));
		// Stubbed only after pm exists, because the manager's constructor needs the server.
		when(server.getPluginManager()).thenReturn(pm);
		Bukkit.setServer(server);
		
		// Without a registered loader, loadPlugin cannot handle the jar file.
		pm.registerInterface(JavaPluginLoader.class);
		// The path is relative to the working directory, so the jar must be built first.
		pm.enablePlugin(pm.loadPlugin(new File("target/Staffs.jar")));
	}
	
	private static void click(Player player, Action action) {
		// The clicked block and face are null, so the handler sees only the action and the held
		// item.
		pm.callEvent(new PlayerInteractEvent(player, action, player.getItemInHand(), null, null));
	}
	
	@Test
	public void enablingRegistersBothStaffRecipes() {
		
		assertEquals(2, recipes.size());
		assertStaff(recipes.get(0), "Fire Staff", Material.FIREBALL, Material.BLAZE_POWDER);
		assertStaff(recipes.get(1), "Air Staff", Material.DIAMOND, Material.FEATHER);
	}
	
	private static void assertStaff(ShapedRecipe recipe, String name, Material f, Material w) {
		
		assertEquals(name, ChatColor.stripColor(recipe.getResult().getItemMeta().getDisplayName()));
		assertArrayEquals(new String[] {"%WF", "%BW", "S%%"}, recipe.getShape());
		Map<Character, ItemStack> ingredients = recipe.getIngredientMap();
		assertEquals(f, ingredients.get('F').getType());
		assertEquals(w, ingredients.get('W').getType());
		assertEquals(Material.BLAZE_ROD, ingredients.get('B').getType());
		assertEquals(Material.NETHER_STAR, ingredients.get('S').getType());
		// An empty slot only matches a key with no ingredient.
		assertNull(ingredients.get('%'));
	}
	
	@Test
	public void fireStaffShootsOnRightClickOnly() {
		
		Player player = mock(Player.class);
		when(player.getItemInHand()).thenReturn(recipes.get(0).getResult());
		// Of these three clicks, only the right click holding the staff should fire; a left click
		// with the staff or a right click with a plain blaze rod must not.
		click(player, Action.RIGHT_CLICK_AIR);
		click(player, Action.LEFT_CLICK_AIR);
		when(player.getItemInHand()).thenReturn(new ItemStack(Material.BLAZE_ROD));
		click(player, Action.RIGHT_CLICK_BLOCK);
		
		verify(player, times(1)).launchProjectile(SmallFireball.class);
	}
	
	@Test
	public void airStaffPushesEntitiesInsideTheSphere() {
		
		World world = mock(World.class);
		Location eye = new Location(world, 0, 0, 0, 30, -20);
		Player player = mock(Player.class);
		Entity near = mock(Entity.class);
		Entity corner = mock(Entity.class);
		when(player.getLocation()).thenReturn(eye);
		when(near.getLocation()).thenReturn(new Location(world, 3, 0, 0));
		// This point is inside the 5-block box but about 5.66 blocks from the player, so it falls
		// outside the sphere.
		when(corner.getLocation()).thenReturn(new Location(world, 4, 0, 4));
		// The list includes the player itself, which must not be pushed.
		when(player.getNearbyEntities(5, 5, 5)).thenReturn(Arrays.asList(near, corner, player));
		when(player.getItemInHand()).thenReturn(recipes.get(1).getResult());
		click(player, Action.RIGHT_CLICK_BLOCK);
		
		verify(near).setVelocity(eye.getDirection().multiply(3));
		verify(corner, never()).setVelocity(any());
		verify(player, never()).setVelocity(any());
	}

}
