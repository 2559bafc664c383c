/*
 * Lets players define custom crafting recipes in game, stores them under the "recipes" section of
 * the plugin config, and registers them with the server. On enable, the config is loaded, the
 * command executor and a menu listener are hooked up, and each stored recipe is rebuilt through
 * loadRecipes, which sends every entry to the shaped or shapeless registrar. Each successful
 * registration records its key in customRecipes. That list is what onDisable and the delete
 * subcommand use to remove recipes from the server. Per-player creation state lives in
 * RecipeSession objects keyed by player UUID. The shaped and shapeless subcommands create these
 * sessions, and the menu listener reaches them through getRecipeSessions.
 */
package com.yourname.recipecreate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.java.JavaPlugin;

public class RecipeCreateX extends JavaPlugin {

    /**
     * Picks the registration path and whether a shape list is stored; its name() is the string
     * written to, and parsed back from, the config "type" value.
     */
    public enum RecipeType {
        SHAPED, SHAPELESS
    }

    /**
     * Non-static inner class, so each instance belongs to the plugin instance; it holds one
     * player's in-progress recipe: type, name, result, and ingredients keyed by slot index.
     */
    public class RecipeSession {
        private RecipeType type;
        private String name;
        /**
         * -1 means no slot has been selected yet.
         */
        private int currentSlotIndex = -1;
        private ItemStack resultItem;
        /**
         * Keyed by slot number; setIngredientItem replaces any item already stored for the same
         * slot.
         */
        private Map<Integer, ItemStack> ingredientItems = new HashMap<>();
        private boolean nameInputMode = false;

        public RecipeSession(RecipeType type) {
            this.type = type;
        }

        public RecipeType getType() {
            return type;
        }

        public void setType(RecipeType type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCurrentSlotIndex() {
            return currentSlotIndex;
        }

        public void setCurrentSlotIndex(int currentSlotIndex) {
            this.currentSlotIndex = currentSlotIndex;
        }

        public ItemStack getResultItem() {
            return resultItem;
        }

        public void setResultItem(ItemStack resultItem) {
            this.resultItem = resultItem;
        }

        /**
         * Returns the live map, so a caller's changes show up in the session itself.
         */
        public Map<Integer, ItemStack> getIngredientItems() {
            return ingredientItems;
        }

        public void setIngredientItem(int slot, ItemStack item) {
            ingredientItems.put(slot, item);
        }

        public boolean isNameInputMode() {
            return nameInputMode;
        }

        public void setNameInputMode(boolean nameInputMode) {
            this.nameInputMode = nameInputMode;
        }
    }

    /**
     * Cached in onEnable and read by the list and delete subcommands.
     */
    private FileConfiguration config;
    /**
     * Keyed by player UUID; putting a new session for the same player replaces the old one, which
     * drops any unfinished recipe.
     */
    private final Map<UUID, RecipeSession> recipeSessions = new HashMap<>();
    /**
     * Keys of recipes this plugin added to the server during this run; onDisable walks the list to
     * unregister them.
     */
    private final List<NamespacedKey> customRecipes = new ArrayList<>();
    /**
     * True only when a plugin named ItemMakerX was loaded at the moment this plugin enabled.
     */
    private boolean itemMakerXEnabled = false;

    @Override
    public void onEnable() {
        // Writes the bundled config only if none exists yet, so stored recipes are kept.
        saveDefaultConfig();
        config = getConfig();

        getCommand("recipecreate").setExecutor(new RecipeCreateCommand());
        getServer().getPluginManager().registerEvents(new RecipeCreateMenuHandler(this), this);

        if (Bukkit.getPluginManager().getPlugin("ItemMakerX") != null) {
            itemMakerXEnabled = true;
            getLogger().info("ItemMakerX detected! Integration enabled.");
        }

        // Recipes kept in the config are registered with the server again on each enable.
        loadRecipes();

        getLogger().info(ChatColor.GREEN + "RecipeCreateX has been enabled!");
    }

    @Override
    public void onDisable() {
        // Removes only keys still in the list; recipes deleted by the subcommand were already
        // taken out of it.
        for (NamespacedKey key : customRecipes) {
            Bukkit.removeRecipe(key);
        }

        getLogger().info(ChatColor.RED + "RecipeCreateX has been disabled!");
    }

    public Map<UUID, RecipeSession> getRecipeSessions() {
        return recipeSessions;
    }

    public boolean isItemMakerXEnabled() {
        return itemMakerXEnabled;
    }

    /**
     * Only persists the recipe; registering it with the server is a separate call. Values at the
     * same paths are overwritten, and the shape is written only for shaped recipes.
     */
    public void saveRecipe(String recipeName, RecipeType type, ItemStack resultItem, Map<Character, Material> ingredients, String[] shape) {
        getConfig().set("recipes." + recipeName + ".type", type.name());
        getConfig().set("recipes." + recipeName + ".result", resultItem);

        for (Map.Entry<Character, Material> entry : ingredients.entrySet()) {
            // The character becomes a path segment, e.g. 'A' mapped to DIAMOND is stored at
            // recipes.<name>.ingredients.A with the value "DIAMOND".
            getConfig().set("recipes." + recipeName + ".ingredients." + entry.getKey(), entry.getValue().name());
        }

        if (type == RecipeType.SHAPED) {
            getConfig().set("recipes." + recipeName + ".shape", Arrays.asList(shape));
        }

        saveConfig();
    }

    /**
     * Each entry is parsed inside its own try block, so one broken entry (unknown type or
     * material, no rows, a key already on the server) is logged and skipped while the rest still
     * load.
     */
    public void loadRecipes() {
        if (getConfig().contains("recipes")) {
            ConfigurationSection recipesSection = getConfig().getConfigurationSection("recipes");
            if (recipesSection != null) {
                for (String key : recipesSection.getKeys(false)) {
                    try {
                        String typeStr = getConfig().getString("recipes." + key + ".type");
                        // valueOf throws on an unknown name, and on null when the type is missing;
                        // the catch below handles both.
                        RecipeType type = RecipeType.valueOf(typeStr);
                        ItemStack result = getConfig().getItemStack("recipes." + key + ".result");
                        
                        Map<Character, Material> ingredients = new HashMap<>();
                        ConfigurationSection ingredientsSection = getConfig().getConfigurationSection("recipes." + key + ".ingredients");
                        if (ingredientsSection != null) {
                            for (String charKey : ingredientsSection.getKeys(false)) {
                                // Only the first character of each key is used as the grid symbol,
                                // matching the one character per key that saveRecipe writes.
                                char c = charKey.charAt(0);
                                String materialName = ingredientsSection.getString(charKey);
                                Material material = Material.valueOf(materialName);
                                ingredients.put(c, material);
                            }
                        }

                        if (type == RecipeType.SHAPED) {
                            // getStringList gives an empty list when no shape is stored, which
                            // registerShapedRecipe rejects with an exception.
                            List<String> shape = getConfig().getStringList("recipes." + key + ".shape");
                            registerShapedRecipe(key, result, ingredients, shape.toArray(new String[0]));
                        } else {
                            // Any type other than SHAPED ends up here.
                            registerShapelessRecipe(key, result, ingredients);
                        }

                        getLogger().info("Loaded recipe: " + key);
                    } catch (Exception e) {
                        getLogger().warning("Failed to load recipe: " + key + " - " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Blank rows above the first filled row and below the last one are dropped, and the rows
     * between keep their place. For example {"AB ", "   ", "C  ", "   "} becomes {"AB ", "   ", "C  "}.
     */
    public void registerShapedRecipe(String key, ItemStack result, Map<Character, Material> ingredients, String[] shape) {
        // Filter out the outer blank rows
        List<String> rows = new ArrayList<>();
        // A row is kept once any non-blank row has been seen, so this loop skips only leading
        // blank rows; the loop below trims the trailing ones.
        for (String row : shape) {
            if (!rows.isEmpty() || !row.trim().isEmpty()) {
                rows.add(row);
            }
        }
        while (!rows.isEmpty() && rows.get(rows.size() - 1).trim().isEmpty()) {
            rows.remove(rows.size() - 1);
        }
        
        // Make sure we have at least one row
        if (rows.isEmpty()) {
            // Thrown for an empty or all-blank shape; when called from loadRecipes, the entry is
            // logged as failed.
            throw new IllegalArgumentException("Recipe has no pattern!");
        }
        
        // NamespacedKey throws IllegalArgumentException for names with characters outside its
        // allowed set, such as uppercase letters or spaces.
        NamespacedKey recipeKey = new NamespacedKey(this, key);
        ShapedRecipe recipe = new ShapedRecipe(recipeKey, result);
        
        recipe.shape(rows.toArray(new String[0]));

        // Spaces stand for empty cells in the shape, so no material is bound to them.
        for (Map.Entry<Character, Material> entry : ingredients.entrySet()) {
            // Skip empty characters (spaces)
            if (entry.getKey() != ' ') {
                recipe.setIngredient(entry.getKey(), entry.getValue());
            }
        }

        // addRecipe returns false when the server already holds a recipe under this key; the
        // exception stops the key from being recorded.
        if (!Bukkit.addRecipe(recipe)) {
            throw new IllegalArgumentException("Recipe already exists: " + key);
        }
        // Added only after a successful addRecipe, so customRecipes holds only keys this plugin
        // actually placed.
        customRecipes.add(recipeKey);
        getLogger().info("Registered shaped recipe: " + key);
    }

    public void registerShapelessRecipe(String key, ItemStack result, Map<Character, Material> ingredients) {
        NamespacedKey recipeKey = new NamespacedKey(this, key);
        ShapelessRecipe recipe = new ShapelessRecipe(recipeKey, result);

        // Only the materials are used. Each map value adds one ingredient, so two slots sharing a
        // character give a single ingredient.
        for (Material material : ingredients.values()) {
            recipe.addIngredient(material);
        }

        if (!Bukkit.addRecipe(recipe)) {
            throw new IllegalArgumentException("Recipe already exists: " + key);
        }
        customRecipes.add(recipeKey);
        getLogger().info("Registered shapeless recipe: " + key);
    }

    /**
     * Registers either kind from one type switch, using the shape exactly as given, without the
     * blank-row trimming or space skipping of the public registrars.
     */
    private void registerRecipe(String recipeName, RecipeType type, ItemStack result, Map<Character, Material> ingredients, String[] shape) {
        NamespacedKey key = new NamespacedKey(this, recipeName);

        if (type == RecipeType.SHAPED) {
            ShapedRecipe recipe = new ShapedRecipe(key, result);
            recipe.shape(shape);

            for (Map.Entry<Character, Material> entry : ingredients.entrySet()) {
                recipe.setIngredient(entry.getKey(), entry.getValue());
            }

            Bukkit.addRecipe(recipe);
        } else if (type == RecipeType.SHAPELESS) {
            ShapelessRecipe recipe = new ShapelessRecipe(key, result);

            for (Material material : ingredients.values()) {
                recipe.addIngredient(material);
            }

            Bukkit.addRecipe(recipe);
        }

        customRecipes.add(key);
    }

    /**
     * Handles /recipecreate: with no arguments it opens the main menu; otherwise the first
     * argument, compared in lower case, picks the subcommand.
     */
    public class RecipeCreateCommand implements CommandExecutor {

        @Override
        public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
            // Senders that are not players are refused, since every path needs a player.
            if (!(sender instanceof Player)) {
                sender.sendMessage(ChatColor.RED + "This command can only be used by players.");
                return true;
            }

            Player player = (Player) sender;

            if (!player.hasPermission("recipecreate.use")) {
                player.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
                return true;
            }

            if (args.length == 0) {
                // Opening the main menu creates no session.
                RecipeCreateGUI.openMainMenu(player);
                return true;
            }

            switch (args[0].toLowerCase()) {
                case "shaped":
                    // A fresh session replaces any unfinished one before the menu opens, so the
                    // menu handler can find it by the player's UUID.
                    recipeSessions.put(player.getUniqueId(), new RecipeSession(RecipeType.SHAPED));
                    RecipeCreateGUI.openShapedRecipeMenu(player);
                    return true;

                case "shapeless":
                    recipeSessions.put(player.getUniqueId(), new RecipeSession(RecipeType.SHAPELESS));
                    RecipeCreateGUI.openShapelessRecipeMenu(player);
                    return true;

                case "list":
                    listRecipes(player);
                    return true;

                case "delete":
                    if (args.length < 2) {
                        player.sendMessage(ChatColor.RED + "Usage: /recipecreate delete <name>");
                        return true;
                    }

                    deleteRecipe(player, args[1]);
                    return true;

                // Unknown subcommands fall through to the help text; true is returned on every
                // path, so Bukkit never shows the plugin.yml usage line.
                case "help":
                default:
                    sendHelpMessage(player);
                    return true;
            }
        }

        private void listRecipes(Player player) {
            // Lists from the config rather than from customRecipes, so entries that failed to
            // register still appear.
            if (!config.contains("recipes") || config.getConfigurationSection("recipes").getKeys(false).isEmpty()) {
                player.sendMessage(ChatColor.YELLOW + "No custom recipes found.");
                return;
            }

            player.sendMessage(ChatColor.GOLD + "==== Custom Recipes ====");
            for (String name : config.getConfigurationSection("recipes").getKeys(false)) {
                ConfigurationSection recipe = config.getConfigurationSection("recipes." + name);
                String type = recipe.getString("type");
                ItemStack resultItem = recipe.getItemStack("result");
                // A missing or unreadable result stack prints as "null" instead of throwing.
                String result = resultItem == null ? null : resultItem.getType().name();
                player.sendMessage(ChatColor.YELLOW + name + ChatColor.WHITE + " - " +
                        ChatColor.GREEN + type + ChatColor.WHITE + " - " +
                        ChatColor.AQUA + result);
            }
        }

        /**
         * Only names present in the config are deleted. The recipe is first removed from the
         * server and the tracked list, then its config entry is cleared and written to disk.
         */
        private void deleteRecipe(Player player, String name) {
            if (!config.contains("recipes." + name)) {
                player.sendMessage(ChatColor.RED + "Recipe not found: " + name);
                return;
            }

            // Rebuilt from the name; it equals the key made at registration because NamespacedKey
            // compares namespace and key, which lets the list removal below find it.
            NamespacedKey key = new NamespacedKey(RecipeCreateX.this, name);
            Bukkit.removeRecipe(key);
            customRecipes.remove(key);

            config.set("recipes." + name, null);
            saveConfig();

            player.sendMessage(ChatColor.GREEN + "Recipe deleted: " + name);
        }

        private void sendHelpMessage(Player player) {
            player.sendMessage(ChatColor.GOLD + "===== RecipeCreateX Commands =====");
            player.sendMessage(ChatColor.YELLOW + "/recipecreate" + ChatColor.WHITE + " - Open the main GUI");
            player.sendMessage(ChatColor.YELLOW + "/recipecreate shaped" + ChatColor.WHITE + " - Create a shaped recipe");
            player.sendMessage(ChatColor.YELLOW + "/recipecreate shapeless" + ChatColor.WHITE + " - Create a shapeless recipe");
            player.sendMessage(ChatColor.YELLOW + "/recipecreate list" + ChatColor.WHITE + " - List all custom recipes");
            player.sendMessage(ChatColor.YELLOW + "/recipecreate delete <name>" + ChatColor.WHITE + " - Delete a custom recipe");
        }
    }
}
