package it.seltador.mobile.android.common.model.facility;

import java.io.Serializable;

/**
 * Regions sort by name (then id) and are equal when they have the same id.
 */
public class Region implements Serializable, Comparable<Region> {

    private Integer id;

    private String name;

    @Override
    public int compareTo(Region other) {
        int byName = String.valueOf(name).compareTo(String.valueOf(other.name));
        if (byName != 0) {
            return byName;
        }
        return Integer.compare(id != null ? id : 0, other.id != null ? other.id : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Region region = (Region) o;
        return id != null && id.equals(region.id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
