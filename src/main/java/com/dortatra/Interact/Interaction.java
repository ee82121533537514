/*
 * Main plugin class: on enable it loads the configuration, seeds one sample slot on the first run
 * and registers the listener that builds the menus. The Slots section maps a slot name to an item
 * id and a command. /ai add, edit and remove change that section and save it, while /ai reload
 * rereads the file and empties the Options cache so each menu is rebuilt on the next right-click.
 * Config is shared statically with the listener, which reads Slots when it builds a menu.
 */
package com.dortatra.Interact;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class Interaction extends JavaPlugin {
	/**
	 * Menus built by the listener, keyed by the right-clicked player; only reload clears it, so
	 * changes to Slots show after /ai reload.
	 */
	public Map<Player,Inventory> Options = new HashMap<Player,Inventory>();
	public static String Prefix = ChatColor.GRAY + "[" + ChatColor.AQUA + "AdminInteractions" + ChatColor.GRAY + "] ";
	/**
	 * Static so the listener reads the same configuration; replaced on reload.
	 */
	public static FileConfiguration Config;
	 public void onEnable()
	  {
		 if (!this.getDataFolder().exists()) {
				this.getDataFolder().mkdir();
			}if(this.getConfig()==null) {
				this.saveDefaultConfig();
				this.saveConfig();
			}
		 Config = this.getConfig();
		 // The Loaded flag seeds one example slot only on the first run, so edited or removed
		 // slots are not restored on later starts.
		 if(!Config.getBoolean("Loaded")) {
			 Config.set("Loaded", true);
			 // Stored as the numeric material id, the form the listener reads back with getInt.
			 Config.set("Slots.1.Item", Material.LEATHER_BOOTS.getId());
			 // %player% becomes the clicked player's name and %arg% is filled from the operator's
			 // next chat message.
			 Config.set("Slots.1.Command", "kick %player% %arg%");
			 this.saveConfig();
		 }

		 this.getLogger().info("AdminInteract has been activated");
		 getServer().getPluginManager().registerEvents(new InteractListener(this), this);
		 
	  }
	  
	  public void onDisable()
	  {
		  this.saveConfig();
		  this.getLogger().info("AdminInteract has been deactivated!");
	  }
	  /**
	   * A null result tells the listener to build and cache a new menu.
	   */
	  public Inventory getInventory(Player player) {
		  if(Options.containsKey(player)) {
			  return Options.get(player);
		  }
		return null;
	  }
	  /**
	   * Returns false when the sender is not a player, the command name does not match, or a
	   * subcommand is unknown or its permission is missing.
	   */
	  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	  {
	    if (sender instanceof Player)
	    {
	    	
	      if ((cmd.getName().equalsIgnoreCase("interact"))||(cmd.getName().equalsIgnoreCase("ai"))||(cmd.getName().equalsIgnoreCase("admininteract")))
	      {
	        Player p = (Player)sender;
	        if(args.length==0) {
	        	p.sendMessage(Prefix+" /ai reload; /ai add <name> <command> <args>; /ai edit <name> <command> <args>; /ai remove <name>");
	        	return true;
	        }else {
	        	String Command = args[0];
	        	// A missing permission makes this test fail and falls through to the next branch,
	        	// as an unknown subcommand would.
	        	if(Command.equalsIgnoreCase("reload")&&p.hasPermission("dortatra.interact.reload")) {
	        		// Clearing the cached menus makes the next right-click rebuild them from the
	        		// reloaded Slots.
	        		Options.clear();
	        		this.reloadConfig();
	        		Config = this.getConfig();
	        		p.sendMessage(Prefix+" config reloaded!");
	        		return true;
	    } else if(Command.equalsIgnoreCase("add")&&p.hasPermission("dortatra.interact.add")){
	        			if(args.length==1) {
	        				p.sendMessage(Prefix + " Please provide a Name for the Item! Bear in mind that this name can only be used once!");
	        				return true;
	        			}else {
	        				String Name = args[1];
	        				String LineCmd = "";
	        				if(args.length==2) {
	        					p.sendMessage(Prefix + " Please provide a command! Be aware that you shouldn't put slashes in front of the command!");
	        					return true;
	        				}else {
	        					// joins everything after the subcommand and the name
	        					for(String key : args) {
	        						// Compares by reference, skipping the very objects held in
	        						// args[0] and args[1]; e.g. add Ban ban %player% %arg% yields
	        						// ban %player% %arg% with a trailing space.
	        						if(key!=args[0]&&key!=args[1]) {
	        							LineCmd = LineCmd + key + " ";
	        						}
	        					}
	        				}
	        				ItemStack InHand = p.getItemInHand();
	        				// The held item's type becomes the slot icon, so an empty hand is
	        				// refused.
	        				if(InHand == null || InHand.getType()==Material.AIR) {
	        					p.sendMessage(Prefix + " Please hold an item in your hand to set it!");
	        					return true;
	        				}else {
	        					boolean Exists = false;
	        					Map<String,Object> Slots = Config.getConfigurationSection("Slots").getValues(false);
	        					for(String key : Slots.keySet()) {
	        						// Slot names match the top-level keys of Slots
	        						// case-sensitively.
	        						if(key.equals(Name)) {
	        							Exists = true;
	        						}
	        					}
	        					if(!Exists) {
	        						// Only the item id and the command are written; cached menus
	        						// keep the old layout until reload.
	        						Config.set("Slots." + Name + ".Item", InHand.getTypeId());
	        						Config.set("Slots." + Name + ".Command", LineCmd);
	        						this.saveConfig();
	        						p.sendMessage(Prefix+" The item was added to the admin menu! Do /ai reload to see the beauty come to life!");
	        						return true;
	        					}else {
	        						p.sendMessage(Prefix +" An item with that name already exists! I suggest deleteing it first!");
	        						return true;
	        					}
	        				}
	        			}
	        		}else if(Command.equalsIgnoreCase("edit")&&p.hasPermission("dortatra.interact.edit")) {
	        			if(args.length==1) {
	        				p.sendMessage(Prefix + " Please provide a Name for the item so that we know which item to edit!");
	        				return true;
	        			}else {
	        				String Name = args[1];
	        				String LineCmd="";
	        				if(args.length==2) {
	        					p.sendMessage(Prefix+" Please provide a command! Be aware that you shouldn't put slashes in front of the command!");
	        					return true;
	        				}else {
	        					for(String key : args) {
	        						if(key!=args[0]&&key!=args[1]) {
	        							LineCmd=LineCmd+key+" ";
	        						}
	        					}
	        				}
	        				
	        				boolean Exists = false;
	        				Map<String,Object> Slots = Config.getConfigurationSection("Slots").getValues(false);
	        				for(String key : Slots.keySet()) {
	        					if(key.equals(Name)) {
	        						Exists=true;
	        					}
	        				}
	        				if(Exists) {
	        					// Edit replaces only the command; the slot keeps its item.
	        					Config.set("Slots." + Name + ".Command", LineCmd);
	        					this.saveConfig();
	        					p.sendMessage(Prefix + " The item was edited in the admin menu! Do /ai reload to see the beauty come to life!");
	        					return true;
	        				}else {
	        					p.sendMessage(Prefix + " An item with that name does not exist!");
	        					return true;
	        				}
	        			}
	        		}else if(Command.equalsIgnoreCase("remove")&&p.hasPermission("dortatra.interact.remove")) {
	        			if(args.length==1) {
	        				p.sendMessage(Prefix+" Please provide a Name for the item so that we know which item to remove!");
	        				return true;
	        			}else {
	        				String Name = args[1];
	        				
	        				boolean Exists = false;
	        				Map<String,Object> Slots = Config.getConfigurationSection("Slots").getValues(false);
	        				for(String key : Slots.keySet()) {
	        					if(key.equals(Name)) {
	        						Exists=true;
	        					}
	        				}
	        				if(Exists) {
	        					// Setting the path to null drops the whole slot section, item and
	        					// command together.
	        					Config.set("Slots." + Name, null);
	        					this.saveConfig();
	        					p.sendMessage(Prefix + " The item was removed from the admin menu! Do /ai reload to see the new menu!");
	        					return true;
	        				}else {
	        					p.sendMessage(Prefix+" An item with that name does not exist!");
	        					return true;
	        				}
	        			}
	        		}
	        	}
	      }
	    }	return false;
	  }


}
