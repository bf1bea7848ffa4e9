/*
 * Immutable holder for a user's id, access token, name parts, email, picture and source string,
 * all fixed once at construction.
 */
package com.galmevo.bts.json.account;

public class UserThirdJson {
    public final String userId;
    public final String accessToken;
    public final String name;
    public final String firstName;
    public final String lastName;
    public final String email;
    public final String picture;
    public final String source;


    /**
     * Arguments are stored as given with no checks, so any may be null, and eight same-typed
     * strings passed in the wrong order would go unnoticed.
     */
    public UserThirdJson(String userId, String accessToken, String name, String firstName, String lastName, String email, String picture, String source) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.name = name;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.picture = picture;
        this.source = source;
    }
}
