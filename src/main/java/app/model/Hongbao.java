/*
 * Plain holder of the red-packet total as a string, a usable flag and the item list.
 */
package app.model;

import java.util.ArrayList;

import paymodel.HongbaoItem;

/** The red packets usable for the order. */
public class Hongbao {
    public String hongbaoAmount;
    public boolean useable;
    public ArrayList<HongbaoItem> hongbaos;
}
