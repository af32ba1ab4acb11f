/*
 * Maps an offering category id to fixed size values and places an item of that category on screen.
 * getBoxSize_w and getBoxSize_h give a box width and height per category, getBoxSize gives a
 * separate per-category size, and getBoxSize_x and getBoxSize_y turn width and height into pixel
 * offsets from the screen size reported by ICDisplayUtils. Ids not in a table, null included, fall
 * to its last branch.
 */
package com.evvinix.mobile.module.worship;

import android.app.Activity;

import com.evvinix.mobile.utils.ICDisplayUtils;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.UIUtils;

public class BoxSizeUtils {

    /**
     * Width per category: 20, 23 and 32 get 80, ids 9 and 10 get 30 and 25, and any unlisted id
     * gets 40.
     */
    public static int getBoxSize_w(String category_id){
        int w = 50;
        if ("19".equals(category_id))
            w = 50;
        else if ("20".equals(category_id))
            w = 80;
        else if ("21".equals(category_id))
            w = 50;
        else if ("22".equals(category_id))
            w = 50;
        else if ("23".equals(category_id))
            w = 80;
        else if ("24".equals(category_id))
            w = 40;
        else if ("25".equals(category_id))
            w = 40;
        else if ("26".equals(category_id))
            w = 40;
        else if ("30".equals(category_id))
            w = 40;
        else if ("31".equals(category_id))
            w = 40;
        else if ("32".equals(category_id))
            w = 80;
        else if ("9".equals(category_id))
            w = 30;
        else if ("10".equals(category_id))
            w = 25;
        else
            w = 40;

        return w;
    }

    /**
     * Height counterpart of getBoxSize_w: 20 and 23 get 120, 32 gets 130, and unlisted ids get 40.
     */
    public static int getBoxSize_h(String category_id){
        int h = 50;
        if ("19".equals(category_id))
            h = 50;
        else if ("20".equals(category_id))
            h = 120;
        else if ("21".equals(category_id))
            h = 50;
        else if ("22".equals(category_id))
            h = 50;
        else if ("23".equals(category_id))
            h = 120;
        else if ("24".equals(category_id))
            h = 50;
        else if ("25".equals(category_id))
            h = 50;
        else if ("26".equals(category_id))
            h = 50;
        else if ("30".equals(category_id))
            h = 50;
        else if ("31".equals(category_id))
            h = 50;
        else if ("32".equals(category_id))
            h = 130;
        else if ("9".equals(category_id))
            h = 30;
        else if ("10".equals(category_id))
            h = 25;
        else
            h = 40;

        return h;
    }

    /**
     * 根据分类获取物品的显示尺寸
     *
     * @param category_id
     * @return
     */
    public static int getBoxSize(String category_id){
        // Independent of the two tables above, with its own fallback of 30; ids 9 and 10 are not
        // listed, so they also get 30.
        int w = 50;
        if ("19".equals(category_id))
            w = 50;
        else if ("20".equals(category_id))
            w = 130;
        else if ("21".equals(category_id))
            w = 50;
        else if ("22".equals(category_id))
            w = 70;
        else if ("23".equals(category_id))
            w = 160;
        else if ("24".equals(category_id))
            w = 70;
        else if ("25".equals(category_id))
            w = 60;
        else if ("26".equals(category_id))
            w = 60;
        else if ("30".equals(category_id))
            w = 70;
        else if ("31".equals(category_id))
            w = 60;
        else if ("32".equals(category_id))
            w = 120;

        else
            w = 30;

        return w;
    }

    /**
     * Splits the free width, screen width minus box width, by category and centres by default. On
     * a 1080-pixel screen category 20 (width 80) gives (1080-80)/4 = 250, and category 23 gives
     * 1000*3/4 = 750.
     */
    public static int getBoxSize_x(String category_id, Activity activity){
        int boxSize_x = 0;
        if ("20".equals(category_id))
            boxSize_x = (ICDisplayUtils.getWidth(activity)-getBoxSize_w(category_id))/4;
        else if ("23".equals(category_id))
            boxSize_x = (ICDisplayUtils.getWidth(activity)-getBoxSize_w(category_id))*3/4;
        else if ("32".equals(category_id))
            boxSize_x = (ICDisplayUtils.getWidth(activity)-getBoxSize_w(category_id))*1/5;
        else
            boxSize_x = (ICDisplayUtils.getWidth(activity)-getBoxSize_w(category_id))/2;
        return boxSize_x;
    }

    public static int getBoxSize_y(String category_id, Activity activity){
        int boxSize_y = 0;
        int height_screen = ICDisplayUtils.getHeight(activity);
        LogUtil.d("屏幕高--->>"+height_screen+"物体相对750的h--->>"
                +getBoxSize_h(category_id)+"物体在这个屏幕的h--->>"+getBoxSize_h(category_id)*height_screen/840);

        // Heights scale by screen height over 840, with integer division left to right. With
        // H=1920, category 32 gives 768 - 130*1920/840 (297) = 471. Category 19 gives 50*1920/840
        // = 114, doubled to 228, so if dp2px(50) is 150 the result is 1920-150-228 = 1542.
        if ("32".equals(category_id))
            boxSize_y = 300*height_screen/750-getBoxSize_h(category_id)*height_screen/840;
        else
            boxSize_y = height_screen- UIUtils.dp2px(activity, 50)-getBoxSize_h(category_id)*height_screen/840*2;

        return boxSize_y;
    }

}
