/*
 * Each test drives the plug-in only through IDodAD, as the game would, and then reads two log
 * streams: the lines UnityPlayer writes under the tag "Unity", parsed into the game's
 * {"ret","msg"} messages, and the plug-in's own lines under "SigmobImp", which tell which callback
 * ran and for which slot. A numbered callback name such as onVideoRewarded2 marks an ad served
 * from a slot; the bare name marks an ad loaded for the show itself. The SDK callbacks run at once
 * on the calling thread, so checks can follow the calls directly; only the prime-mode test must
 * idle the main looper.
 */
package com.galrodex.ad.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galrodex.ad.IDodAD;
import com.galrodex.platform.PlatformInterface;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Each job of the plug-in, called as the Unity game calls it. What reaches the game object is
 * read from the Unity stand-in's log lines.
 */
@RunWith(RobolectricTestRunner.class)
public class SigmobImpTest {

    private static final String GAME_OBJECT = "AdManager";
    private static final String ROLE_ID = "role-7";

    private Activity activity;
    private IDodAD ad;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it stays unfinished
        // until a test calls finish().
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The role id is static, so each test sets it again; the outside-slot test expects it as
        // the reward's user when the param has no UserID.
        PlatformInterface.setRoleID(ROLE_ID);
        ad = new SigmobImp();
        ad.Init(activity, GAME_OBJECT);
    }

    /** The {"ret","msg"} objects sent to the game object's OnMessage, in order. */
    private static List<JSONObject> messages() throws Exception {
        List<JSONObject> messages = new ArrayList<>();
        // Matches the line format gameObject + "/" + methodName + ": ", so every Unity line must
        // be a call to this object's OnMessage; a line that is not fails with its own text as the
        // message.
        String prefix = GAME_OBJECT + "/OnMessage: ";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            assertTrue(item.msg, item.msg.startsWith(prefix));
            messages.add(new JSONObject(item.msg.substring(prefix.length())));
        }
        return messages;
    }

    /**
     * expected holds flat pairs of ret then msg, and a null msg checks ret only: ("0", p, "-1",
     * null) expects exactly two messages.
     */
    private static void assertMessages(String... expected) throws Exception {
        List<JSONObject> messages = messages();
        assertEquals(messages.toString(), expected.length / 2, messages.size());
        for (int i = 0; i < messages.size(); i++) {
            assertEquals(expected[2 * i], messages.get(i).getString("ret"));
            if (expected[2 * i + 1] != null) {
                assertEquals(expected[2 * i + 1], messages.get(i).getString("msg"));
            }
        }
    }

    /**
     * Joins all lines with '\n' so that contains and split search the whole log at once.
     */
    private static String sigmobLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SigmobImp")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    @Test
    public void initStartsTheSdkWithTheConfiguredAppId() throws Exception {
        // The first WindMillAd line is the one startWithAppId writes; "app list false" needs the
        // controller given at start to return false, since the base class returns true.
        String started = ShadowLog.getLogsForTag("WindMillAd").get(0).msg;
        assertEquals("started with app id " + PlatformInterface.GetDodSdkCfg("adAppId")
                + ", adult true, personalized true, debug true, app list false", started);

        String param = "{\"CodeId\":\"c1\"}";
        ad.ShowVideoAD(param);
        assertMessages("0", param);
    }

    @Test
    public void primeModeShowsAPreloadedIdFromItsSlot() throws Exception {
        ad.PrepareGameLoadAd("[\"p1\",\"p2\"]", "");
        String param = "{\"CodeId\":\"p2\"}";
        ad.ShowVideoAD(param);
        // Unity calls from its own thread: a preload's load error before the show runs keeps
        // the show's param.
        Thread unity = new Thread(() -> ad.ShowVideoAD(param));
        unity.start();
        unity.join();
        // Relisting p2 makes it ready again for the show queued from the other thread.
        ad.PrepareGameLoadAd("[\"p1\",\"p2\",\"\"]", "");
        // Runs the work queued on the main looper, without which the second and third messages
        // would not exist yet.
        shadowOf(Looper.getMainLooper()).idle();

        assertMessages("0", param, "-1", null, "0", param);
        assertTrue(sigmobLog().contains("------onVideoRewarded2------"));
        // The bare name would mean that p2 was loaded for the show rather than taken from its
        // slot.
        assertFalse(sigmobLog().contains("------onVideoAdLoadSuccess------"));
    }

    @Test
    public void keyModeLoadsANewIdInTheFirstEmptySlotAndReloadsAListedOne() throws Exception {
        ad.PrepareGameLoadAd("[\"p1\",\"p2\",\"p3\"]", "");
        // Relisting only p1 leaves the slots of p2 and p3 empty, so k1 is expected in the first of
        // them, slot 2.
        ad.PrepareGameLoadAd("[\"p1\"]", "");
        ad.PrepareGameLoadAd("", "[\"k1\"]");
        String param = "{\"CodeId\":\"k1\"}";
        ad.ShowVideoAD(param);
        // Shown, the slot is no longer ready: listing the id again reloads it.
        ad.PrepareGameLoadAd("", "[\"k1\"]");
        ad.ShowVideoAD(param);

        assertMessages("0", param, "0", param);
        // With limit -1, split keeps trailing pieces, so pieces minus one counts the occurrences:
        // both shows of k1 are expected from slot 2.
        assertEquals(2, sigmobLog().split("------onVideoRewarded2------WMRewardInfo\\{placementId='k1'", -1).length - 1);
        assertFalse(sigmobLog().contains("------onVideoAdLoadSuccess------"));
    }

    @Test
    public void showOutsideTheSlotsLoadsAndRewardsForUserIdElseRoleId() throws Exception {
        // Six ids for five slots.
        ad.PrepareGameLoadAd("[\"p1\",\"p2\",\"p3\",\"p4\",\"p5\",\"p6\"]", "");
        String withUser = "{\"CodeId\":\"x\",\"UserID\":\"u9\"}";
        ad.ShowVideoAD(withUser);
        String withoutUser = "{\"CodeId\":\"x\"}";
        ad.ShowVideoAD(withoutUser);
        // The sixth listed id has no slot.
        String sixth = "{\"CodeId\":\"p6\"}";
        ad.ShowVideoAD(sixth);

        assertMessages("0", withUser, "0", withoutUser, "0", sixth);
        assertTrue(sigmobLog().contains("------onVideoRewarded------WMRewardInfo{placementId='p6'"));
        assertTrue(sigmobLog().contains("------onVideoRewarded------WMRewardInfo{placementId='x', userId='u9'}"));
        assertTrue(sigmobLog().contains("------onVideoRewarded------WMRewardInfo{placementId='x', userId='" + ROLE_ID + "'}"));
    }

    @Test
    public void failuresReachTheGame() throws Exception {
        // A param with no CodeId is expected to fail with -2, and an empty CodeId with -1,
        // carrying the SDK's load error text.
        ad.ShowVideoAD("{}");
        ad.ShowVideoAD("{\"CodeId\":\"\"}");
        ad.PrepareGameLoadAd("[\"p1\"]", "");
        ad.ShowVideoAD("{}");
        // Once finish() has run, show reports "the activity is finishing", which the test expects
        // the game to get as -3.
        activity.finish();
        ad.ShowVideoAD("{\"CodeId\":\"p1\"}");
        // After a play error, preloading goes on.
        ad.PrepareGameLoadAd("[\"p2\"]", "");

        // Only four messages are expected, so the preloads of p1 and p2 send nothing to the game.
        assertMessages("-2", "广告播放失败，请稍后重试", "-1", null, "-2", "广告播放失败，请稍后重试", "-3", null);
        List<JSONObject> messages = messages();
        assertTrue(messages.get(1).getString("msg").contains("the placement id is empty"));
        assertTrue(messages.get(3).getString("msg").contains("the activity is finishing"));
        // p2 takes slot 1, the slot p1 held.
        assertTrue(sigmobLog().contains("------onVideoAdLoadSuccess1------p2"));
    }

    @Test
    public void onDestroyClearsTheSlots() throws Exception {
        ad.PrepareGameLoadAd("[\"p1\"]", "");
        ad.onDestroy();
        String preloaded = "{\"CodeId\":\"p1\"}";
        ad.ShowVideoAD(preloaded);
        // The cleared slot 1 takes the next key id, and its ad rewards.
        ad.PrepareGameLoadAd("[]", "");
        ad.PrepareGameLoadAd("", "[\"k1\"]");
        String key = "{\"CodeId\":\"k1\"}";
        ad.ShowVideoAD(key);

        assertMessages("0", preloaded, "0", key);
        // After onDestroy, the listed p1 is no longer served from a slot and is loaded for the
        // show under the bare name.
        assertTrue(sigmobLog().contains("------onVideoAdLoadSuccess------p1"));
        // k1 must come from a slot, not from a load made for the show.
        assertFalse(sigmobLog().contains("------onVideoAdLoadSuccess------k1"));
        assertTrue(sigmobLog().contains("------onVideoRewarded1------WMRewardInfo{placementId='k1'"));
    }
}
