// Stand-in for the Bukkit API: the server, plugin manager and scheduler are the stand-in server.
package org.bukkit;

import java.util.*;
import org.bukkit.inventory.*;
import standin.StandInServer;

public final class Bukkit {
  private static final Map<NamespacedKey, CraftingRecipe> recipes = new LinkedHashMap<>();
  private static StandInServer server;

  public static void setServer(StandInServer newServer) { server = newServer; recipes.clear(); }
  public static StandInServer getServer() { return server; }
  public static StandInServer getPluginManager() { return server; }
  public static StandInServer getScheduler() { return server; }
  /**
   * The owner is ignored here; in Bukkit it becomes the inventory's holder.
   */
  public static Inventory createInventory(Object owner, int size, String title) { return server.createInventory(size, title); }
  public static boolean addRecipe(CraftingRecipe recipe) { return recipes.putIfAbsent(recipe.getKey(), recipe) == null; }
  public static boolean removeRecipe(NamespacedKey key) { return recipes.remove(key) != null; }
  public static Iterator<CraftingRecipe> recipeIterator() { return recipes.values().iterator(); }
}
