/*
 * Holds preset Glide RequestOptions as public static fields, so image loads across the app share
 * the same crop and fallback settings. Each preset sets a scaling mode, a placeholder shown while
 * loading and an error image shown when loading fails. Two presets differ: roundOptionHead has no
 * placeholder, and baseOptions adds no settings at all.
 */
package com.evvinix.mobile.utils.image;

import com.bumptech.glide.request.RequestOptions;
import com.evvinix.mobile.R;

public class GlideUtils {
    public static RequestOptions baseOptions = new RequestOptions();

    /**
     * Center-crops and uses the default avatar for both loading and failure.
     */
    public static RequestOptions roundOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.bg_default_avatar)
            .error(R.drawable.bg_default_avatar);

    //圆形头像
    public static RequestOptions roundOptionHead = new RequestOptions()
            .circleCrop()
            .error(R.mipmap.ic_launcher_round);
    /**
     * 用户头像
     */
    public static RequestOptions avatarOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.bg_default_avatar)
            .error(R.drawable.bg_default_avatar);

    /**
     * 透明
     */
    public static RequestOptions transparentOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.color.transparent)
            .error(R.color.transparent);

    /**
     * Has the same settings as avatarOptions: center crop, with the default avatar while loading
     * and on error.
     */
    public static RequestOptions roundAvatarOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.bg_default_avatar)
            .error(R.drawable.bg_default_avatar);

    /**
     * Uses the default photo drawable for loading and error, unlike the avatar presets.
     */
    public static RequestOptions photoOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.bg_default_photo)
            .centerCrop()
            .error(R.drawable.bg_default_photo);

    /**
     * 长方形背景图片
     */
    public static RequestOptions bgOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.bg_default_ground)
            .error(R.drawable.bg_default_ground);
    /**
     * 活动 长方形背景图片
     */
    public static RequestOptions bgOptionsEvent = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.bg_default_ground)
            .error(R.drawable.bg_default_ground);

    /**
     * 圆角长方形图片
     */
    public static RequestOptions roundRectOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.bg_default_event)
            .error(R.drawable.bg_default_event);


}
