/*
 * A customer read from JSON and moved between screens as a Parcel, in the fixed order id, name,
 * email, phone, document, birthday. toUserModel converts it to the locally stored UserModel but
 * copies only the server id, name and email.
 */
package com.ellenia.direto.model;

import android.os.Parcel;
import android.os.Parcelable;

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
            // The read order must match writeToParcel field for field.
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
     * An unsaved UserModel of this user; the caller sets the token and saves it to the realm.
     */
    public UserModel toUserModel(Realm realm) {
        UserModel userModel = new UserModel();
        // id must be decimal text: null or non-numeric values make Long.valueOf throw
        // NumberFormatException.
        userModel.setServerId(Long.valueOf(id));
        userModel.realmSet$name(name);
        userModel.realmSet$email(email);
        return userModel;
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
}
