/*
 * City mapped from JSON with value-based identity. equals and hashCode use the same two fields,
 * name and province, so equal cities always hash alike. The province part delegates to Province,
 * whose equality and hash depend only on its id.
 */
package it.seltador.mobile.android.common.model.facility;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A city has no id: two cities are equal when they have the same name and province.
 */
public class City implements Serializable {

    private String name;

    @SerializedName("is_province_head")
    private boolean isProvinceHead;

    private Province province;

    public String getName() {
        return name;
    }

    public Province getProvince() {
        return province;
    }

    public boolean getIsProvinceHead() {
        return isProvinceHead;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        City city = (City) o;
        // Null-safe on both fields: two cities with null names and the same province are equal.
        return equal(name, city.name) && equal(province, city.province);
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination with 0 for null. For example, a null name with a null
        // province gives 0.
        return 31 * (name != null ? name.hashCode() : 0) + (province != null ? province.hashCode() : 0);
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
