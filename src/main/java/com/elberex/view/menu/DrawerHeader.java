/*
 * Gives the drawer's user row its title, which is read from the user storage on every call.
 */
package com.elberex.view.menu;

import com.elberex.core.data.user.User;
import com.elberex.core.data.user.UserStorage;
import com.elberex.screens.android.app.activity.container.Header;

/**
 * The drawer's first row: the signed-in user.
 */
public class DrawerHeader implements Header {

    private final UserStorage userStorage;

    public DrawerHeader(UserStorage userStorage) {
        this.userStorage = userStorage;
    }

    public String getTitle() {
        User user = userStorage.getUser();
        // The title is empty when no user is stored.
        return user == null ? "" : user.getLogin();
    }
}
