/*
 * Lets the user drag any child view of a relative layout with ViewDragHelper, keeping each child
 * inside the layout's bounds. When a child is released, the bean in imageList whose box_id equals
 * the child's tag gets the child's left and top as x and y, and is passed to OnMoveListener.
 * Children must therefore be tagged with their bean's box_id string for positions to be reported.
 */
package com.evvinix.mobile.module.worship.views;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evvinix.mobile.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于ViewDragHelper拖动布局
 */
public class VDHLayout extends RelativeLayout {

    private ViewDragHelper mDragHelper;
    /**
     * Matched beans are updated and reported only while onMoveListener is set; with no listener, a
     * release changes no bean.
     */
    public OnMoveListener onMoveListener;
    public List<DragImageBean> imageList = new ArrayList<DragImageBean>();

    public VDHLayout(Context context) {
        super(context);
        init();
    }

    public VDHLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VDHLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A sensitivity of 1.0 keeps the helper's default touch-slop threshold for starting a
        // drag.
        mDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragCallback());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_CANCEL:
                // Cancelling on down or cancel clears any drag left over from a previous gesture
                // before the helper decides whether to intercept.
                mDragHelper.cancel();
                break;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All events go to the helper, and returning true keeps the move and up events coming so
        // the drag can continue.
        mDragHelper.processTouchEvent(event);
        return true;
    }


    private class ViewDragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Returning true lets any child be captured and dragged.
            return true;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            LogUtil.i("left = " + left + ", dx = " + dx);
            // Left is held at least at 2, or at the left padding if that is larger, and at most at
            // the layout width minus the child width. Example: with width 1000, child 200 and no
            // padding, -5 becomes 2 and 900 becomes 800.
            if (left < 2) {
                left = Math.max(2, getPaddingLeft());
            } else if (getPaddingLeft() > left) {
                left = getPaddingLeft();
            } else if (getWidth() - child.getWidth() < left) {
                left = getWidth() - child.getWidth();
            }
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            LogUtil.i("top = " + top + ", dy = " + dy);
            // Top follows the same rule vertically: at least 2 or the top padding, and at most the
            // layout height minus the child height.
            if (top < 2) {
                top = Math.max(2, getPaddingTop());
            } else if (getPaddingTop() > top) {
                top = getPaddingTop();
            } else if (getHeight() - child.getHeight() < top) {
                top = getHeight() - child.getHeight();
            }
            return top;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            switch (state) {
                default:
                    // Every drag state goes straight to the default handling.
                    super.onViewDragStateChanged(state);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            LogUtil.e(changedView + " dx = " + dx + ", dy = " +dy);
            LogUtil.e(changedView + " top = " + top + ", left = " +left);
            super.onViewPositionChanged(changedView, left, top, dx, dy);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            LogUtil.e("releasedChild="+releasedChild);
            if(onMoveListener!=null){
                for(int i = 0;i<imageList.size();i++){
                    DragImageBean bean=imageList.get(i);

                    //通过唯一TAG来查找设置位置信息
                    if(bean.getBox_id().equals(releasedChild.getTag())){
                        bean.setX(releasedChild.getLeft());
                        bean.setY(releasedChild.getTop());
                        LogUtil.e(bean + " x = " + bean.getX() + ", y = " + bean.getY());
                        onMoveListener.onMove(bean);
                    }
                }
            }
            // The super call comes after the bean updates; it does not change the stored
            // positions.
            super.onViewReleased(releasedChild, xvel, yvel);
        }
    }

    public OnMoveListener getOnMoveListener() {
        return onMoveListener;
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }
    public interface OnMoveListener {
        void onMove(DragImageBean positon);
    }
}
