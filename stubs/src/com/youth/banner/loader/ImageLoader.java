// Stand-in for the youth Banner library (com.youth.banner), which no registry serves here:
// the image loader a Banner uses to show each of its images.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Shows one banner image (a URL, resource id, ... as given to Banner.setImages) in imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
