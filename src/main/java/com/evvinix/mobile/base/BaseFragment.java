/*
 * Base for the app's fragments. onCreateView inflates fragment_base, puts the getLayoutResId
 * layout in its content frame and hides its title bar. It then calls initView and initData, so
 * these run again whenever the view is recreated. Subclasses must implement both network
 * callbacks, since sendNetRequest without a listener sends results to this fragment. Dialog,
 * full-screen and hide calls go to the host only when it is a BaseActivity; otherwise, or when
 * detached, they do nothing.
 */
package com.evvinix.mobile.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evvinix.mobile.MainActivity;
import com.evvinix.mobile.R;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.net.NetUtils;
import com.evvinix.mobile.utils.ToastUtils;

import java.util.Map;

/**
 * Fragment 基类：onCreateView 中加载布局（标题栏默认隐藏，setBarMode 后显示），然后 initView、initData
 */
public abstract class BaseFragment extends Fragment implements NetResponseListener {

    /**
     * Same names as BaseActivity.BarMode, but this bar has no search field and no second right
     * text.
     */
    public enum BarMode {
        LEFT_ONLY, LEFT_TITLE, LEFT_TITLE_ADD, LEFT_TITLE_TEXT, LEFT_TITLE_DOUBLE, LEFT_SEARCH_ADD, LEFT_SEARCH_SEARCH
    }

    protected Context mContext;
    protected View rootView;

    private View layout_title_bar;
    private ImageButton ib_bar_left;
    private TextView txt_bar_title;
    private ImageButton ib_bar_right;
    private TextView txt_bar_right;
    private TextView txt_bar_search;

    /** 打开/关闭侧滑菜单 */
    protected View.OnClickListener getLeftFragmentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainActivity.operateLeftMenu();
        }
    };

    protected abstract int getLayoutResId();

    protected void initView(View rootView) {
    }

    protected void initData() {
    }

    public abstract void onSuccessResponse(String response);

    public abstract void onErrorResponse(String error, boolean isNetworkError);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used by the toast, request and startActivity helpers below.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View frame = inflater.inflate(R.layout.fragment_base, container, false);
        FrameLayout content = (FrameLayout) frame.findViewById(R.id.layout_base_content);
        inflater.inflate(getLayoutResId(), content, true);
        layout_title_bar = frame.findViewById(R.id.layout_title_bar);
        ib_bar_left = (ImageButton) frame.findViewById(R.id.ib_bar_left);
        txt_bar_title = (TextView) frame.findViewById(R.id.txt_bar_title);
        ib_bar_right = (ImageButton) frame.findViewById(R.id.ib_bar_right);
        txt_bar_right = (TextView) frame.findViewById(R.id.txt_bar_right);
        txt_bar_search = (TextView) frame.findViewById(R.id.txt_bar_search);
        // Stays hidden until setBarMode is called; in this class setTitle alone does not show it.
        layout_title_bar.setVisibility(View.GONE);
        rootView = frame;
        // The bar fields are set before initView, so subclasses can call setBarMode and the
        // setters there.
        initView(rootView);
        initData();
        return rootView;
    }

    /** 被 Tab 选中时调用 */
    public void onFragmentShow() {
    }

    public void setBarMode(BarMode mode) {
        layout_title_bar.setVisibility(View.VISIBLE);
        // Both search modes show the same search text view, and txt_bar_right appears only for
        // LEFT_TITLE_TEXT and LEFT_TITLE_DOUBLE.
        boolean search = mode == BarMode.LEFT_SEARCH_ADD || mode == BarMode.LEFT_SEARCH_SEARCH;
        txt_bar_title.setVisibility(mode == BarMode.LEFT_ONLY || search ? View.GONE : View.VISIBLE);
        txt_bar_search.setVisibility(search ? View.VISIBLE : View.GONE);
        ib_bar_right.setVisibility(mode == BarMode.LEFT_TITLE_ADD || mode == BarMode.LEFT_SEARCH_ADD ? View.VISIBLE : View.GONE);
        txt_bar_right.setVisibility(mode == BarMode.LEFT_TITLE_TEXT || mode == BarMode.LEFT_TITLE_DOUBLE ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        txt_bar_title.setText(title);
    }

    public void setLeftIB(int resId, View.OnClickListener listener) {
        ib_bar_left.setImageResource(resId);
        ib_bar_left.setOnClickListener(listener);
    }

    public void setRightIB(int resId, View.OnClickListener listener) {
        ib_bar_right.setImageResource(resId);
        ib_bar_right.setOnClickListener(listener);
    }

    public void setRightTV(String text, View.OnClickListener listener) {
        txt_bar_right.setText(text);
        txt_bar_right.setOnClickListener(listener);
    }

    public void setSearchTV(View.OnClickListener listener) {
        txt_bar_search.setOnClickListener(listener);
    }

    public void setFullScreen(boolean fullScreen) {
        // getActivity() is null when detached, so the instanceof check fails and nothing happens.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setFullScreen(fullScreen);
        }
    }

    public void hide() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hide();
        }
    }

    public String appendUrl(String url) {
        return BaseActivity.fullUrl(url);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    public void sendNetRequest(String url, Map<String, String> params, NetResponseListener listener) {
        NetUtils.sendRequest(mContext, url, params, listener);
    }

    public void sendNetRequest(String url, Map<String, String> params) {
        // Results go to this fragment's own onSuccessResponse and onErrorResponse.
        sendNetRequest(url, params, this);
    }

    public void showToast(String msg) {
        ToastUtils.shortToast(mContext, msg);
    }

    public void showProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog();
        }
    }

    public void showProgressDialog(String msg) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog(msg);
        }
    }

    public void dismissProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }
}
