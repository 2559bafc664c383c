// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.*;

public class ShapedRecipe extends CraftingRecipe {
  private List<String> rows = List.of();
  private final Map<Character, Material> ingredients = new TreeMap<>();

  public ShapedRecipe(NamespacedKey key, ItemStack result) { super(key, result); }
  public String toString() { return super.toString() + " shaped " + rows.stream().map(row -> "'" + row + "'").toList() + " " + ingredients; }

  public ShapedRecipe shape(String... shape) {
    if (shape.length == 0 || shape.length > 3 || Arrays.stream(shape).anyMatch(row -> row.isEmpty() || row.length() > 3 || row.length() != shape[0].length())) {
      throw new IllegalArgumentException("Crafting recipes need 1 to 3 rows of 1 to 3");
    }
    // Bukkit also rebuilds the ingredient map here and drops symbols the new shape lacks; this
    // stub keeps the old map.
    rows = List.of(shape);
    return this;
  }

  public ShapedRecipe setIngredient(char key, Material ingredient) {
    if (String.join("", rows).indexOf(key) < 0) throw new IllegalArgumentException("Symbol does not appear in the shape: " + key);
    ingredients.put(key, ingredient);
    return this;
  }
}
