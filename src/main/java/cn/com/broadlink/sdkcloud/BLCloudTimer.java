package cn.com.broadlink.sdkcloud;

import cn.com.broadlink.base.BLAccount;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdkcloud.Result.BLCloudTimerResult;
import cn.com.broadlink.sdkcloud.Result.BLCouldTimerQueryResult;

import org.json.JSONObject;

/**
 * 云端定时任务分类
 */
public final class BLCloudTimer {

    /** 云定时控制类 */
    private static CloudTimerManager mCloudTimerImpl;

    /**
     * Not instantiable; all state is held in the static mCloudTimerImpl.
     */
    private BLCloudTimer() {
    }

    /**
     * 网络接口请求实例获取<br>
     * init方法里面参数的初始化是全局的配置。<br>
     *
     * @param license  授权License
     * @param lid  lid
     */
    public static void init(String license,String lid) {
        // A repeated init keeps the same manager and only replaces lid, license and the client.
        if (mCloudTimerImpl == null) {
            mCloudTimerImpl = new CloudTimerManager();
            BLAccount.addLoginListener(mCloudTimerImpl);
        }
        mCloudTimerImpl.lid = lid;
        mCloudTimerImpl.license = license;
        mCloudTimerImpl.httpClient = CloudHttpClient.getInstance();
        // If getInstance returns one shared client, this overwrites any lid set by BLCloudLinkage
        // or BLCloudScene.
        mCloudTimerImpl.httpClient.lid = mCloudTimerImpl.lid;
    }

    /**
     * 添加定时
     *
     * @param timerInfo 定时数据
     * @param familyId 定时所属家庭
     * @return 返回定时的基础信息
     */
    public static BLCloudTimerResult addCloudTimer(JSONObject timerInfo,String familyId) {
        // Before init every method returns null rather than an error result.
        if (mCloudTimerImpl != null) {
            return mCloudTimerImpl.addCloudTimer(timerInfo,familyId);
        }
        return null;
    }

    /**
     * 删除云定时接口
     *
     * @param familyId 定时所属家庭
     * @param type  定时类型
     * @param timerId 定时id
     * @return 状态结果
     */
    public static BLBaseResult delCloudTimer(String familyId,int type,String timerId) {
        if (mCloudTimerImpl != null) {
            // type is passed on unchecked; no range is enforced here.
            return mCloudTimerImpl.deleteCloudTimer(timerId,type,familyId);
        }
        return null;
    }

    /**
     * 修改定时
     *
     * @param timerInfo  定时信息
     * @param familyid 定时所在家庭
     * @param timerId 定时id
     * @return 返回定时的基础信息
     */
    public static BLCloudTimerResult modifyCloudTimer(JSONObject timerInfo,String familyid,String timerId) {
        if (mCloudTimerImpl != null) {
            return mCloudTimerImpl.modifyCloudTimer(timerInfo,timerId,familyid);
        }
        return null;
    }


    /**
     * 查询场景定时id列表
     *
     * @param familyId  场景所在家庭
     * @param sceneId   场景id
     * @return  定时id列表结果
     */
    public static BLCouldTimerQueryResult querySceneCloudTimers(String familyId,String sceneId)  {
        if (mCloudTimerImpl != null) {
            return mCloudTimerImpl.querySceneTimers(sceneId,familyId);
        }
        return null;
    }

    /**
     * 查询单个设备云定时id列表,返回设备对应设备id的定时id列表
     * @param familyId  设备所在家庭
     * @param did   设备did
     * @param subid 子设备id
     * @return  定时id列表结果
     */
    public static BLCouldTimerQueryResult queryDeviceCloudTimer(String familyId,String did,String subid) {
        if (mCloudTimerImpl != null) {
            return mCloudTimerImpl.queryDeviceTimers(did,subid,familyId);
        }
        return null;
    }


}
