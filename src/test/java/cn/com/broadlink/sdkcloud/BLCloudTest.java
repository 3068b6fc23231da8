/*
 * Runs every scene, timer and linkage call through BLCloudScene, BLCloudTimer and BLCloudLinkage
 * against an in-process StubCloudServer. Each test checks both the answer and what a later query
 * shows. The class-wide setup starts the server on a free port, points BLApiUrls at it and
 * initialises the three facades. It then records three answers before any login and only after
 * that hands a login on. StubCloudServer keeps state per familyid for the whole class, so each
 * test uses its own family name and the tests can run in any order.
 */
package cn.com.broadlink.sdkcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cloudstub.StubCloudServer;
import cn.com.broadlink.base.BLAccount;
import cn.com.broadlink.base.BLApiUrls;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.sdkcloud.Result.BLCloudLinkageDataResult;
import cn.com.broadlink.sdkcloud.Result.BLCloudTimerResult;
import cn.com.broadlink.sdkcloud.Result.BLSceneBaseResult;
import cn.com.broadlink.sdkcloud.Result.BLSceneControlResult;
import cn.com.broadlink.sdkcloud.Result.BLSceneDetail;
import cn.com.broadlink.sdkcloud.Result.BLSceneDetailResult;
import cn.com.broadlink.sdkcloud.Result.BLSceneHistroyResult;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each job through the facades, after init and a login handed on, against the stand-in server.
 */
public class BLCloudTest {
    /**
     * Started once for the class and stopped in stopServer. noServerAnswersNoReturnData briefly
     * points BLApiUrls elsewhere and must restore this address afterwards.
     */
    private static StubCloudServer server;
    /** What one call of each facade answered before the login was handed on. */
    private static final List<BLBaseResult> beforeLogin = new ArrayList<BLBaseResult>();

    @BeforeClass
    public static void initAndLogin() throws Exception {
        server = StubCloudServer.start(0);
        BLApiUrls.setServer(server.address());
        BLCloudScene.init("test-license", "test-lid");
        BLCloudTimer.init("test-license", "test-lid");
        BLCloudLinkage.init("test-license", "test-lid");
        // These three calls must happen before BLAccount.login below;
        // callsBeforeLoginAnswerNotLogin checks their statuses later.
        beforeLogin.add(BLCloudScene.querySceneRuning("f"));
        beforeLogin.add(BLCloudTimer.querySceneCloudTimers("f", "s"));
        beforeLogin.add(BLCloudLinkage.queryCloudLinkageInfo("f"));

        BLLoginResult login = new BLLoginResult();
        login.setUserid("user-1");
        // A session token with Base64 padding, as login services give them
        login.setLoginsession("c2Vzc2lvbi0xMg==");
        BLAccount.login(login);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Adds a scene whose device did is dev- plus the name, so home gives dev-home, which the first
     * test checks. It fails the calling test unless status is 0.
     */
    private static String addScene(String familyId, String name) throws Exception {
        BLSceneBaseResult added = BLCloudScene.addScene(new JSONObject().put("name", name),
                new JSONObject().put("did", "dev-" + name), null, familyId, "group-1");
        assertEquals(0, added.getStatus());
        return added.getSceneId();
    }

    @Test
    public void scenesAreAddedModifiedMovedAndDeleted() throws Exception {
        String first = addScene("scenes", "home");
        String second = addScene("scenes", "away");

        // StubCloudServer answers scene/detail in the order of the ids sent, so index 0 is first
        // and index 1 is second.
        BLSceneDetailResult detail = BLCloudScene.querySceneDetail(Arrays.asList(first, second), "scenes");
        assertEquals(0, detail.getStatus());
        BLSceneDetail firstDetail = detail.getDetail().get(0);
        assertEquals(first, firstDetail.getSceneId());
        assertEquals("home", firstDetail.getModuleInfo().getString("name"));
        assertEquals("dev-home", firstDetail.getDevInfo().getString("did"));
        assertEquals("away", detail.getDetail().get(1).getModuleInfo().getString("name"));

        // StubCloudServer replaces the whole stored moduleinfo on modify and adds roomid to it on
        // move. Modify must therefore come first; the other order would lose room-2.
        JSONObject changed = new JSONObject().put("moduleid", first).put("name", "home at night");
        assertEquals(0, BLCloudScene.modifyScene(changed, "scenes", first).getStatus());
        assertEquals(0, BLCloudScene.moveScene("scenes", first, "group-1", "room-2").getStatus());
        BLSceneDetailResult changedDetail = BLCloudScene.querySceneDetail(Collections.singletonList(first), "scenes");
        assertEquals(0, changedDetail.getStatus());
        JSONObject info = changedDetail.getDetail().get(0).getModuleInfo();
        assertEquals("home at night", info.getString("name"));
        assertEquals("room-2", info.getString("roomid"));

        assertEquals(0, BLCloudScene.delScene("scenes", second, "group-1").getStatus());
        // Only the deleted scene's detail fails, while the remaining scene still answers 0.
        assertTrue(BLCloudScene.querySceneDetail(Collections.singletonList(second), "scenes").getStatus() != 0);
        assertEquals(0, BLCloudScene.querySceneDetail(Collections.singletonList(first), "scenes").getStatus());
    }

    @Test
    public void sceneRunsAreListedCancelledAndPagedInHistory() throws Exception {
        String scene = addScene("runs", "wake");
        BLSceneControlResult run = BLCloudScene.controlScene("runs", scene);
        assertEquals(0, run.getStatus());
        assertNotNull(run.getTaskid());

        BLSceneDetailResult running = BLCloudScene.querySceneRuning("runs");
        assertEquals(1, running.getDetail().size());
        assertEquals(run.getTaskid(), running.getDetail().get(0).getTaskId());
        assertEquals(scene, running.getDetail().get(0).getSceneId());

        assertEquals(0, BLCloudScene.cancelScene("runs", run.getTaskid()).getStatus());
        // Cancelling takes the run off the running list, but its history entry stays, which is why
        // the history below counts three runs.
        assertTrue(BLCloudScene.querySceneRuning("runs").getDetail().isEmpty());

        String secondTask = BLCloudScene.controlScene("runs", scene).getTaskid();
        BLCloudScene.controlScene("runs", scene);
        // History now holds three runs in run order: the cancelled one, secondTask and a third. A
        // page of one entry starting after the first gives secondTask, while total still counts
        // all three.
        BLSceneHistroyResult history = BLCloudScene.querySceneHistory("runs", 1, 1, scene);
        assertEquals(0, history.getStatus());
        assertEquals(3, history.getTotal());
        assertEquals(1, history.getSceneList().size());
        assertEquals(secondTask, history.getSceneList().get(0).getTaskId());
        // The history entry takes its name from the scene's own name, wake.
        assertEquals("wake", history.getSceneList().get(0).getName());
    }

    @Test
    public void timersAreListedByOwnerModifiedAndDeleted() throws Exception {
        BLCloudTimerResult sceneTimer = BLCloudTimer.addCloudTimer(
                new JSONObject().put("sceneid", "scene-1").put("time", "07:00"), "timers");
        // The device timer names did and subdid but no sceneid, so the scene query below leaves it
        // out.
        BLCloudTimerResult deviceTimer = BLCloudTimer.addCloudTimer(
                new JSONObject().put("did", "dev-1").put("subdid", "sub-1").put("time", "22:00"), "timers");
        assertEquals(0, sceneTimer.getStatus());
        assertNotNull(sceneTimer.getJobId());

        JSONArray sceneTimers = BLCloudTimer.querySceneCloudTimers("timers", "scene-1").getTimeArray();
        assertEquals(1, sceneTimers.length());
        assertEquals(sceneTimer.getJobId(), sceneTimers.getJSONObject(0).getString("jobid"));
        JSONArray deviceTimers = BLCloudTimer.queryDeviceCloudTimer("timers", "dev-1", "sub-1").getTimeArray();
        assertEquals(1, deviceTimers.length());
        assertEquals(deviceTimer.getJobId(), deviceTimers.getJSONObject(0).getString("jobid"));

        // sceneid is sent again because StubCloudServer stores the modified timer in place of the
        // old one rather than merging the two. Without it, the scene query below would find
        // nothing.
        JSONObject later = new JSONObject().put("sceneid", "scene-1").put("time", "08:00");
        assertEquals(0, BLCloudTimer.modifyCloudTimer(later, "timers", sceneTimer.getJobId()).getStatus());
        assertEquals("08:00", BLCloudTimer.querySceneCloudTimers("timers", "scene-1").getTimeArray()
                .getJSONObject(0).getString("time"));

        // 0 is accepted as the second argument here, while 2 is refused with -3002 in
        // missingArgumentsAndRangesAnswerParamsError.
        assertEquals(0, BLCloudTimer.delCloudTimer("timers", 0, sceneTimer.getJobId()).getStatus());
        assertEquals(0, BLCloudTimer.querySceneCloudTimers("timers", "scene-1").getTimeArray().length());
    }

    @Test
    public void linkageRulesAreAddedListedAndDeleted() throws Exception {
        String scene = addScene("linkage", "lights");
        String ruleId = BLCloudLinkage.addCloudLinkage(new JSONObject().put("moduleid", scene), "linkage").getRuleId();
        assertNotNull(ruleId);

        BLCloudLinkageDataResult data = BLCloudLinkage.queryCloudLinkageInfo("linkage");
        assertEquals(0, data.getStatus());
        assertEquals(ruleId, data.getLinkageArray().getJSONObject(0).getString("ruleid"));
        // The family named linkage holds only this scene, so the first module is its moduleinfo.
        // StubCloudServer stamped that moduleinfo with the scene's moduleid when the scene was
        // added.
        assertEquals(scene, data.getModuleArray().getJSONObject(0).getString("moduleid"));

        assertEquals(0, BLCloudLinkage.delCloudLinkage(ruleId, "linkage").getStatus());
        assertEquals(0, BLCloudLinkage.queryCloudLinkageInfo("linkage").getLinkageArray().length());
        assertEquals(0, BLCloudLinkage.executeCloudLinkage("linkage").getStatus());
        assertEquals(0, BLCloudLinkage.stopCloudLinkage("linkage").getStatus());
    }

    @Test
    public void callsBeforeLoginAnswerNotLogin() {
        for (BLBaseResult result : beforeLogin) {
            // All three calls made before the login must answer -3003.
            assertEquals(-3003, result.getStatus());
        }
    }

    @Test
    public void missingArgumentsAndRangesAnswerParamsError() {
        // Each call breaks one rule. They are an addScene with no device info and no family, a
        // timer delete with 2 as its second argument, a detail query with no ids, and a history
        // query whose first number is -1.
        assertEquals(-3002, BLCloudScene.addScene(new JSONObject(), null, null, null, "group-1").getStatus());
        assertEquals(-3002, BLCloudTimer.delCloudTimer("errors", 2, "job-1").getStatus());
        assertEquals(-3002, BLCloudScene.querySceneDetail(Collections.<String>emptyList(), "errors").getStatus());
        assertEquals(-3002, BLCloudScene.querySceneHistory("errors", -1, 10, "scene-1").getStatus());
    }

    @Test
    public void noServerAnswersNoReturnData() throws Exception {
        // Binding port 0 and then closing the socket yields a port nothing listens on, so the
        // connection is refused.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        BLApiUrls.setServer("http://localhost:" + closedPort);
        try {
            assertEquals(-3006, BLCloudLinkage.queryCloudLinkageInfo("errors").getStatus());
        } finally {
            // Restores the shared address even when the assertion fails, so tests that run later
            // still reach StubCloudServer.
            BLApiUrls.setServer(server.address());
        }
    }

    @Test
    public void serverErrorReachesTheCaller() throws Exception {
        // StubCloudServer answers an unknown jobid with HTTP 200 and a JSON error of 404. The
        // server's own code and message therefore arrive as status and msg, not as an SDK code
        // such as -3006.
        BLCloudTimerResult result = BLCloudTimer.modifyCloudTimer(new JSONObject(), "errors", "no-such-job");
        assertEquals(404, result.getStatus());
        assertNotNull(result.getMsg());
    }
}
