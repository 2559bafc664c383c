// Stand-in for the Bukkit API: the console shows no colours.
package org.bukkit;

public enum ChatColor {
  GOLD, GREEN, AQUA, RED, YELLOW, WHITE;

  public String toString() { return ""; }
}
