/*
 * One shared loader whose displayAvatar ignores the name and always sets the bundled default
 * avatar drawable on the given view.
 */
package com.sk.weichat.helper;

import android.widget.ImageView;

import com.sk.weichat.R;

/**
 * There is no avatar server: every avatar is the default placeholder.
 */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void displayAvatar(String name, ImageView imageView) {
        imageView.setImageResource(R.drawable.avatar_normal);
    }
}
