// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public record NamespacedKey(String namespace, String key) {
  /**
   * Bukkit rejects null here; this throws NullPointerException.
   */
  public NamespacedKey(JavaPlugin plugin, String key) {
    this(plugin.getName().toLowerCase(), key.toLowerCase());
    if (!this.key.matches("[a-z0-9/._-]+")) throw new IllegalArgumentException("Invalid key: " + key);
  }

  public String toString() { return namespace + ":" + key; }
}
