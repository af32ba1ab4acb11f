/*
 * Lets the user drag tagged child views inside a relative layout with ViewDragHelper and reports
 * their new positions. Each child's tag must be a Map holding "category_id" and "box_id". Vertical
 * movement depends on the category: children in category "32" may reach the top, while the rest
 * are held below a line taken from BaseWorshipActivity's screen and group heights. On release,
 * beans in imageList whose box_id matches the tag get the child's left and top and are passed to
 * OnMoveListener.
 */
package com.evvinix.mobile.module.worship.views;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evvinix.mobile.base.BaseWorshipActivity;
import com.evvinix.mobile.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用于ViewDragHelper拖动布局
 */
public class VDHRangeLayout extends RelativeLayout {

    private ViewDragHelper mDragHelper;
    public OnMoveListener onMoveListener;
    public List<DragImageBean> imageList = new ArrayList<DragImageBean>();
    /**
     * map_tag is overwritten from each dragged child's tag during clamping and release, so it only
     * reflects the child handled most recently.
     */
    Map<String, String> map_tag = new ArrayMap<>();

    public VDHRangeLayout(Context context) {
        super(context);
        init();
    }

    public VDHRangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VDHRangeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        switch (ev.getAction()) {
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
        // All events go to the helper, and returning true keeps the move and up events coming to
        // this layout.
        mDragHelper.processTouchEvent(event);
        return true;
    }


    private class ViewDragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Returning true lets any child be captured; the tag checks happen later, during
            // clamping.
            return true;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            LogUtil.i("left = " + left + ", dx = " + dx);
            // Left is held at least at 2, or at the left padding if that is larger, and at most at
            // the layout width minus the child width.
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
            // The cast assumes the tag is a Map of strings, so a child tagged with anything else
            // fails here during a drag.
            map_tag = (Map<String, String>) child.getTag();

            // Category "32" is allowed up to top 2, and in that case the method returns at once,
            // skipping the bottom clamp.
            if (map_tag.get("category_id").equals("32")) { //类别32可以放到顶部
                if (top < 2) {
                    top = 2;
                    return top;
                }
            } else {    //其他的限制在下方
                // Other categories are held at half of height_screen minus height_group. Example:
                // 1920 and 320 give a minimum top of 800, which is returned directly.
                if (top < (BaseWorshipActivity.height_screen - BaseWorshipActivity.height_group) / 2) {
                    top = (BaseWorshipActivity.height_screen - BaseWorshipActivity.height_group) / 2;
                    return top;
                }
            }
            // When neither floor applied, top is clamped between the top padding and the layout
            // height minus the child height.
            if (getPaddingTop() > top) {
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
            LogUtil.e(changedView + " dx = " + dx + ", dy = " + dy);
            LogUtil.e(changedView + " top = " + top + ", left = " + left);
            super.onViewPositionChanged(changedView, left, top, dx, dy);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            LogUtil.e("releasedChild=" + releasedChild);
            if (onMoveListener != null) {
                for (int i = 0; i < imageList.size(); i++) {
                    DragImageBean bean = imageList.get(i);

                    //通过唯一TAG来查找设置位置信息
                    map_tag = (Map<String, String>) releasedChild.getTag();
                    // The "box_id" entry of the child's map is compared with each bean's box_id,
                    // and a matching bean gets the child's final left and top before being
                    // reported.
                    String tag = map_tag.get("box_id");
                    if (bean.getBox_id().equals(tag)) {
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
