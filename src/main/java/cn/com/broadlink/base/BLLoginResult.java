/*
 * Carries the user id and login session handed to BLAccount.login. It keeps the inherited
 * writeToParcel, so a Parcel receives only status and msg, not these two fields.
 */
package cn.com.broadlink.base;

/**
 * 登录结果，由账号服务返回的用户 id 与登录会话填充
 */
public class BLLoginResult extends BLBaseResult {
    /** 用户 id */
    private String userid;
    /** 登录会话 */
    private String loginsession;

    public String getUserid() {
        return this.userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getLoginsession() {
        return this.loginsession;
    }

    public void setLoginsession(String loginsession) {
        this.loginsession = loginsession;
    }
}
