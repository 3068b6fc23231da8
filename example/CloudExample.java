/*
 * Runs each kind of cloud job once against the server whose address is the first argument. A scene
 * is added, run, listed as running and cancelled, and then a timer and a linkage rule are attached
 * to that scene and listed back. The order of calls matters. BLApiUrls.setServer and the three
 * init calls come first, and BLAccount.login only reaches listeners that are registered when it
 * runs. Later calls reuse ids taken from earlier answers, so the steps cannot be reordered freely.
 */
import cn.com.broadlink.base.BLAccount;
import cn.com.broadlink.base.BLApiUrls;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.sdkcloud.BLCloudLinkage;
import cn.com.broadlink.sdkcloud.BLCloudScene;
import cn.com.broadlink.sdkcloud.BLCloudTimer;
import cn.com.broadlink.sdkcloud.Result.BLCloudLinkageDataResult;
import cn.com.broadlink.sdkcloud.Result.BLCloudTimerResult;
import cn.com.broadlink.sdkcloud.Result.BLCouldTimerQueryResult;
import cn.com.broadlink.sdkcloud.Result.BLLinkageInfoResult;
import cn.com.broadlink.sdkcloud.Result.BLSceneBaseResult;
import cn.com.broadlink.sdkcloud.Result.BLSceneControlResult;
import cn.com.broadlink.sdkcloud.Result.BLSceneDetailResult;

import org.json.JSONObject;

/**
 * 示例：场景、云定时与联动各走一遍。参数为服务器地址，例如 http://localhost:8090
 */
public class CloudExample {
    public static void main(String[] args) throws Exception {
        // args[0] is required; with no argument this line throws ArrayIndexOutOfBoundsException.
        // The address should not end in / because every URL is this address with a path appended.
        BLApiUrls.setServer(args[0]);
        BLCloudScene.init("example-license", "example-lid");
        BLCloudTimer.init("example-license", "example-lid");
        BLCloudLinkage.init("example-license", "example-lid");

        // 账号服务给出的登录信息，init 之后交给各模块
        BLLoginResult login = new BLLoginResult();
        login.setUserid("example-user");
        login.setLoginsession("example-session");
        BLAccount.login(login);

        String familyId = "family-1";
        BLSceneBaseResult scene = BLCloudScene.addScene(new JSONObject().put("name", "回家"),
                new JSONObject().put("did", "dev-1"), null, familyId, "group-1");
        System.out.println("addScene: status " + scene.getStatus() + ", sceneId " + scene.getSceneId());

        // The task id in this answer, not the scene id, is what cancelScene takes further down.
        BLSceneControlResult control = BLCloudScene.controlScene(familyId, scene.getSceneId());
        System.out.println("controlScene: status " + control.getStatus() + ", taskid " + control.getTaskid());

        BLSceneDetailResult running = BLCloudScene.querySceneRuning(familyId);
        // get(0) throws IndexOutOfBoundsException when the running list comes back empty.
        System.out.println("querySceneRuning: status " + running.getStatus() + ", " + running.getDetail().size()
                + " running, first taskid " + running.getDetail().get(0).getTaskId());

        BLSceneControlResult cancel = BLCloudScene.cancelScene(familyId, control.getTaskid());
        System.out.println("cancelScene: status " + cancel.getStatus());

        // The timer names the scene through sceneid, the same id the scene timer query below is
        // given.
        BLCloudTimerResult timer = BLCloudTimer.addCloudTimer(
                new JSONObject().put("sceneid", scene.getSceneId()).put("time", "07:30"), familyId);
        System.out.println("addCloudTimer: status " + timer.getStatus() + ", jobId " + timer.getJobId());

        BLCouldTimerQueryResult timers = BLCloudTimer.querySceneCloudTimers(familyId, scene.getSceneId());
        System.out.println("querySceneCloudTimers: status " + timers.getStatus() + ", " + timers.getTimeArray());

        BLLinkageInfoResult rule = BLCloudLinkage.addCloudLinkage(
                new JSONObject().put("name", "开门亮灯").put("moduleid", scene.getSceneId()), familyId);
        System.out.println("addCloudLinkage: status " + rule.getStatus() + ", ruleId " + rule.getRuleId());

        BLCloudLinkageDataResult linkage = BLCloudLinkage.queryCloudLinkageInfo(familyId);
        System.out.println("queryCloudLinkageInfo: status " + linkage.getStatus() + ", linkages "
                + linkage.getLinkageArray() + ", modules " + linkage.getModuleArray());
    }
}
