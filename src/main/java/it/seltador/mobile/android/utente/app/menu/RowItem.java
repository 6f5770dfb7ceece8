/*
 * Both fields are set once in the constructor and never change; MenuListViewAdapter compares the
 * icon id with -1.
 */
package it.seltador.mobile.android.utente.app.menu;

/**
 * One drawer entry: its title and its icon resource (-1 for none).
 */
public class RowItem {

    private String title;

    private int iconResId;

    public RowItem(String title, int iconResId) {
        this.title = title;
        this.iconResId = iconResId;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }
}
