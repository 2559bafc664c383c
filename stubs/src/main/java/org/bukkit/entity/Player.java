// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public interface Player extends CommandSender {
  UUID getUniqueId();
  boolean performCommand(String command);
  void openInventory(Inventory inventory);
  void closeInventory();
}
