package it.seltador.mobile.android.utente.app.http.dto.user;

import com.google.gson.annotations.SerializedName;

import it.seltador.mobile.android.common.http.dto.PaginatedData;
import it.seltador.mobile.android.common.model.User;

import java.util.List;

/**
 * Page of users: the JSON "list" array fills users, and the page data comes from PaginatedData.
 */
public class UsersData extends PaginatedData {
    @SerializedName("list")
    private List<User> users;

    public List<User> getUsers() {
        return users;
    }
}
