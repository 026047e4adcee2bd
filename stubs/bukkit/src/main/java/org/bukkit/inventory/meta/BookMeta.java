/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookMeta extends ItemMeta {
    private String title, author;
    private List<String> pages = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public boolean setTitle(String title) {
        // Every title is taken and true returned; Bukkit returns false for a title over its length
        // limit.
        this.title = title;
        return true;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void addPage(String... add) {
        pages.addAll(Arrays.asList(add));
    }

    public List<String> getPages() {
        return new ArrayList<>(pages);
    }

    @Override
    public BookMeta clone() {
        BookMeta copy = (BookMeta) super.clone();
        copy.pages = getPages();
        return copy;
    }

    @Override
    public String toString() {
        return super.toString() + (title == null ? "" : " title=\"" + title + "\"") + (author == null ? "" : " author=\"" + author + "\"")
                + " pages=" + pages.size();
    }
}
