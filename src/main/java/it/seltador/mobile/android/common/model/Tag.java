package it.seltador.mobile.android.common.model;

import java.io.Serializable;

/**
 * A booking label. No member is read by the app.
 */
public class Tag implements Serializable {
}
