/*
 * The confirmation popups JuxtaPopup can build, each mapped to its own string array.
 */
package social.juxta.juxtasocial.JuxtaSubclasses;

public enum JuxtaPopupType {
    LOGOUT, DELETE_ACCOUNT, WITHDRAW_ACTIVITY, PUBLIC_ACTIVITY, DELETE_ACTIVITY, CLOSE_ACTIVITY
}
