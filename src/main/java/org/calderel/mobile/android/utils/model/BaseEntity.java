/*
 * Serializable base entity with no fields and only a no-argument constructor.
 */
package org.calderel.mobile.android.utils.model;

import java.io.Serializable;

public class BaseEntity implements Serializable {

    public BaseEntity() {

    }
}
