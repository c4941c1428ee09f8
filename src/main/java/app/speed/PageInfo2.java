/*
 * Describes one page's speed config; its fields start as empty strings and lists rather than null.
 */
package app.speed;

import java.util.ArrayList;

public final class PageInfo2 {
    public String key = "";
    public String pageName = "";
    public ArrayList<String> apiNames = new ArrayList<>();
    public ArrayList<String> steps = new ArrayList<>();
}
