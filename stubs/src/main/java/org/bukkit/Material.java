// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material {
  AIR, BOW, CHEST, CRAFTING_TABLE, DIAMOND, LIME_WOOL, STICK, STONE
}
