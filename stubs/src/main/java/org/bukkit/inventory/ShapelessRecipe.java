// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.*;

public class ShapelessRecipe extends CraftingRecipe {
  private final List<Material> ingredients = new ArrayList<>();

  public ShapelessRecipe(NamespacedKey key, ItemStack result) { super(key, result); }
  public String toString() { return super.toString() + " shapeless " + ingredients; }

  public ShapelessRecipe addIngredient(Material ingredient) {
    // No nine-ingredient limit here; Bukkit throws past nine.
    ingredients.add(ingredient);
    return this;
  }
}
