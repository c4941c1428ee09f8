/*
 * Wraps a list of chooser Promotion entries; the field starts null.
 */
package app.model;

import java.util.ArrayList;

/** The promotions offered for the order. */
public class Promotion {
    public ArrayList<app.chooser.Promotion> promotions;
}
