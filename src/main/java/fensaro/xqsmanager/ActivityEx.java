/*
 * Base activity that screens extend for shared helpers: it keeps itself as mContext, shows short
 * toasts, owns one progress dialog, and starts other screens without finishing the current one.
 * The dialog is created lazily on the first show and reused afterwards, so showProgressDialog and
 * closeProgressDialog can be called in any order.
 */
package fensaro.xqsmanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * Activity基类
 */
public class ActivityEx extends FragmentActivity {
    /** 上下文 */
    protected Context mContext;
    /** 错误信息 */
    public String errMsg;
    /** 加载框 */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only after super.onCreate, so a subclass can read mContext in its own onCreate after
        // calling super, but not before.
        mContext = this;
    }

    /**
     * 显示提示信息
     *
     * @param msg
     */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示加载框
     *
     * @param resId 提示文字的资源id
     */
    public void showProgressDialog(int resId) {
        showProgressDialog(getString(resId));
    }

    /**
     * 显示加载框，已显示时只更新提示文字
     *
     * @param msg
     */
    public void showProgressDialog(String msg) {
        // Only one dialog exists per activity; showing it again while visible just replaces its
        // message.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    /**
     * 关闭加载框
     */
    public void closeProgressDialog() {
        // Does nothing when no dialog has been created yet or it is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 跳转到其他界面，当前界面保留
     *
     * @param from
     * @param cls
     */
    public void skipActivity(Activity from, Class<?> cls) {
        // The intent is built on and started from from, which need not be this activity.
        Intent intent = new Intent(from, cls);
        from.startActivity(intent);
    }
}
