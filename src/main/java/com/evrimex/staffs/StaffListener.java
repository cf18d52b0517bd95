/*
 * Turns right-clicks with a staff in hand into effects: the fire staff launches a small fireball,
 * the air staff flings nearby entities along the player's view. Each event rebuilds both staff
 * items from the plugin and matches the held item with isSimilar, so material, name and lore must
 * agree.
 */
package com.evrimex.staffs;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.SmallFireball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class StaffListener implements Listener {
	
	private Main plugin;
	
	public StaffListener(Main pl) { plugin = pl; }
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		
		Player player = event.getPlayer();
		ItemStack fireStaff = plugin.fireStaffItem();
		ItemStack airStaff = plugin.airStaffItem();
		
		if(player.getItemInHand().isSimilar(fireStaff)) {
			
			if(event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
				
				player.launchProjectile(SmallFireball.class);
				
			}
			
		}else if(player.getItemInHand().isSimilar(airStaff)) {
			
			if(event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
				
				double radius = 5;
				double radiusSquared = (radius * radius);
				
				List<Entity> entities = player.getNearbyEntities(radius, radius, radius);
				
				for(Entity entity: entities) {
					
					// The box search is trimmed to a sphere: an entity offset (4, 4, 0) has
					// squared distance 32, above 25, and is skipped.
					if(entity.getLocation().distanceSquared(player.getLocation()) > radiusSquared || entity == player) continue;
					
					// Every entity gets the same velocity, three times the unit view vector.
					entity.setVelocity(player.getLocation().getDirection().normalize().multiply(3));
					
				}
				
			}
			
		}
		
	}

}
