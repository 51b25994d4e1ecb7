package com.ellenia.direto.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.ObjectsCompat;

import com.ellenia.direto.model.io.UserModel;

import io.realm.Realm;

/**
 * A customer account as the server sends it. document is the CPF; birthday is "dd/MM/yyyy".
 */
public class User implements Parcelable {

    private String id;
    private String name;
    private String email;
    private String phone;
    private String document;
    private String birthday;

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            User user = new User();
            user.id = in.readString();
            user.name = in.readString();
            user.email = in.readString();
            user.phone = in.readString();
            user.document = in.readString();
            user.birthday = in.readString();
            return user;
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getDocument() {
        return document;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * The account as a user to store; the caller sets its token and saves it in the realm.
     */
    public UserModel toUserModel(Realm realm) {
        UserModel model = new UserModel();
        model.setServerId(id != null ? Long.valueOf(id) : null);
        model.realmSet$name(name);
        model.realmSet$email(email);
        return model;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(email);
        parcel.writeString(phone);
        parcel.writeString(document);
        parcel.writeString(birthday);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof User)) {
            return false;
        }
        User that = (User) o;
        return ObjectsCompat.equals(id, that.id)
                && ObjectsCompat.equals(name, that.name)
                && ObjectsCompat.equals(email, that.email)
                && ObjectsCompat.equals(phone, that.phone)
                && ObjectsCompat.equals(document, that.document)
                && ObjectsCompat.equals(birthday, that.birthday);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(id, name, email, phone, document, birthday);
    }
}
