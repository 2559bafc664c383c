// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.*;
import java.net.URL;
import java.nio.file.Files;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import standin.StandInServer;

public abstract class JavaPlugin {
  private String name;
  private File configFile;
  private URL defaultConfig;
  private FileConfiguration config;
  private Logger logger;

  private interface Io { void run() throws IOException; }

  public final void init(String name, File dataFolder, URL defaultConfig) {
    this.name = name;
    this.configFile = new File(dataFolder, "config.yml");
    this.defaultConfig = defaultConfig;
    this.logger = Logger.getLogger(name);
  }

  public void onEnable() { }
  public void onDisable() { }
  public String getName() { return name; }
  public Logger getLogger() { return logger; }
  public StandInServer getServer() { return Bukkit.getServer(); }
  public Command getCommand(String name) { return getServer().getPluginCommand(name); }
  /**
   * Failures throw here; Bukkit logs them.
   */
  public void saveConfig() { io(() -> getConfig().save(configFile)); }

  public FileConfiguration getConfig() {
    // Bukkit also sets the jar's config.yml as defaults; this stub does not.
    io(() -> config = config != null ? config : FileConfiguration.loadConfiguration(configFile));
    return config;
  }

  public void saveDefaultConfig() {
    configFile.getParentFile().mkdirs();
    if (!configFile.exists()) io(() -> Files.copy(defaultConfig.openStream(), configFile.toPath()));
  }

  private static void io(Io action) {
    try {
      action.run();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
