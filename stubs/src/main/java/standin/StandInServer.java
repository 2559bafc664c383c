// Stand-in for a Bukkit server: it enables the jars in ./plugins and takes console lines for one player.
package standin;

import java.io.File;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Player {
  private final StringBuilder out = new StringBuilder();
  private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
  private final Map<String, Command> commands = new HashMap<>();
  private final Map<Method, Listener> handlers = new HashMap<>();
  private final Queue<Runnable> tasks = new ArrayDeque<>();
  private final List<ItemStack> ownItems = new ArrayList<>();
  private boolean op = true;
  private Menu menu;

  // Loads and enables the plugins whose plugin.yml the loader finds; dir is the server's folder.
  public StandInServer(File dir, ClassLoader loader) throws Exception {
    Bukkit.setServer(this);
    for (URL yml : Collections.list(loader.getResources("plugin.yml"))) {
      Map<String, Map<String, ?>> description = new Yaml().load(yml.openStream());
      String name = "" + description.get("name");
      JavaPlugin plugin = (JavaPlugin) loader.loadClass("" + description.get("main")).getConstructor().newInstance();
      plugin.init(name, new File(dir, "plugins/" + name), new URL(yml, "config.yml"));
      // Its false skips the default output.
      plugin.getLogger().setFilter(record -> print("[" + name + "] " + record.getLevel() + ": " + record.getMessage()));
      // Only command names are read from plugin.yml, not aliases or permission fields as Bukkit
      // does.
      description.getOrDefault("commands", Map.of()).keySet().forEach(command -> commands.put(command, new Command()));
      plugins.put(name, plugin);
    }
    plugins.values().forEach(JavaPlugin::onEnable);
  }

  public static void main(String[] args) throws Exception {
    List<URL> jars = new ArrayList<>();
    for (File jar : new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"))) jars.add(jar.toURI().toURL());
    StandInServer server = new StandInServer(new File("."), new URLClassLoader(jars.toArray(new URL[0]), StandInServer.class.getClassLoader()));
    Scanner in = new Scanner(System.in);
    for (String line = ""; ; line = in.hasNextLine() ? in.nextLine().trim() : "stop") {
      System.out.print(server.run(line));
      if (line.equals("stop")) return;
    }
  }

  // Returns what the line printed, then the open menu.
  public String run(String line) {
    String[] words = line.trim().split(" +");
    try {
      switch (words[0]) {
        case "give" -> ownItems.add(new ItemStack(Material.valueOf(words[1].toUpperCase()), words.length > 2 ? Integer.parseInt(words[2]) : 1));
        case "click" -> callEvent(new InventoryClickEvent(menu, Integer.parseInt(words[1])));
        case "chat" -> {
          AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(line.trim().substring(5));
          callEvent(event);
          if (!event.isCancelled()) print("<Steve> " + event.getMessage());
        }
        case "op", "deop" -> op = words[0].equals("op");
        case "recipes" -> Bukkit.recipeIterator().forEachRemaining(recipe -> print(recipe.toString()));
        case "stop" -> plugins.values().forEach(JavaPlugin::onDisable);
        case "" -> { }
        default -> dispatch(words[0].startsWith("/") ? this : message -> print("to console: " + message), line.trim().replaceFirst("^/", ""));
      }
      while (!tasks.isEmpty()) tasks.poll().run();
    } catch (Exception e) {
      // A handler's exception arrives wrapped by reflection and ends the whole line here, whereas
      // Bukkit logs it and still calls the other handlers.
      print("Error: " + e);
    }
    for (int slot = 0; menu != null && slot < menu.items.length + ownItems.size(); slot++) {
      if (slot == 0) print("Menu: " + menu.title);
      if (menu.getItem(slot) != null) print("  " + slot + ": " + menu.getItem(slot));
    }
    String text = out.toString();
    out.setLength(0);
    return text;
  }

  private boolean dispatch(CommandSender sender, String line) {
    String[] words = line.split(" +");
    Command command = commands.get(words[0].toLowerCase());
    return command == null ? print("Unknown command.") : command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
  }

  private boolean print(String text) {
    out.append(text).append("\n");
    return false;
  }

  private void callEvent(Event event) throws Exception {
    for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
      // Handlers run in HashMap order, without the EventPriority ordering that Bukkit uses.
      if (handler.getKey().getParameterTypes()[0].isInstance(event)) handler.getKey().invoke(handler.getValue(), event);
    }
  }

  public void registerEvents(Listener listener, JavaPlugin plugin) {
    for (Method method : listener.getClass().getMethods()) if (method.isAnnotationPresent(EventHandler.class)) handlers.put(method, listener);
  }

  public StandInServer getPluginManager() { return this; }
  public Command getPluginCommand(String name) { return commands.get(name); }
  public JavaPlugin getPlugin(String name) { return plugins.get(name); }
  /**
   * The plugin is ignored, and the task runs as soon as the current console line is handled,
   * whereas Bukkit runs it on the next server tick.
   */
  public void runTask(JavaPlugin plugin, Runnable task) { tasks.add(task); }
  public Inventory createInventory(int size, String title) { return new Menu(new ItemStack[size], title, ownItems); }
  public boolean performCommand(String command) { return dispatch(this, command); }
  public UUID getUniqueId() { return new UUID(0, 1); }
  /**
   * Every permission follows the op flag; Bukkit checks each permission node.
   */
  public boolean hasPermission(String name) { return op; }
  public void sendMessage(String message) { print(message); }
  public void openInventory(Inventory inventory) { menu = (Menu) inventory; }
  public void closeInventory() { menu = null; }

  // Slots from its size on hold the player's own items.
  private record Menu(ItemStack[] items, String title, List<ItemStack> ownItems) implements Inventory {
    public int getSize() { return items.length; }
    public ItemStack getItem(int slot) { return slot < items.length ? items[slot] : ownItems.get(slot - items.length); }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }
    public String getTitle() { return title; }
  }
}
