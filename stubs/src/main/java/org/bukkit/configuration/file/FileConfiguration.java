// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.Yaml;

// Nested maps, as YAML has them; an ItemStack is kept as its "==" map.
public class FileConfiguration implements ConfigurationSection {
  private final Map<String, Object> map;

  private FileConfiguration(Object map) { this.map = map instanceof Map ? (Map<String, Object>) map : new LinkedHashMap<>(); }

  /**
   * Here read and parse errors throw; Bukkit's YamlConfiguration logs them and returns an empty
   * configuration.
   */
  public static FileConfiguration loadConfiguration(File file) throws IOException {
    return new FileConfiguration(file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null);
  }

  public void save(File file) throws IOException { Files.writeString(file.toPath(), new Yaml().dump(map)); }

  public Object get(String path) {
    String[] parts = path.split("\\.", 2);
    return parts.length == 1 ? map.get(path) : getConfigurationSection(parts[0]) instanceof FileConfiguration section ? section.get(parts[1]) : null;
  }

  public void set(String path, Object value) {
    String[] parts = path.split("\\.", 2);
    if (parts.length == 2 && !(map.get(parts[0]) instanceof Map)) map.put(parts[0], new LinkedHashMap<>());
    if (parts.length == 2) ((FileConfiguration) getConfigurationSection(parts[0])).set(parts[1], value);
    else if (value instanceof ItemStack item) map.put(path, Map.of("==", ItemStack.class.getName(), "type", item.getType().name(), "amount", item.getAmount()));
    else if (value == null) map.remove(path);
    else map.put(path, value);
  }

  public boolean contains(String path) { return get(path) != null; }
  public String getString(String path) { return Objects.toString(get(path), null); }
  public List<String> getStringList(String path) { return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of(); }
  public ConfigurationSection getConfigurationSection(String path) { return get(path) instanceof Map<?, ?> section ? new FileConfiguration(section) : null; }
  /**
   * deep is ignored, so only top-level keys come back, while Bukkit also lists nested paths when
   * deep is true.
   */
  public Set<String> getKeys(boolean deep) { return map.keySet(); }

  public ItemStack getItemStack(String path) {
    Object item = get(path);
    return item instanceof Map<?, ?> fields && fields.containsKey("==") ? new ItemStack(Material.valueOf((String) fields.get("type")), (Integer) fields.get("amount")) : null;
  }
}
