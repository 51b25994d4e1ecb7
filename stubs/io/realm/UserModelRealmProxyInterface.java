// Stand-in for Realm's generated UserModelRealmProxyInterface: an in-memory replacement, because Realm's native code can't run on a JVM.
package io.realm;

/**
 * Stands in for the accessor interface that Realm's annotation processor generates for
 * com.ellenia.direto.model.io.UserModel; only the accessors that model implements.
 */
public interface UserModelRealmProxyInterface {
    void realmSet$name(String name);
    void realmSet$email(String email);
    /**
     * No realmSet$serverId here, unlike the generated interface, which declares a setter for every
     * field.
     */
    Long realmGet$serverId();
    void realmSet$token(String token);
    String realmGet$name();
    String realmGet$email();
    String realmGet$token();
}
