package cn.com.broadlink.base;

/**
 * 账号登录监听
 */
public interface BLAccountLoginListener {
    /**
     * 登录成功后回调
     *
     * @param loginResult 登录结果
     */
    void onLogin(BLLoginResult loginResult);
}
