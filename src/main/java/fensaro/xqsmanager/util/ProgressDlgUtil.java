/*
 * Keeps at most one ProgressDialog in a static field. show creates it on first use and reuses it
 * until stop dismisses it and clears the field.
 */
package fensaro.xqsmanager.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 加载框工具类，同一时间只有一个加载框
 */
public class ProgressDlgUtil {
    private static ProgressDialog progressDlg = null;

    /**
     * 显示加载框，已显示时只更新提示文字
     *
     * @param msg
     * @param activity
     */
    public static void showProgressDlg(String msg, Activity activity) {
        // The activity argument is used only when creating the dialog. While a dialog exists,
        // later calls from another activity update that same dialog.
        if (progressDlg == null) {
            progressDlg = new ProgressDialog(activity);
            progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Taps outside the dialog do not dismiss it.
            progressDlg.setCanceledOnTouchOutside(false);
        }
        progressDlg.setMessage(msg);
        progressDlg.show();
    }

    /**
     * 关闭加载框
     */
    public static void stopProgressDlg() {
        if (progressDlg != null) {
            progressDlg.dismiss();
            // Clearing the field makes the next show build a fresh dialog for the activity passed
            // then.
            progressDlg = null;
        }
    }
}
