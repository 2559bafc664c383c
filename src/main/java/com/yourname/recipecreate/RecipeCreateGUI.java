/*
 * Builds the plugin's 27-slot chest menus and opens them for the player: a main menu with two type
 * buttons, and an editor that opens empty except for a save button in its last slot, 26. The click
 * handler tells menus apart only by these titles and reads clicks by these slot numbers, so
 * changing a title or slot here changes how clicks are routed.
 */
package com.yourname.recipecreate;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Builds the chest menus. RecipeCreateMenuHandler tells them apart by their titles.
 */
public class RecipeCreateGUI {

    public static final String MAIN_TITLE = "RecipeCreateX";
    public static final String SHAPED_TITLE = "Shaped Recipe";
    public static final String SHAPELESS_TITLE = "Shapeless Recipe";
    public static final int SHAPED_BUTTON = 11;
    public static final int SHAPELESS_BUTTON = 15;
    // The 3x3 ingredient grid, row by row from the top.
    public static final int[] GRID_SLOTS = {1, 2, 3, 10, 11, 12, 19, 20, 21};
    /**
     * RESULT_SLOT shares the number 15 with SHAPELESS_BUTTON; they never clash because the handler
     * checks the menu title before the slot.
     */
    public static final int RESULT_SLOT = 15;
    public static final int SAVE_SLOT = 26;

    public static void openMainMenu(Player player) {
        Inventory menu = Bukkit.createInventory(null, 27, MAIN_TITLE);
        menu.setItem(SHAPED_BUTTON, new ItemStack(Material.CRAFTING_TABLE));
        menu.setItem(SHAPELESS_BUTTON, new ItemStack(Material.CHEST));
        player.openInventory(menu);
    }

    public static void openShapedRecipeMenu(Player player) {
        openEditor(player, SHAPED_TITLE);
    }

    public static void openShapelessRecipeMenu(Player player) {
        openEditor(player, SHAPELESS_TITLE);
    }

    private static void openEditor(Player player, String title) {
        Inventory menu = Bukkit.createInventory(null, 27, title);
        menu.setItem(SAVE_SLOT, new ItemStack(Material.LIME_WOOL));
        player.openInventory(menu);
    }
}
