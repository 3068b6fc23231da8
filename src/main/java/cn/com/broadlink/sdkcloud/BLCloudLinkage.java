/*
 * Static entry point for cloud linkage rules, backed by one shared CloudLinkageImpl. init creates
 * that object on its first call and registers it as a login listener. Every call to init then
 * overwrites its app key, license and HTTP client. Each of the five operations forwards to the
 * matching CloudLinkageImpl method. Until init has run, they return null rather than a result
 * object, so callers must call init first and handle null.
 */
package cn.com.broadlink.sdkcloud;

import cn.com.broadlink.base.BLAccount;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdkcloud.Result.BLCloudLinkageDataResult;
import cn.com.broadlink.sdkcloud.Result.BLLinkageInfoResult;

import org.json.JSONObject;

/**
 * 联动策略分类
 */
public final class BLCloudLinkage {
    
    /** 实现联动控制业务方法 */
    private static CloudLinkageImpl mCloudLinkageImpl;

    private BLCloudLinkage() {
    }

    /**
     * 联动控制网络管理类<br>
     * 用License与APPKey初始化，init方法里面参数的初始化是全局的配置。
     *
     * @param license  授权License
     * @param appKey   APPKey
     */
    public static void init(String license,String appKey) {
        // The null check means the impl is registered as a login listener only once; later init
        // calls just refresh its configuration.
        if (mCloudLinkageImpl == null) {
            mCloudLinkageImpl = new CloudLinkageImpl();
            BLAccount.addLoginListener(mCloudLinkageImpl);
        }
        mCloudLinkageImpl.appKey = appKey;
        mCloudLinkageImpl.license = license;
        mCloudLinkageImpl.apiClient = CloudHttpClient.getInstance();
        // The app key, not the license, is what gets written into the client's lid field.
        mCloudLinkageImpl.apiClient.lid = mCloudLinkageImpl.appKey;
    }

    /**
     * 创建网络联动接口
     *
     * @param ruleJson 联动的json数据
     * @param familyId 家庭Id
     * @return 云端返回回来的ruleId
     */
    public static BLLinkageInfoResult addCloudLinkage(JSONObject ruleJson,String familyId) {
        // A null return here means init was never called, which differs from the status codes the
        // impl reports for other failures.
        if (mCloudLinkageImpl != null) {
            return mCloudLinkageImpl.addLinkage(ruleJson,familyId);
        }
        return null;
    }

    /**
     * 删除网络联动接口
     *
     * @param ruleId 需要删除的联动ruleId
     * @param familyId 家庭id
     * @return 状态结果
     */
    public static BLBaseResult delCloudLinkage(String ruleId,String familyId) {
        if (mCloudLinkageImpl != null) {
            return mCloudLinkageImpl.delLinkage(ruleId,familyId);
        }
        return null;
    }

    /**
     * 查询云端联动信息
     *
     * @param familyId 家庭id
     * @return 联动数据对象
     */
    public static BLCloudLinkageDataResult queryCloudLinkageInfo(String familyId) {
        if (mCloudLinkageImpl != null) {
            return mCloudLinkageImpl.queryLinkage(familyId);
        }
        return null;
    }

    /**
     * APP 打开联动接口
     *
     * @param familyId 家庭id
     * @return 状态结果
     */
    public static BLBaseResult executeCloudLinkage(String familyId) {
        if (mCloudLinkageImpl != null) {
            return mCloudLinkageImpl.executeLinkage(familyId);
        }
        return null;
    }

    /**
     * APP 关闭联动接口
     *
     * @param familyId 家庭id
     * @return 状态结果
     */
    public static BLBaseResult stopCloudLinkage(String familyId) {
        if (mCloudLinkageImpl != null) {
            return mCloudLinkageImpl.stopLinkage(familyId);
        }
        return null;
    }

}
