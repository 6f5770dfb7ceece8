/*
 * Holds the name of the app's C2D_MESSAGE permission as a string constant.
 */
package it.seltador.mobile.android.utente;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "it.seltador.mobile.android.app4fun.permission.C2D_MESSAGE";
	}
}
