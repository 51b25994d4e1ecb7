// Stand-in for Realm's RealmConfiguration: an in-memory replacement, because Realm's native code can't run on a JVM.
package io.realm;

import io.realm.rx.RealmObservableFactory;
import io.realm.rx.RxObservableFactory;

/** Only the Rx factory matters to the in-memory store; the other settings are accepted and ignored. */
public class RealmConfiguration {
    private final RxObservableFactory rxFactory;

    private RealmConfiguration(RxObservableFactory rxFactory) {
        this.rxFactory = rxFactory;
    }

    public RxObservableFactory getRxFactory() {
        return rxFactory;
    }

    public static class Builder {
        private RxObservableFactory rxFactory;

        public Builder() {
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder inMemory() {
            return this;
        }

        public Builder rxFactory(RxObservableFactory factory) {
            this.rxFactory = factory;
            return this;
        }

        public RealmConfiguration build() {
            // Always defaults to RealmObservableFactory, where Realm does so only when RxJava is
            // on the classpath.
            return new RealmConfiguration(rxFactory != null ? rxFactory : new RealmObservableFactory());
        }
    }
}
