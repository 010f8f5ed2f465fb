/*
 * Holds one encyclopedia entry from book.dat. There are no setters, so Gson fills the fields from
 * the JSON.
 */
package net.caltano.dragon.book;

/**
 * One entry of book.dat.
 */
public class Book {
    private String title;
    private String subtitle;
    private String info;
    private int level;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getInfo() {
        return info;
    }

    public int getLevel() {
        return level;
    }
}
