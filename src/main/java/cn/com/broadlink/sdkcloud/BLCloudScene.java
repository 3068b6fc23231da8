package cn.com.broadlink.sdkcloud;

import cn.com.broadlink.base.BLAccount;
import cn.com.broadlink.sdkcloud.Result.BLSceneBaseResult;
import cn.com.broadlink.sdkcloud.Result.BLSceneControlResult;
import cn.com.broadlink.sdkcloud.Result.BLSceneDetailResult;
import cn.com.broadlink.sdkcloud.Result.BLSceneHistroyResult;

import java.util.List;

import org.json.JSONObject;

/**
 * 场景相关接口
 */
public final class BLCloudScene {
    /** 场景控制类 */
    private static SceneCloudManager mCloudSceneImpl;

    /**
     * Not instantiable; all state is held in the static mCloudSceneImpl.
     */
    private BLCloudScene() {
    }

    /**
     * 网络接口请求实例获取<br>
     * init方法里面参数的初始化是全局的配置。<br>
     * 
     * @param license  授权License
     * @param lid  lid
     */
    public static void init(String license,String lid) {
        // A repeated init reuses the existing manager and only overwrites lid, license and the
        // client.
        if (mCloudSceneImpl == null) {
            mCloudSceneImpl = new SceneCloudManager();
            BLAccount.addLoginListener(mCloudSceneImpl);
        }
        mCloudSceneImpl.lid = lid;
        mCloudSceneImpl.license = license;
        mCloudSceneImpl.httpClient = CloudHttpClient.getInstance();
        // The lid given here is written onto the client from getInstance. BLCloudLinkage and
        // BLCloudTimer do the same with their own values, so if the client is shared, the last
        // init wins.
        mCloudSceneImpl.httpClient.lid = mCloudSceneImpl.lid;
    }

    /**
     * 场景添加接口
     *
     * @param scene 场景基础信息
     * @param action 场景动作信息
     * @param condition 场景条件信息
     * @param familyId 场景所属家庭
     * @param groupId 场景所属分组
     * @return 添加场景的结果
     */
    public static BLSceneBaseResult addScene(JSONObject scene,JSONObject action,JSONObject condition,String familyId,String groupId) {
        // Before init this and every other method here returns null instead of an error result, so
        // callers must check for null.
        if (mCloudSceneImpl != null) {
            return mCloudSceneImpl.addScene(scene,action,condition,familyId,groupId);
        }
        return null;
    }

    /**
     * 删除场景
     *
     * @param familyid  家庭id
     * @param sceneid  场景id
     * @param fid 场景所在的分组ID
     * @return 删除场景的结果
     */
    public static BLSceneBaseResult delScene(String familyid,String sceneid,String fid) {
        if (mCloudSceneImpl != null) {
            return mCloudSceneImpl.deleteScene(sceneid,familyid,fid);
        }
        return null;
    }

    /**
     * 修改场景
     *
     * @param scene 场景信息
     * @param familyId 场景所属家庭
     * @param sceneId 场景id
     * @return 修改场景的结果
     */
    public static BLSceneBaseResult modifyScene(JSONObject scene,String familyId,String sceneId) {
        if (mCloudSceneImpl != null) {
            return mCloudSceneImpl.modifyScene(scene,familyId,sceneId);
        }
        return null;
    }

    /**
     * 移动场景
     *
     * @param familyId  场景所属家庭
     * @param sceneId 场景id
     * @param oldFid 原来分组
     * @param newFid 新的分组
     * @return 移动场景的结果
     */
    public static BLSceneBaseResult moveScene(String familyId,String sceneId,String oldFid,String newFid) {
        if (mCloudSceneImpl != null) {
            return mCloudSceneImpl.moveScene(sceneId,newFid,familyId,oldFid);
        }
        return null;
    }

    /**
     * 控制场景
     *
     * @param familyId  场景所属家庭
     * @param sceneId 场景id
     * @return 控制场景的结果
     */
    public static BLSceneControlResult controlScene(String familyId,String sceneId) {
        if (mCloudSceneImpl != null) {
            return mCloudSceneImpl.controlScene(sceneId,familyId);
        }
        return null;
    }

    /**
     * 撤销场景
     *
     * @param familyId  场景所属家庭
     * @param taskId 控制场景返回的任务id
     * @return 控制场景的结果
     */
    public static BLSceneControlResult cancelScene(String familyId,String taskId) {
        if (mCloudSceneImpl != null) {
            return mCloudSceneImpl.cancelScene(taskId,familyId);
        }
        return null;
    }

    /**
     * 查询场景执行日志
     *
     * @param familyId  场景所属家庭
     * @param page  场景页码
     * @param size 一页返回的个数
     * @param sceneid  场景id
     * @return 场景执行日志结果
     */
    public static BLSceneHistroyResult querySceneHistory(String familyId,int page,int size,String sceneid) {
        if (mCloudSceneImpl != null) {
            // page and size are passed through without any range check; their meaning and limits
            // are left to queryHistory and the server.
            return mCloudSceneImpl.queryHistory(sceneid,page,size,familyId);
        }
        return null;
    }

    /**
     * 获取场景详情
     *
     * @param scenes 场景id列表
     * @param familyId  场景所属家庭
     * @return 场景详情结果
     */
    public static BLSceneDetailResult querySceneDetail(List<String> scenes,String familyId) {
        if (mCloudSceneImpl != null) {
            // The id list is handed over as given; an empty or null list is not rejected here.
            return mCloudSceneImpl.queryDetail(scenes,familyId);
        }
        return null;
    }

    /**
     * 查询正在执行场景信息
     *
     * @param familyId  场景所属家庭
     * @return 场景详情结果
     */
    public static BLSceneDetailResult querySceneRuning(String familyId) {
        if (mCloudSceneImpl != null) {
            return mCloudSceneImpl.queryCurrentScene(familyId);
        }
        return null;
    }

}
