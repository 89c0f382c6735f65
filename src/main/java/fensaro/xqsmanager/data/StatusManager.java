/*
 * Holds the login state in one static volatile int, so a thread other than the one that sent the
 * request sees each update.
 */
package fensaro.xqsmanager.data;

/**
 * 状态管理：登录状态 1 等待应答，2 已应答，其他为失败
 */
public class StatusManager {
    /** 登录状态，由请求线程以外的线程轮询 */
    private static volatile int login_status = 0;

    public static int getLogin_status() {
        return login_status;
    }

    public static void setLogin_status(int login_status) {
        StatusManager.login_status = login_status;
    }
}
