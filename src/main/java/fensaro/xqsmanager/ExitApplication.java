/*
 * Application object that exposes itself through a static instance, sets up the shared HTTP helper
 * once at process start, and keeps the activities registered through addActivity so that exit can
 * finish them all together.
 */
package fensaro.xqsmanager;

import android.app.Activity;
import android.app.Application;

import fensaro.xqsmanager.base.LoginResult;
import fensaro.xqsmanager.util.HttpUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口，记录打开的Activity以便一次退出
 */
public class ExitApplication extends Application {
    private static ExitApplication instance;
    /** 已打开的Activity */
    private List<Activity> activityList = new LinkedList<Activity>();
    /** 登录结果 */
    private LoginResult loginResult;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        // 网络请求类只在启动时初始化一次
        HttpUtils.getInstance().init(this);
    }

    public static ExitApplication getInstance() {
        return instance;
    }

    /**
     * 添加Activity
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 结束所有已添加的Activity
     */
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        // Cleared after finishing, so a later exit does not finish the same activities again.
        activityList.clear();
    }

    /**
     * 保存登录结果
     *
     * @param loginResult
     */
    public void SetLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }
}
