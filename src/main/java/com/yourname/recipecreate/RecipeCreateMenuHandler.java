/*
 * Handles clicks in the three titled menus and the chat line after a save, keeping progress in a
 * per-player RecipeSession held by the plugin. In an editor the player first clicks a grid or
 * result slot, then an item in their own inventory, which is copied into that slot. A save click
 * turns on name input mode and closes the menu. The next chat line becomes the name, and
 * createRecipe then builds the shape and ingredient map, registers the recipe and saves it.
 */
package com.yourname.recipecreate;

import static com.yourname.recipecreate.RecipeCreateGUI.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;

import com.yourname.recipecreate.RecipeCreateX.RecipeSession;
import com.yourname.recipecreate.RecipeCreateX.RecipeType;

/**
 * Handles clicks in the recipe menus and the chat line that names a new recipe.
 */
public class RecipeCreateMenuHandler implements Listener {

    private final RecipeCreateX plugin;

    public RecipeCreateMenuHandler(RecipeCreateX plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        String title = event.getView().getTitle();
        if (!title.equals(MAIN_TITLE) && !title.equals(SHAPED_TITLE) && !title.equals(SHAPELESS_TITLE)) {
            return;
        }

        // The menus hold buttons and previews, so no click moves an item.
        event.setCancelled(true);
        Player player = (Player) event.getWhoClicked();
        int slot = event.getRawSlot();
        ItemStack clicked = event.getCurrentItem();
        // The main menu does not need a session, but the editor branches below use it unchecked,
        // so an editor menu must only be open while the player has a session.
        RecipeSession session = plugin.getRecipeSessions().get(player.getUniqueId());

        if (title.equals(MAIN_TITLE)) {
            if (slot == SHAPED_BUTTON || slot == SHAPELESS_BUTTON) {
                String type = slot == SHAPED_BUTTON ? "shaped" : "shapeless";
                // The command runs as a scheduled task, as closeInventory does below, so the menu
                // changes after this click event has finished.
                Bukkit.getScheduler().runTask(plugin, () -> player.performCommand("recipecreate " + type));
            }
        } else if (slot == SAVE_SLOT && session.getResultItem() == null) {
            player.sendMessage(ChatColor.RED + "Set a result item before saving.");
        } else if (slot == SAVE_SLOT) {
            session.setNameInputMode(true);
            Bukkit.getScheduler().runTask(plugin, player::closeInventory);
            player.sendMessage(ChatColor.GREEN + "Type a name for the recipe in chat.");
        } else if (slot == RESULT_SLOT || Arrays.stream(GRID_SLOTS).anyMatch(s -> s == slot)) {
            session.setCurrentSlotIndex(slot);
        } else if (slot < event.getInventory().getSize() || clicked == null || clicked.getType() == Material.AIR) {
            return;
        } else if (session.getCurrentSlotIndex() == -1) {
            player.sendMessage(ChatColor.RED + "Click a grid slot or the result slot first.");
        } else {
            // The clone goes into the session and the preview slot. The target slot stays
            // selected, so a later item click replaces it.
            ItemStack copy = clicked.clone();
            if (session.getCurrentSlotIndex() == RESULT_SLOT) {
                session.setResultItem(copy);
            } else {
                session.setIngredientItem(session.getCurrentSlotIndex(), copy);
            }
            event.getInventory().setItem(session.getCurrentSlotIndex(), copy);
        }
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        RecipeSession session = plugin.getRecipeSessions().get(player.getUniqueId());
        if (session == null || !session.isNameInputMode()) {
            return;
        }

        // Cancelling keeps the name out of public chat. This event may run off the main thread, so
        // only session fields are set here, and the recipe is built in a task on the main thread.
        event.setCancelled(true);
        session.setName(event.getMessage());
        session.setNameInputMode(false);
        Bukkit.getScheduler().runTask(plugin, () -> createRecipe(player, session));
    }

    // Each filled grid cell gets its own letter and an empty one a space, so the shape keeps the grid.
    private void createRecipe(Player player, RecipeSession session) {
        Map<Character, Material> ingredients = new HashMap<>();
        String[] shape = {"", "", ""};
        for (int i = 0; i < 9; i++) {
            ItemStack item = session.getIngredientItems().get(GRID_SLOTS[i]);
            // Each grid cell adds one character to row i / 3. With a diamond in slot 1 (i = 0) and
            // a stick in slot 21 (i = 8), the rows are "A  ", "   " and "  I", and the map is
            // {A=DIAMOND, I=STICK}. An empty grid gives three rows of spaces.
            shape[i / 3] += item == null ? ' ' : (char) ('A' + i);
            if (item != null) {
                // Only the material is kept, so the stack's amount is dropped.
                ingredients.put((char) ('A' + i), item.getType());
            }
        }

        try {
            // Registered first, so a recipe the server refuses is never saved.
            if (session.getType() == RecipeType.SHAPED) {
                plugin.registerShapedRecipe(session.getName(), session.getResultItem(), ingredients, shape);
            } else {
                plugin.registerShapelessRecipe(session.getName(), session.getResultItem(), ingredients);
            }
            plugin.saveRecipe(session.getName(), session.getType(), session.getResultItem(), ingredients, shape);
            player.sendMessage(ChatColor.GREEN + "Recipe saved: " + session.getName());
        } catch (IllegalArgumentException e) {
            player.sendMessage(ChatColor.RED + "Could not create recipe: " + e.getMessage());
        }
    }
}
