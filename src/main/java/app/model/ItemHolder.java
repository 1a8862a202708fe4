/*
 * Mutable pair of a label and an IntSize, both public and null until assigned.
 */
package app.model;

import app.geom.IntSize;

public final class ItemHolder {
    public String label;
    public IntSize item;
}
