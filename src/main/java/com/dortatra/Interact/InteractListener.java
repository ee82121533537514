/*
 * Builds and serves a per-player admin menu. Right-clicking a player either reuses that player's
 * chest inventory from the plugin's Options map or creates one, with one item per configured slot;
 * the item's name is the slot key and its first lore line holds a command. When an operator clicks
 * an item, the command runs with %player% set to the menu title. If %arg% remains, the command
 * waits in Commands until chat messages fill each %arg%, and it is then dispatched on the main
 * thread.
 */
package com.dortatra.Interact;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class InteractListener implements Listener{
	Interaction plugin;
	
	/**
	 * Pending commands that still hold %arg%, keyed by the operator who clicked; a concurrent map
	 * because the async chat handler reads and writes it off the main thread.
	 */
	public Map<Player,String> Commands = new ConcurrentHashMap<Player,String>();
	public InteractListener(Interaction main) {
		plugin = main;
	}
	@EventHandler
	public void rightclickplayer(PlayerInteractEntityEvent event) {
		if(event.getRightClicked() instanceof Player) {
			plugin.getLogger().info("[AdminInteract] Player right clicked player!");
			Player Target = (Player)event.getRightClicked();
			Player Clicker = event.getPlayer();
			if(plugin.getInventory(Target)==null) {
				int ConfigAmt=0;
				Map<String,Object> Slots = Interaction.Config.getConfigurationSection("Slots").getValues(false);
				for(String Key : Slots.keySet()) {
					ConfigAmt++;
				}
				// smallest multiple of 9 above the slot count, at most 45
				int Most = 45;
				// With 9 slots, 9<9 fails and 9<18 holds, giving size 18; at 36 or more slots the
				// loop never breaks and 45 stays.
				for(int i=1;i<5;i++) {
					if(ConfigAmt<i*9) {
						Most=i*9;
						break;
					}
				}
				plugin.getLogger().info("[AdminInteract] Creating inventory!");
				Inventory PlayerOptions = Bukkit.createInventory(null, Most, Target.getName());
				for(String key : Slots.keySet()) {
					
					Material Item = Material.getMaterial(Interaction.Config.getInt("Slots." + key + ".Item", Material.STONE.getId()));
					String Command = Interaction.Config.getString("Slots."+key+".Command");
					ItemStack MainItem = new ItemStack(Item,1);
					ItemMeta im = MainItem.getItemMeta();
					im.setDisplayName(key);
					// the command is stored in the first lore line
					im.setLore(Arrays.asList(Command));
					
					MainItem.setItemMeta(im);
					
					PlayerOptions.addItem(MainItem);
				}
				// Cached even when the clicker is not an operator, so later clicks reuse this menu
				// until a reload clears Options.
				plugin.Options.put(Target, PlayerOptions);
				plugin.getLogger().info("[AdminInteract] Inventory added to main plugin!");
				if(Clicker.isOp()) {
				Clicker.openInventory(PlayerOptions);
				}
			}else {
				if(Clicker.isOp())
				Clicker.openInventory(plugin.getInventory(Target));
			}
		}
	}
	@EventHandler
	public void onClick(InventoryClickEvent e) {
		if(e.getInventory().getType()==InventoryType.CHEST) {
			Player Clicker = (Player)e.getWhoClicked();
			if(Clicker.isOp())
			if(plugin.Options.containsValue(e.getInventory())&&e.getCurrentItem()!=null) {
				e.setCancelled(true);
				// A raw slot at or past the menu size lies in the clicker's own inventory, so only
				// clicks on menu items go on.
				if(e.getRawSlot()>=e.getInventory().getSize()||e.getCurrentItem().getType()==Material.AIR) return;
				Clicker.closeInventory();
				ItemMeta ItemData = e.getCurrentItem().getItemMeta();
				List<String> Lore = ItemData.getLore();
				String Command = Lore.get(0);
				// The title is the target's name, set when the menu was created.
				Command = Command.replace("%player%", e.getInventory().getName());
				if(Command.contains("%arg%")) {
					Clicker.sendMessage(Interaction.Prefix+"Please provide an argument!");
					Commands.put(Clicker,Command);			
				}else {
				Bukkit.getServer().dispatchCommand(Clicker, Command);
				}
			}
		}
	}
	@EventHandler
	public void Chatted(AsyncPlayerChatEvent event) {
		if(Commands.containsKey(event.getPlayer())) {
			event.setCancelled(true);
			String Command = Commands.get(event.getPlayer());
			// quoteReplacement keeps $ and backslashes in the message literal; e.g. pending kick
			// Steve %arg% with message griefing gives kick Steve griefing.
			Command = Command.replaceFirst("%arg%", Matcher.quoteReplacement(event.getMessage()));
			Commands.remove(event.getPlayer());
			if(Command.contains("%arg%")) {
				event.getPlayer().sendMessage(Interaction.Prefix + "Please provide another argument!");
				Commands.put(event.getPlayer(), Command);
			}else {
				String Cmd = Command;
				// Chat arrives off the main thread, so the dispatch is scheduled back onto it; Cmd
				// is a final copy for the lambda.
				Bukkit.getScheduler().runTask(plugin, () -> Bukkit.getServer().dispatchCommand(event.getPlayer(), Cmd));
			}
		}
	}
}
