/*
 * getSelf builds a fresh User from the default shared preferences on every call, so a sign-in
 * written later is seen without recreating the manager.
 */
package com.sk.weichat.ui.base;

import android.content.Context;

import com.sk.weichat.bean.User;
import com.sk.weichat.util.PreferenceUtil;

/**
 * Gives the signed-in user, read from the preferences where sign-in left it; nobody signed in
 * gives a user with an empty id.
 */
public class CoreManager {
    private Context context;

    public CoreManager(Context context) {
        this.context = context;
    }

    public User getSelf() {
        return new User(PreferenceUtil.getString(context, "userId", ""),
                PreferenceUtil.getString(context, "nickName", ""));
    }
}
