/*
 * Drives the plugin end to end through StandInServer, checking the text that each console line
 * prints, including the menu dumps. Each start() builds a new server over the same temp folder, so
 * a config.yml written by an earlier start carries over, while registered recipes start empty. The
 * tests cover the default config, detection of a second plugin, recipes built by clicks and chat,
 * listing, deletion, reloading, stopping, input mistakes and refused commands.
 */
package com.yourname.recipecreate;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class RecipeCreateXTest {

    @TempDir
    File dir;
    StandInServer server;

    /**
     * An empty plugin that the first test loads as ItemMakerX by writing a plugin.yml that names
     * this class as main.
     */
    public static class ItemMakerX extends JavaPlugin {
    }

    String start(URL... otherPlugins) throws Exception {
        server = new StandInServer(dir, new URLClassLoader(otherPlugins, getClass().getClassLoader()));
        return server.run("");
    }

    String run(String lines) {
        String out = "";
        // Lines are split on ", ", so no single line may contain a comma followed by a space.
        for (String line : lines.split(", ")) {
            out += server.run(line);
        }
        return out;
    }

    File config() {
        return new File(dir, "plugins/RecipeCreateX/config.yml");
    }

    @Test
    void enableWritesDefaultConfigAndDetectsItemMakerX() throws Exception {
        start();
        assertEquals("recipes: {}\n", Files.readString(config().toPath()));
        Files.writeString(new File(dir, "plugin.yml").toPath(), "name: ItemMakerX\nmain: " + ItemMakerX.class.getName());
        assertTrue(start(dir.toURI().toURL()).contains("ItemMakerX detected! Integration enabled."));
    }

    @Test
    void menusBuildRecipesThatAreListedDeletedLoadedAndDisabled() throws Exception {
        start();
        assertEquals("No custom recipes found.\n", run("/recipecreate list"));
        // Given items come after the 27 menu slots, so raw slots 27, 28 and 29 hold the diamond,
        // the stick and the 3 bows. Blade gets a diamond in grid slot 1, a stick in slot 21 and
        // bows as the result. The shapeless save before any result is set must warn, and the last
        // Blade must be refused because that name exists.
        String out = run("give diamond, give stick, give bow 3, /recipecreate, click 11, click 1, click 27, click 21, click 28, "
                + "click 15, click 29, click 26, chat Blade, /recipecreate, click 15, click 26, click 2, click 27, click 11, click 28, "
                + "click 15, click 28, click 26, chat mix, /recipecreate shaped, click 15, click 27, click 1, click 28, click 26, chat Blade, recipes");
        assertTrue(out.contains("Recipe saved: Blade\n") && out.contains("exists: Blade") && out.contains("Set a result item before saving.\n") && !out.contains("<Steve>"));
        String blade = "recipecreatex:blade -> BOW x 3 shaped ['A  ', '   ', '  I'] {A=DIAMOND, I=STICK}\n";
        String saved = blade + "recipecreatex:mix -> STICK x 1 shapeless [DIAMOND, STICK]\n";
        assertTrue(out.endsWith(saved));
        // Adds an entry with an unknown type, so the next start must warn about it and still load
        // the two good recipes.
        Files.writeString(config().toPath(), "  bad: {type: NOPE}\n", StandardOpenOption.APPEND);
        assertTrue(start().contains("WARNING: Failed to load recipe: bad"));
        assertEquals(saved, run("recipes"));
        assertTrue(run("/recipecreate list").endsWith("\nBlade - SHAPED - BOW\nmix - SHAPELESS - STICK\nbad - NOPE - null\n"));
        assertEquals("Usage: /recipecreate delete <name>\nRecipe not found: nope\nRecipe deleted: mix\n",
                run("/recipecreate delete, /recipecreate delete nope, /recipecreate delete mix"));
        start();
        assertEquals(blade, run("recipes"));
        // The regex strips the bracketed log lines, so nothing else may print, and stopping must
        // leave no recipe registered.
        assertEquals("", run("stop, recipes").replaceAll("\\[.*\n", ""));
    }

    @Test
    void mistakesAreToldAndChangeNothing() throws Exception {
        start();
        assertTrue(run("give stone, /recipecreate shapeless, click 27").contains("Click a grid slot or the result slot first."));
        // A name with a space must fail key validation, so the test expects nothing to be saved.
        assertTrue(run("click 1, click 27, click 15, click 27, click 26, chat my stone").contains("Invalid key"));
        assertTrue(run("/recipecreate shaped, click 15, click 27, click 26, chat a").contains("Recipe has no pattern!"));
        assertEquals("recipes: {}\n", Files.readString(config().toPath()));
    }

    @Test
    void helpAndRefusals() throws Exception {
        start();
        assertTrue(run("/recipecreate help").contains("/recipecreate delete <name> - Delete a custom recipe"));
        assertEquals(run("/recipecreate help"), run("/recipecreate nonsense"));
        assertEquals("to console: This command can only be used by players.\n", run("recipecreate list"));
        assertEquals("You don't have permission to use this command.\n", run("deop, /recipecreate"));
    }
}
