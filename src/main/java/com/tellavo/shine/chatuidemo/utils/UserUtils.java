/*
 * Builds a contact's display data from a given name and avatar, then loads that avatar into an
 * ImageView with Picasso, showing a bundled default drawable as the placeholder.
 */
package com.tellavo.shine.chatuidemo.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.tellavo.shine.R;
import com.tellavo.shine.chatuidemo.domain.User;
import com.tellavo.shine.frame.BaseApplication;

public class UserUtils {

    /**
     * 根据usernameId获取联系人，不存在时新建，并设置昵称和头像
     */
    public static User getUserInfo(String usernameId, String username, String headPic) {
        // A User missing from the contact list is created here but not added to the list. Either
        // way, nick and avatar are overwritten with the given values.
        User user = BaseApplication.getInstance().getContactList().get(usernameId);
        if (user == null) {
            user = new User(username);
        }

        if (user != null) {
            // 使用username作为nick展示
            user.setNick(username);
            user.setAvatar(headPic);
        }
        return user;
    }

    /**
     * 设置用户头像
     */
    public static void setUserAvatar(Context context, String usernameId, String username,
            String heaPic, ImageView imageView) {
        User user = getUserInfo(usernameId, username, heaPic);
        if (user != null) {
            String image_url;
            // Picasso rejects an empty path, so an empty heaPic is replaced with the non-empty
            // string "img" before loading.
            if (heaPic.length() < 1) {
                image_url = "img";
            } else {
                image_url = heaPic;
            }
            Picasso.with(context).load(image_url).placeholder(R.drawable.shine_defult)
                    .into(imageView);

        } else {
            Picasso.with(context).load(R.drawable.shine_defult).into(imageView);
        }
    }

}
