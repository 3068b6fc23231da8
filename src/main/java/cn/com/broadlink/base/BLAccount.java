/*
 * Hands one login result to every registered listener in registration order. Nothing is stored, so
 * a listener added after a login never receives it.
 */
package cn.com.broadlink.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 账号登录信息分发。账号服务本身不在此模块内：调用者填好 BLLoginResult 后交给 {@link #login}。
 */
public final class BLAccount {
    /** 已注册的登录监听 */
    private static final List<BLAccountLoginListener> listeners = new CopyOnWriteArrayList<BLAccountLoginListener>();

    private BLAccount() {
    }

    /**
     * 注册登录监听
     *
     * @param listener 登录监听
     */
    public static void addLoginListener(BLAccountLoginListener listener) {
        listeners.add(listener);
    }

    /**
     * 把登录结果交给每个已注册的监听
     *
     * @param loginResult 账号服务返回的登录结果
     */
    public static void login(BLLoginResult loginResult) {
        // The copy-on-write list iterates over a snapshot, so a listener added during this loop is
        // only reached by the next login.
        for (BLAccountLoginListener listener : listeners) {
            listener.onLogin(loginResult);
        }
    }
}
