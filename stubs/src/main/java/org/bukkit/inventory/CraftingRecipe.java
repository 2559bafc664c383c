// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import org.bukkit.NamespacedKey;

public abstract class CraftingRecipe {
  private final NamespacedKey key;
  private final ItemStack result;

  protected CraftingRecipe(NamespacedKey key, ItemStack result) { this.key = key; this.result = result; }
  public NamespacedKey getKey() { return key; }
  public String toString() { return key + " -> " + result; }
}
