/*
 * Province mapped from JSON, identified only by id. It also carries an app-side facility count
 * that lives only in memory.
 */
package it.seltador.mobile.android.common.model.facility;

import java.io.Serializable;

/**
 * Two provinces are equal when they have the same id.
 */
public class Province implements Serializable {

    private Integer id;

    private String name;

    private Region region;

    /**
     * Counted by the app (bookable facilities in the province); not sent by the server.
     */
    private transient int numFacility;

    public String getName() {
        return name;
    }

    public Region getRegion() {
        return region;
    }

    public int getNumFacility() {
        return numFacility;
    }

    /**
     * The count is transient, so Java serialization and Gson (by default) skip it. A deserialized
     * copy starts at 0.
     */
    public void setNumFacility(int numFacility) {
        this.numFacility = numFacility;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Province province = (Province) o;
        // With a null id a province equals only itself.
        return id != null && id.equals(province.id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0; this stays consistent with equals because those provinces equal
        // only themselves.
        return id != null ? id.hashCode() : 0;
    }
}
