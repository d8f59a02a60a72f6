// Stand-in for the Facebook SDK's LoginManager: signs in as the account a run has given it, else cancels.
package com.facebook.login;

import android.app.Activity;

import com.facebook.FacebookCallback;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private LoginResult account;

    public static LoginManager getInstance() {
        return instance;
    }

    public void setAccount(LoginResult account) {
        this.account = account;
    }

    public void logIn(Activity activity, FacebookCallback<LoginResult> callback) {
        if (account != null) {
            callback.onSuccess(account);
        } else {
            callback.onCancel();
        }
    }
}
