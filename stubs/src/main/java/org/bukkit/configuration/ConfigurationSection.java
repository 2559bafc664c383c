// Stand-in for the Bukkit API.
package org.bukkit.configuration;

import java.util.Set;
import org.bukkit.inventory.ItemStack;

public interface ConfigurationSection {
  Set<String> getKeys(boolean deep);
  String getString(String path);
  ItemStack getItemStack(String path);
}
