/*
 * data is the UserLoyalty itself rather than a nested wrapper, and can be null.
 */
package com.ellenia.direto.model.wrapper;

import com.ellenia.direto.model.UserLoyalty;

/**
 * The reward a user has earned at a store.
 */
public class UserLoyaltyResponse extends GenericResponse {

    private UserLoyalty data;

    public UserLoyalty getData() {
        return data;
    }
}
