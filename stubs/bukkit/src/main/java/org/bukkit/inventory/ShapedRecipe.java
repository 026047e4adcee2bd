/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;

public class ShapedRecipe {
    private final ItemStack result;
    private String[] shape = new String[0];
    private final Map<Character, Material> ingredients = new LinkedHashMap<>();

    public ShapedRecipe(ItemStack result) {
        this.result = result.clone();
    }

    public ShapedRecipe shape(String... rows) {
        // Unchecked here; Bukkit rejects over 3 rows, and setIngredient keys absent from the
        // shape.
        shape = rows.clone();
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material material) {
        ingredients.put(key, material);
        return this;
    }

    public ItemStack getResult() {
        return result.clone();
    }

    @Override
    public String toString() {
        return result + " shape=" + Arrays.toString(shape) + " " + ingredients;
    }
}
