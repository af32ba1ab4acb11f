/*
 * Draws a list of DragImageBean images onto a transparent surface and lets the user drag them by
 * touch. surfaceCreated starts a render thread whose run loop calls myDraw about every 200 ms.
 * myDraw clears the canvas and asks AsyncImageLoader for each bean's image, drawing it at the
 * bean's x and y. onTouchEvent picks the touched image on down, moves its coordinates on move, and
 * passes the bean to OnMoveListener on up, so the next frame shows the new position.
 */
package com.evvinix.mobile.module.worship.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evvinix.mobile.module.worship.image.AsyncImageLoader;
import com.evvinix.mobile.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DragImageSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	private int screenW, screenH;
	/**
	 * The render thread reads isPause on every pass, and volatile makes a change from another
	 * thread visible to it.
	 */
	public volatile boolean isPause = false;
	private Paint paint;

	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

	// 存放所要绘图的列表
	public List<DragImageBean> imageList = new ArrayList<DragImageBean>();
	/**
	 * cx and cy hold the latest touch point, truncated to whole pixels before they are stored.
	 */
	private float cx = 50, cy = 50;// 移动图标坐标
	/**
	 * isMoveIndex is the imageList index being dragged, or -1 when nothing is grabbed.
	 */
	private int isMoveIndex = -1;
	/**
	 * offsetX and offsetY are the distance from the image's corner to the finger, so the image
	 * does not jump to the touch point.
	 */
	private int offsetX = -1;
	private int offsetY = -1;

	// 声明一个画布
	private Canvas canvas = null;
	// 声明一条线程
	private Thread thread = null;
	// 用于控制SurfaceView
	private SurfaceHolder mSurfaceHolder = null;

	/**
	 * lock is only ever set to false here, at the end of each myDraw.
	 */
	public boolean lock = false;
	AsyncImageLoader loader;
	Context context;

	public DragImageSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaint();
		mSurfaceHolder = this.getHolder();
		mSurfaceHolder.addCallback(this);
		// Placing the surface on top and giving it a translucent format lets the cleared areas
		// show the views behind it.
		this.setZOrderOnTop(true);
		this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		// The loader caches images to files in the app cache directory, so asking for the same URL
		// again every frame can be served from cache.
		loader = new AsyncImageLoader(context.getApplicationContext());
		loader.setCache2File(true);
		loader.setCachedDir(this.context.getCacheDir().getAbsolutePath());
	}

	public OnMoveListener getOnMoveListener() {
		return onMoveListener;
	}

	public void setOnMoveListener(OnMoveListener onMoveListener) {
		this.onMoveListener = onMoveListener;
	}

	public OnMoveListener onMoveListener;

	public DragImageSurfaceView(Context context) {
		this(context, null);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
       
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The width and height are taken once, when the surface is created; onSizeChanged only
		// logs them.
		screenW = this.getWidth();
		screenH = this.getHeight();
 
		LogUtil.i("================screenW=====" + screenW);
		LogUtil.i("================screenH=====" + screenH);
		LogUtil.i("================getX=====" + this.getX());
		LogUtil.i("================getY=====" + this.getY());
 
		// A new render thread is created each time the surface is created, and surfaceDestroyed
		// drops it.
		thread = new Thread(this);
		if (!thread.isAlive()) {
			thread.start();
		}
	}
	
	 @Override
	    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	        super.onSizeChanged(w, h, oldw, oldh);
	        LogUtil.i("================w=====" + w);
			LogUtil.i("================h=====" + h); 
			LogUtil.i("================getX=====" + this.getX());
			LogUtil.i("================getY=====" + this.getY());
	    }

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// 销毁线程
		if (thread != null)
			try {
				// Interrupting wakes the thread from its sleep with InterruptedException, which
				// ends the run loop.
				thread.interrupt();
				thread = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	// 设置画笔属性
	private void initPaint() {
		LogUtil.i("================initPaint=====" + screenW);
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	public void run() {
		// Sleeps 200 ms, then draws one frame. Once isPause is true the loop exits and the thread
		// ends, and it does not restart when setPause(false) is called; only a new surfaceCreated
		// starts another thread.
		while (true) {
			try {
				Thread.sleep(200);
				if(isPause){
					break; 
				}
				myDraw();
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}

		}
	}

	// 执行绘制方法
	protected synchronized void myDraw() {
		// 获得Canvas对象
		canvas = mSurfaceHolder.lockCanvas();
		if (canvas != null) {
			// 清除画布
			 canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			// Images are drawn inside loader callbacks, so the canvas is captured in a final local
			// that the anonymous class can use.
			final Canvas frame = canvas;
			// open guards against late callbacks. Bitmaps delivered before open is cleared are
			// drawn into this frame, and any delivered after the canvas is posted are dropped.
			final boolean[] open = { true };
			for (int i = 0; i < imageList.size(); i++) {
				final int index =i;
				loader.downloadImage(imageList.get(i).getImageUrl(), true,
						new AsyncImageLoader.ImageCallback() {
							@Override
							public void onImageLoaded(Bitmap bitmap, String imageUrl) {
								synchronized (open) {
									if (bitmap != null && open[0]) {
										frame.drawBitmap(bitmap, imageList.get(index).getX(), imageList.get(index).getY(), paint);
									}
								}
							}
						});
			}
			synchronized (open) {
				open[0] = false;
			}
			// The canvas is posted with whatever images were drawn before open was cleared.
			lock = false;
			mSurfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	// 触屏事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// 按下
		case MotionEvent.ACTION_DOWN:
			// On down, the touch point is hit-tested against the images. Example: a touch at
			// (150,120) on an image at (100,100) gives an offset of (50,20).
			cx = (int) event.getX();
			cy = (int) event.getY();
			setIsMoveIndex(cx, cy);
			if (isMoveIndex >= 0) {
				offsetX = (int) (cx - imageList.get(isMoveIndex).getX());
				offsetY = (int) (cy - imageList.get(isMoveIndex).getY());
			}
			break;
		// 松开
		case MotionEvent.ACTION_UP:
			// The listener gets the moved bean only if an image was grabbed, and isMoveIndex is
			// then reset so the next gesture starts fresh.
			if (onMoveListener != null && isMoveIndex >= 0) {
				onMoveListener.onMove(imageList.get(isMoveIndex));
			}
			isMoveIndex = -1;
			break;
		// 拖动
		case MotionEvent.ACTION_MOVE:
			cx = (int) event.getX();
			cy = (int) event.getY();
			if (isMoveIndex >= 0) {
				// Continuing the example, moving to (300,200) places the image at (250,180). Only
				// the left and top edges are clamped, at 0.
				if (cx - offsetX > 0)
					imageList.get(isMoveIndex).setX(cx - offsetX);
				else
					imageList.get(isMoveIndex).setX(0);
				if (cy - offsetY > 0 )
					imageList.get(isMoveIndex).setY(cy - offsetY);
				else
					imageList.get(isMoveIndex).setY(0);
			}
			break;

		}
		// Returning true keeps the move and up events of the gesture coming to this view.
		return true;
	}

	/**
	 * 设置点中的是哪个图标
	 * 
	 * @param x
	 * @param y
	 */
	public void setIsMoveIndex(float x, float y) {
		// A touch with both coordinates at or below 0 is ignored. When nothing is hit, isMoveIndex
		// keeps the -1 that the last up left it with.
		if ( x <=0 &&  y <= 0) {
			 return;
		}
		for (int i = 0; i < imageList.size(); i++) {
			float imgX = imageList.get(i).getX();
			float imgY = imageList.get(i).getY();
			// Each image is treated as a fixed 200 by 200 box with exclusive edges, and the first
			// match in list order wins.
			if (x > imgX && x < imgX + 200 && y > imgY && y < imgY + 200) {
				isMoveIndex = i;
				break;
			}
		}
	}

	public interface OnMoveListener {
		void onMove(DragImageBean positon);
	}

}
