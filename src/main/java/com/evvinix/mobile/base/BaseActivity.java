/*
 * Base for the app's activities. onCreate calls initStateBar, inflates getLayoutId into the
 * content frame of activity_base, and sets up the title bar and keyboard tracking. It then calls
 * initView and initData, so subclasses can use the bar fields, imm and mContext from initView on.
 * The title bar starts hidden; setBarMode or setTitle shows it, and after setFullScreen(true)
 * setTitle no longer shows it. Progress dialog calls are posted to the UI thread, and the default
 * network callbacks dismiss the dialog.
 */
package com.evvinix.mobile.base;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.data.UrlConstants;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.net.NetUtils;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.ToastUtils;

import java.util.Map;

/**
 * 所有界面的基类：标题栏 + getLayoutId() 的内容，onCreate 中依次 initView、initData
 */
public abstract class BaseActivity extends AppCompatActivity implements NetResponseListener {

    /**
     * Each mode picks which title bar views setBarMode shows; the left button is shown in every
     * mode.
     */
    public enum BarMode {
        LEFT_ONLY, LEFT_TITLE, LEFT_TITLE_ADD, LEFT_TITLE_TEXT, LEFT_TITLE_DOUBLE, LEFT_SEARCH_ADD, LEFT_SEARCH_SEARCH
    }

    protected Context mContext;
    protected InputMethodManager imm;
    /** 软键盘是否弹出 */
    protected boolean isInputShow;
    protected ProgressDialog progressDialog;
    /**
     * While true, setTitle leaves the title bar hidden.
     */
    private boolean fullScreen;

    protected View layout_title_bar;
    protected ImageButton ib_bar_left;
    protected TextView txt_bar_title;
    protected ImageButton ib_bar_right;
    protected TextView txt_bar_right;
    protected TextView txt_bar_right2;
    protected EditText edit_bar_search;
    protected TextView txt_bar_search;

    /** 点击隐藏软键盘 */
    protected View.OnClickListener hideInputListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // imm is null until onCreate sets it.
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    };

    public abstract int getLayoutId();

    protected abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Called before any content view is set.
        initStateBar();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View root = LayoutInflater.from(this).inflate(R.layout.activity_base, null);
        FrameLayout container = (FrameLayout) root.findViewById(R.id.layout_base_content);
        // A layout id of 0 leaves the content frame empty.
        if (getLayoutId() != 0) {
            LayoutInflater.from(this).inflate(getLayoutId(), container, true);
        }
        setContentView(root);
        // Bar views are looked up after setContentView and before initView, so subclasses can
        // configure them in initView.
        initTitleBar();
        trackSoftInput(root);
        initView();
        initData();
    }

    /** 状态栏设置，子类可覆盖 */
    public void initStateBar() {
    }

    private void initTitleBar() {
        layout_title_bar = findViewById(R.id.layout_title_bar);
        ib_bar_left = (ImageButton) findViewById(R.id.ib_bar_left);
        txt_bar_title = (TextView) findViewById(R.id.txt_bar_title);
        ib_bar_right = (ImageButton) findViewById(R.id.ib_bar_right);
        txt_bar_right = (TextView) findViewById(R.id.txt_bar_right);
        txt_bar_right2 = (TextView) findViewById(R.id.txt_bar_right2);
        edit_bar_search = (EditText) findViewById(R.id.edit_bar_search);
        txt_bar_search = (TextView) findViewById(R.id.txt_bar_search);
        ib_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Applies the LEFT_TITLE child visibilities first and then hides the whole bar, so a later
        // setTitle alone shows a title-only bar.
        setBarMode(BarMode.LEFT_TITLE);
        // 标题栏在 setTitle/setBarMode 后才显示；不调用它们的界面用自己布局里的标题
        layout_title_bar.setVisibility(View.GONE);
    }

    private void trackSoftInput(final View root) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                int height = root.getRootView().getHeight();
                // The keyboard counts as shown when more than a quarter of the root height lies
                // below the visible frame: with height 1920 and rect.bottom 1100 the gap of 820
                // exceeds 480, so true; rect.bottom 1800 gives 120, so false.
                isInputShow = height - rect.bottom > height / 4;
            }
        });
    }

    public void setBarMode(BarMode mode) {
        // Always makes the bar and the left button visible, even after setFullScreen(true).
        layout_title_bar.setVisibility(View.VISIBLE);
        ib_bar_left.setVisibility(View.VISIBLE);
        // For example, LEFT_SEARCH_SEARCH hides the title and shows the search field and the right
        // text, while LEFT_TITLE_DOUBLE shows the title and both right texts.
        boolean search = mode == BarMode.LEFT_SEARCH_ADD || mode == BarMode.LEFT_SEARCH_SEARCH;
        txt_bar_title.setVisibility(mode == BarMode.LEFT_ONLY || search ? View.GONE : View.VISIBLE);
        txt_bar_search.setVisibility(mode == BarMode.LEFT_SEARCH_ADD ? View.VISIBLE : View.GONE);
        edit_bar_search.setVisibility(mode == BarMode.LEFT_SEARCH_SEARCH ? View.VISIBLE : View.GONE);
        ib_bar_right.setVisibility(mode == BarMode.LEFT_TITLE_ADD || mode == BarMode.LEFT_SEARCH_ADD ? View.VISIBLE : View.GONE);
        txt_bar_right.setVisibility(mode == BarMode.LEFT_TITLE_TEXT || mode == BarMode.LEFT_TITLE_DOUBLE
                || mode == BarMode.LEFT_SEARCH_SEARCH ? View.VISIBLE : View.GONE);
        txt_bar_right2.setVisibility(mode == BarMode.LEFT_TITLE_DOUBLE ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        txt_bar_title.setText(title);
        if (!fullScreen) {
            layout_title_bar.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftIB(View.OnClickListener listener) {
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

    public void setRightTV2(String text, View.OnClickListener listener) {
        txt_bar_right2.setText(text);
        txt_bar_right2.setOnClickListener(listener);
    }

    public void setSearchEdit(String hint, TextView.OnEditorActionListener listener) {
        edit_bar_search.setHint(hint);
        edit_bar_search.setOnEditorActionListener(listener);
    }

    /** 全屏时不显示标题栏 */
    public void setFullScreen(boolean fullScreen) {
        // Passing false also shows the title bar, even on screens that never called setTitle or
        // setBarMode.
        this.fullScreen = fullScreen;
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            layout_title_bar.setVisibility(View.GONE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            layout_title_bar.setVisibility(View.VISIBLE);
        }
    }

    /** 隐藏状态栏和导航栏 */
    public void hide() {
        // IMMERSIVE_STICKY lets the bars reappear briefly on a swipe and then hide again; show()
        // clears all of these flags.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void show() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public void popIcon(View view) {
        // Scales the view up to 1.2 and back on both axes together over 300 ms.
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, 1f);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /** 服务器返回的相对路径补全为完整地址 */
    public String appendUrl(String url) {
        return fullUrl(url);
    }

    /**
     * Package-private and static so BaseFragment, in the same package, can reuse it.
     */
    static String fullUrl(String url) {
        // Null or empty input is returned as is, and anything starting with "http", including
        // https, is taken as already complete.
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            return url;
        }
        // A slash is added only when missing: "img/a.jpg" and "/img/a.jpg" both become BASE_UR
        // followed by "/img/a.jpg".
        return UrlConstants.BASE_UR + (url.startsWith("/") ? "" : "/") + url;
    }

    /** 布局里 android:onClick="clickCancel" 的返回按钮；子类可覆盖 */
    public void clickCancel(View view) {
        finish();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void sendNetRequest(String url, Map<String, String> params, NetResponseListener listener) {
        // The listener receives the result; pass this activity to use the default handlers below.
        NetUtils.sendRequest(this, url, params, listener);
    }

    public void showToast(String msg) {
        ToastUtils.shortToast(this, msg);
    }

    public void showToastInUI(String msg) {
        showToast(msg);
    }

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    public void showProgressDialog(final String msg) {
        // Posted to the UI thread so it can be called from network callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A finishing activity gets no dialog.
                if (isFinishing()) {
                    return;
                }
                // One dialog is reused, so a second call while it is showing only changes its
                // message.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(BaseActivity.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                progressDialog.setMessage(msg);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    public void showProgressDialogOnUi(String msg) {
        showProgressDialog(msg);
    }

    public void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onSuccessResponse(String response) {
        // The default handlers only dismiss the dialog; a subclass that overrides them needs to
        // call super or dismiss the dialog itself.
        dismissProgressDialog();
    }

    @Override
    public void onErrorResponse(String error, boolean isNetworkError) {
        dismissProgressDialog();
        LogUtil.e(error);
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog's window is not left attached after this activity is gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
