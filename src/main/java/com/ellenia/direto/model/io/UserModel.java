/*
 * Persists one logged-in user in Realm and copies its token into AppPreferences under "token", so
 * token checks need no Realm access. saveToRealm writes the user and the token together, and
 * clearUser blanks the token and deletes the stored rows. The static readers take the first
 * UserModel found, treating the table as holding one user.
 */
package com.ellenia.direto.model.io;

import com.ellenia.direto.base.AppPreferences;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.UserModelRealmProxyInterface;

public class UserModel extends RealmObject implements UserModelRealmProxyInterface {
    private Long serverId;

    /**
     * Copies this object into Realm inside one transaction and returns the managed copy; the token
     * saved to preferences is read from this instance, not from the copy.
     */
    public final UserModel saveToRealm(final Realm bgRealm) {
        bgRealm.beginTransaction();
        final UserModel user = bgRealm.copyToRealm(this);
        bgRealm.commitTransaction();
        AppPreferences.getInstance().putString("token", realmGet$token());
        return user;
    }

    public final void updateName(final Realm bgRealm, final String name) {
        bgRealm.beginTransaction();
        realmSet$name(name);
        bgRealm.commitTransaction();
    }

    /**
     * Returns at once with a result that may not be loaded yet, so callers must check isLoaded or
     * add a change listener before reading fields.
     */
    public static UserModel loadFromRealm(final Realm bgRealm) {
        return bgRealm.where(UserModel.class).findFirstAsync();
    }

    public static boolean hasToken() {
        return !AppPreferences.getInstance().getString("token", "").isEmpty();
    }

    public static String getToken() {
        return AppPreferences.getInstance().getString("token", "");
    }

    /**
     * The stored user's server id, or "" when no user is stored.
     */
    public static String getCurrentUserId() {
        Realm realm = Realm.getDefaultInstance();
        UserModel user = realm.where(UserModel.class).findFirst();
        // The id is turned into a String before close, because Realm objects cannot be read after
        // their instance is closed.
        String id = user != null && user.realmGet$serverId() != null ? String.valueOf(user.realmGet$serverId()) : "";
        realm.close();
        return id;
    }

    public static void clearUser(final Realm realm) {
        AppPreferences.getInstance().putString("token", "");
        // Removes the stored user and its purchase history
        realm.executeTransaction(r -> {
            r.delete(UserModel.class);
            r.delete(PurchaseHistoryModel.class);
        });
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public Long realmGet$serverId() {
        return serverId;
    }

    @Override
    public void realmSet$token(String token) {
        this.token = token;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public String realmGet$token() {
        return token;
    }

    private String name, email, token;

    public String getName() {
        return realmGet$name();
    }

    public String getEmail() {
        return realmGet$email();
    }

    public void setToken(String token) {
        realmSet$token(token);
    }

    public UserModel() {}
}
