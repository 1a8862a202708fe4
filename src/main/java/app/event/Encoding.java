/*
 * Value type wrapping a non-null encoding name. Two instances are equal when their names are
 * equal, and hashCode XORs the name's hash with a fixed constant, so equal objects hash equal.
 */
package app.event;

import app.listener3.PathUtils;

/**
 * The name of an encoding.
 */
public final class Encoding {
    public final String name;

    public Encoding(String name) {
        // Rejecting null here lets equals and hashCode dereference name without checks.
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Encoding)) {
            return false;
        }
        return this.name.equals(((Encoding) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode() ^ 0xf4243;
    }

    @Override
    public String toString() {
        return PathUtils.concat(new StringBuilder("Encoding{name=\""), name, "\"}");
    }
}
