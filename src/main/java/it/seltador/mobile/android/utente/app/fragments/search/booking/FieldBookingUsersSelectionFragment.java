/*
 * Lets the user search for people to add to a field booking and returns the chosen list to the
 * calling activity. Typing at least three characters sends a search to the url given in the
 * arguments. The results arrive in onSuccess as UsersData and fill the upper list, with an
 * anonymous user placed first. Tapping a result moves it into the selected list and clears the
 * search, and a User passed to onSuccess is removed from that list. The save action hands the
 * selected list back under "selected_users", the same key under which an earlier selection is read
 * from the arguments.
 */
package it.seltador.mobile.android.utente.app.fragments.search.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.common.model.User;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.http.HttpManager;
import it.seltador.mobile.android.utente.app.http.dto.user.UsersData;
import it.seltador.mobile.android.utente.app.users.FieldBookingUserAdapter;

import java.util.ArrayList;
import java.util.List;

import org.calderel.mobile.android.utils.app.BaseActivity;
import org.calderel.mobile.android.utils.fragment.BaseFragment;

public class FieldBookingUsersSelectionFragment extends BaseFragment implements HttpNotification{

    @InjectView(R.id.fragment_address_search) protected SearchView searchView;
    @InjectView(R.id.users) protected ListView usersListView;
    @InjectView(R.id.selected_users) protected ListView selectedUsersListView;

    private FieldBookingUserAdapter userAdapter;
    private FieldBookingUserAdapter selectedUserAdapter;

    private List<User> users;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_field_booking_users_search, null);

        ButterKnife.inject(this, view);

        //Configuring listview to show search results
        userAdapter = new FieldBookingUserAdapter(getActivity(), new ArrayList<User>(), false);
        usersListView.setAdapter(userAdapter);

        //Configuring listview to show selected users
        selectedUserAdapter = new FieldBookingUserAdapter(getActivity(), new ArrayList<User>(), true, FieldBookingUsersSelectionFragment.this);
        ViewGroup header = (ViewGroup)inflater.inflate(R.layout.listview_header_2, null);
        TextView label = (TextView) header.findViewById(R.id.label);
        label.setText(getString(R.string.selected_fb_users));
        // On older platform versions ListView accepts header views only before setAdapter, so this
        // order has to stay.
        selectedUsersListView.addHeaderView(header);
        selectedUsersListView.setAdapter(selectedUserAdapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Set the text colors of the SearchView input field
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));

        //Retrieving url to contact server for users search
        final String url = (String) getArguments().getSerializable("url");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Shorter queries send nothing, e.g. "ma" is ignored and "mar" searches. The
                // selected list is hidden while results are shown, and returning false leaves the
                // SearchView's default handling in place.
                if(s.length() >= 3) {
                    selectedUsersListView.setVisibility(View.GONE);
                    HttpManager.users(getActivity(), FieldBookingUsersSelectionFragment.this, url, s);
                }
                return false;
            }
        });

        //Retrieving previously selected users
        ArrayList<User> alreadySelectedUsers = (ArrayList<User>) getArguments().getSerializable("selected_users");
        // A missing or empty argument leaves the selected list with the visibility the layout gave
        // it.
        if(alreadySelectedUsers != null && alreadySelectedUsers.size() > 0) {
            selectedUserAdapter.addAll(alreadySelectedUsers);
            selectedUsersListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        configActionbar();
    }

    /**
     * Configuring actionbar title, hiding logo and home navigation
     */
    private void configActionbar() {
        // Without this call the system never calls onCreateOptionsMenu, and the save action would
        // not appear.
        setHasOptionsMenu(true);
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(getString(R.string.add_field_booking_users));
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.save_field_booking_users, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        Intent intent = new Intent();

        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The intent sent back is empty, so a cancel carries no user list.
                baseActivity.setResult(FragmentActivity.RESULT_CANCELED, intent);
                baseActivity.finish();
                break;

            case R.id.save_action:
                closeKeyboard();
                // The key matches the one read from the arguments in onViewCreated, so the same
                // list can be passed in again to resume the selection.
                ArrayList<User> selectedUsers = selectedUserAdapter.getItems();
                intent.putExtra("selected_users", selectedUsers);
                baseActivity.setResult(FragmentActivity.RESULT_OK, intent);
                baseActivity.finish();
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onSuccess(Object data) {
        //occurs when user search success
        if(data instanceof UsersData) {
            UsersData usersData = (UsersData) data;

            users = usersData.getUsers();
            // Each search replaces the previous results instead of adding to them; the anonymous
            // user then goes in at position 0, ahead of the server's results.
            userAdapter.clear();
            userAdapter.addAll(users);

            //add selectable anonymous user
            userAdapter.addFirst(User.anonymousUser());

            usersListView.setVisibility(View.VISIBLE);
        }
        //occurs when a selected user is removed
        else if(data instanceof User) {
            selectedUserAdapter.remove((User)data);

            // Once the last selected user is gone, the list, header included, is hidden.
            if(selectedUserAdapter.isEmpty())
                selectedUsersListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFail(ErrorData errorData) {

    }

    protected void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // When no view has focus, a null token is passed.
        imm.hideSoftInputFromWindow((getActivity().getCurrentFocus() == null)? null : getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @OnItemClick(R.id.users)
    protected void onListItemSelected(int position) {
        // The results list has no header, so position 0 is the anonymous user added in onSuccess.
        User user = userAdapter.getItem(position);

        // The results are cleared before the duplicate check, so any tap empties the result list,
        // even a tap on a user who is already selected.
        userAdapter.clear();

        // The anonymous user may be added any number of times; any other user is added only if the
        // selected adapter's contains check finds no match.
        if(!user.getIsAnonymous() && selectedUserAdapter.contains(user)) {
            Toast.makeText(getActivity(), getString(R.string.field_booking_user_yet_present), Toast.LENGTH_LONG).show();
        }
        else {
            selectedUserAdapter.add(user);
        }

        selectedUsersListView.setVisibility(View.VISIBLE);
        // Clearing the query also fires onQueryTextChange with an empty string, which is under
        // three characters and sends no search; false means the empty query is not submitted.
        searchView.setQuery("", false);
        closeKeyboard();
    }
}
