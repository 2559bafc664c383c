// Stand-in for the Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.*;

public class InventoryClickEvent extends Event {
  private final Inventory view;
  private final int rawSlot;

  public InventoryClickEvent(Inventory view, int rawSlot) { this.view = view; this.rawSlot = rawSlot; }
  /**
   * Returns the inventory itself, unlike Bukkit, which returns an InventoryView.
   */
  public Inventory getView() { return view; }
  public Inventory getInventory() { return view; }
  public int getRawSlot() { return rawSlot; }
  public ItemStack getCurrentItem() { return view.getItem(rawSlot); }
  public Player getWhoClicked() { return Bukkit.getServer(); }
}
