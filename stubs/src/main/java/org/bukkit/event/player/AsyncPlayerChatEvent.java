// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class AsyncPlayerChatEvent extends Event {
  private final String message;

  public AsyncPlayerChatEvent(String message) { this.message = message; }
  public Player getPlayer() { return Bukkit.getServer(); }
  public String getMessage() { return message; }
}
