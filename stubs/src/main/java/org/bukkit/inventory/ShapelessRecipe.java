// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.*;

public class ShapelessRecipe extends CraftingRecipe {
  private final List<Material> ingredients = new ArrayList<>();

  public ShapelessRecipe(NamespacedKey key, ItemStack result) { super(key, result); }
  public String toString() { return super.toString() + " shapeless " + ingredients; }

  public ShapelessRecipe addIngredient(Material ingredient) {
    if (ingredients.size() == 9) throw new IllegalArgumentException("Crafting recipes take at most 9 ingredients");
    ingredients.add(ingredient);
    return this;
  }
}
