// Stand-in for the Facebook SDK's sign-in result: the access token and the account's profile.
package com.facebook.login;

public class LoginResult {
    public final String token;
    public final String firstName;
    public final String lastName;
    public final String email;
    public final String pictureUrl;

    public LoginResult(String token, String firstName, String lastName, String email, String pictureUrl) {
        this.token = token;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.pictureUrl = pictureUrl;
    }
}
