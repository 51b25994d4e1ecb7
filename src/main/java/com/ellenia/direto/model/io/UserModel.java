package com.ellenia.direto.model.io;

import com.ellenia.direto.base.AppPreferences;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.UserModelRealmProxyInterface;

public class UserModel extends RealmObject implements UserModelRealmProxyInterface {
    private Long serverId;

    /**
     * Stores the token in AppPreferences from this instance's own token, not from the returned
     * user.
     */
    public final UserModel saveToRealm(final Realm bgRealm) {
        bgRealm.b();
        final UserModel user = bgRealm.b(this);
        bgRealm.c();
        // Runs only after both Realm calls return, so hasToken and getToken, which read only
        // AppPreferences, see the token from here on.
        AppPreferences.getInstance().putString("token", f());
        return user;
    }

    public final void updateName(final Realm bgRealm, final String name) {
        bgRealm.b();
        a(name);
        bgRealm.c();
    }

    public static UserModel loadFromRealm(final Realm bgRealm) {
        return bgRealm.a(UserModel.class).d();
    }

    /**
     * An empty string counts as no token, and clearUser writes exactly that.
     */
    public static boolean hasToken() {
        return !AppPreferences.getInstance().getString("token", "").isEmpty();
    }

    public static String getToken() {
        return AppPreferences.getInstance().getString("token", "");
    }

    public static void clearUser(final Realm realm) {
        // Cleared before the Realm block, so hasToken is already false even if removing the Realm
        // data fails.
        AppPreferences.getInstance().putString("token", "");
        // Removes the stored user and its purchase history
        realm.a(r -> {
            r.b(UserModel.class);
            r.b(PurchaseHistoryModel.class);
        });
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    @Override
    public void a(String name) {
        this.name = name;
    }

    @Override
    public void b(String email) {
        this.email = email;
    }

    @Override
    public Long c() {
        return serverId;
    }

    @Override
    public void c(String token) {
        this.token = token;
    }

    @Override
    public String d() {
        return name;
    }

    @Override
    public String e() {
        return email;
    }

    @Override
    public String f() {
        return token;
    }

    private String name, email, token;

    public UserModel() {}
}
