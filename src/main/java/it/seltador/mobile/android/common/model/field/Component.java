/*
 * Empty serializable type used as the element of Field's components list.
 */
package it.seltador.mobile.android.common.model.field;

import java.io.Serializable;

public class Component implements Serializable {

}
