package com.evvinix.mobile.zxing.encode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.evvinix.mobile.utils.UIUtils;
import com.google.zxing.WriterException;

import java.util.concurrent.ExecutionException;

/**
 * 分享图片：用户头像 + 链接二维码，画在一张白底图片上（须在工作线程调用，头像同步下载）
 */
public class SharePictureCreator {

    public static Bitmap drawPiture(Context context, String headUrl, String url) throws ExecutionException, InterruptedException {
        int width = UIUtils.dp2px(context, 300);
        int head = UIUtils.dp2px(context, 64);
        int qr = UIUtils.dp2px(context, 220);
        int gap = UIUtils.dp2px(context, 16);
        Bitmap picture = Bitmap.createBitmap(width, gap * 3 + head + qr, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (headUrl != null && !headUrl.isEmpty()) {
            FutureTarget<Bitmap> target = Glide.with(context).asBitmap().load(headUrl).submit(head, head);
            try {
                Bitmap avatar = target.get();
                int left = (width - head) / 2;
                canvas.drawBitmap(avatar, null, new Rect(left, gap, left + head, gap + head), paint);
            } finally {
                Glide.with(context).clear(target);
            }
        }
        try {
            Bitmap code = CodeCreator.createQRCode(context, url, qr, qr);
            int left = (width - qr) / 2;
            int top = gap * 2 + head;
            canvas.drawBitmap(code, null, new Rect(left, top, left + qr, top + qr), paint);
        } catch (WriterException e) {
            throw new ExecutionException(e);
        }
        return picture;
    }
}
