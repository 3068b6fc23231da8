/*
 * Writes four result types to an Android Parcel and reads each back through its class's CREATOR.
 * The test checks that every field set beforehand survives, including the status and msg kept by
 * BLBaseResult. RobolectricTestRunner supplies a working Parcel on the JVM.
 */
package cn.com.broadlink.sdkcloud;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import cn.com.broadlink.sdkcloud.Result.BLCloudTimerResult;
import cn.com.broadlink.sdkcloud.Result.BLLinkageInfoResult;
import cn.com.broadlink.sdkcloud.Result.BLSceneBaseResult;
import cn.com.broadlink.sdkcloud.Result.BLSceneData;
import cn.com.broadlink.sdkcloud.Result.BLSceneHistroyResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The results with parcel code of their own come back from a Parcel with the same fields.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultParcelTest {

    /**
     * Writes the result and rewinds to position 0. Without the rewind, the CREATOR would start
     * reading at the end of what was written.
     */
    private static Parcel written(android.os.Parcelable result) {
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void resultsComeBackFromAParcel() throws Exception {
        BLSceneBaseResult scene = new BLSceneBaseResult();
        // Non-default values are used throughout, so a field the parcel code skipped would come
        // back as 0 or null and fail its assertion.
        scene.setStatus(-3001);
        scene.setMsg("failed");
        scene.setSceneId("scene-1");
        scene.setFamilyVersion("7");
        BLSceneBaseResult sceneBack = BLSceneBaseResult.CREATOR.createFromParcel(written(scene));
        assertEquals(-3001, sceneBack.getStatus());
        assertEquals("failed", sceneBack.getMsg());
        assertEquals("scene-1", sceneBack.getSceneId());
        assertEquals("7", sceneBack.getFamilyVersion());

        BLCloudTimerResult timer = new BLCloudTimerResult();
        timer.setStatus(5);
        timer.setJobId("job-1");
        BLCloudTimerResult timerBack = BLCloudTimerResult.CREATOR.createFromParcel(written(timer));
        assertEquals(5, timerBack.getStatus());
        assertEquals("job-1", timerBack.getJobId());

        BLLinkageInfoResult rule = new BLLinkageInfoResult();
        rule.setMsg("ok");
        rule.setRuleId("rule-1");
        BLLinkageInfoResult ruleBack = BLLinkageInfoResult.CREATOR.createFromParcel(written(rule));
        assertEquals("ok", ruleBack.getMsg());
        assertEquals("rule-1", ruleBack.getRuleId());

        // The history result holds a list of BLSceneData, so this also checks that a nested entry
        // is written and read back, with tasktime as a string and nextdelay as an int.
        BLSceneHistroyResult history = new BLSceneHistroyResult();
        history.setStatus(-3006);
        history.setMsg("no reply");
        // total is 2 while the list holds one entry. Getting 2 back shows that total is parcelled
        // as its own field rather than derived from the list size.
        history.setTotal(2);
        history.getSceneList().add(new BLSceneData(new JSONObject().put("moduleid", "scene-1")
                .put("taskid", "task-1").put("tasktime", "100").put("name", "home").put("result", "done")
                .put("nextdelay", 30)));
        BLSceneHistroyResult historyBack = BLSceneHistroyResult.CREATOR.createFromParcel(written(history));
        assertEquals(-3006, historyBack.getStatus());
        assertEquals("no reply", historyBack.getMsg());
        assertEquals(2, historyBack.getTotal());
        BLSceneData run = historyBack.getSceneList().get(0);
        assertEquals("scene-1", run.getSceneId());
        assertEquals("task-1", run.getTaskId());
        assertEquals("100", run.getTaskTime());
        assertEquals("home", run.getName());
        assertEquals("done", run.getResult());
        assertEquals(30, run.getNextDelay());
    }
}
