/*
 * Bridges the WindMill rewarded-video SDK to the game's IDodAD calls and reports each outcome back
 * as a JSON message. Init starts the SDK on the UI thread with the app id from the platform
 * config. PrepareGameLoadAd then either preloads a JSON list of placement ids into five fixed
 * slots or, given a second list, reloads those slots or fills free ones. ShowVideoAD looks the
 * requested CodeId up in that list and shows the matching slot when it is ready; otherwise it
 * falls back to loadAd, which builds a one-off instance that shows itself as soon as it loads.
 * Every listener sends rewards, load errors and play errors through NotifyGame, which on reward
 * echoes the param of the latest ShowVideoAD call. The expected order is Init, then a prime-list
 * PrepareGameLoadAd, then key-list calls and ShowVideoAD.
 */
package com.galrodex.ad.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.galrodex.ad.IDodAD;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;
import com.windmill.sdk.WMAdConfig;
import com.windmill.sdk.WMCustomController;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds six ad instances. One is a general instance that loadAd rebuilds on demand. The other five
 * are slots bound by position to rewardPrimeRitList: list index i belongs to slot i+1 for i from 0
 * to 4.
 */
public class SigmobImp implements IDodAD {

    private final static String TAG = "SigmobImp";
    /**
     * Activity from Init. It is used to post work to the UI thread, to start the SDK, to construct
     * every WMRewardAd and as the host passed to each show call, so Init must run before any other
     * method.
     */
    private Activity mContext;

    //unity调用DodAD插件对象从该游戏对象的OnMessage接收回调信息
    private String mCallbackGoName;

    /**
     * General instance. Each loadAd call replaces it, and the fallback paths of ShowVideoAD show
     * it when it is ready. onDestroy destroys it together with the slots.
     */
    private WMRewardAd windRewardedVideoAd;
    /**
     * Slot 1 of five. Prime mode fills slots 1 to 5 from list indexes 0 to 4. Key mode puts a new
     * id in the lowest-numbered slot that is still null. Key mode also reloads a slot whose id is
     * requested again and is not ready.
     */
    private WMRewardAd windRewardedVideoAd1;
    private WMRewardAd windRewardedVideoAd2;
    private WMRewardAd windRewardedVideoAd3;
    private WMRewardAd windRewardedVideoAd4;
    private WMRewardAd windRewardedVideoAd5;
    /**
     * App id read from the platform config key "adAppId" during Init. If it is empty, Init stops
     * before the SDK is started.
     */
    private String adAppID;
    /**
     * Show options for the slot instances. The only assignment is the new empty map that
     * ShowVideoAD creates before it shows the general instance from its list branch, so the field
     * is null until that branch has run once.
     */
    private HashMap option;
    /**
     * Set to true just before an ad is shown and set back to false in the onVideoRewarded,
     * onVideoAdClosed and onVideoAdPlayError callbacks. While it is true, PrepareGameLoadAd
     * returns at once.
     */
    private boolean isInBackground;
    private boolean prepareLoadAd = false;

    /**
     * Stores the activity and the callback object name at once, then posts the SDK start to the UI
     * thread, so Init returns before the SDK is running.
     */
    @Override
    public void Init(Activity context, String objectName) {
        // 存储成员，设置交互回应游戏对象名
        mContext = context;
        // NotifyGame uses this name as the target of every message sent to the game.
        mCallbackGoName = objectName;

        // The config read and the SDK start both run inside this runnable, on the UI thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty id leaves the SDK unstarted. Only a log line records it, and the
                // game receives no message.
                adAppID = PlatformInterface.GetDodSdkCfg("adAppId");
                if (TextUtils.isEmpty(adAppID)) {
                    Log.d(TAG, "配置錯誤，广告ID不能为空");
                    return;
                }
                // The outer runnable already runs on the UI thread, so Activity.runOnUiThread runs
                // this inner runnable at once rather than queuing it.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        WindMillAd sharedInstance = WindMillAd.sharedAds();

                        // These three flags are set on the shared SDK object before startWithAppId
                        // is called with the options below.
                        sharedInstance.setAdult(true);
                        sharedInstance.setPersonalizedAdvertisingOn(true);
                        // Debug output is enabled unconditionally; nothing here ties it to a build
                        // type.
                        sharedInstance.setDebugEnable(true);
                        // The custom controller answers false to isCanUseAppList, which tells the
                        // SDK it may not read the list of installed apps. No other option is set.
                        WMAdConfig options = new WMAdConfig.Builder()
                                .customController(new WMCustomController(){

                                    @Override
                                    public boolean isCanUseAppList() {
                                        return false;
                                    }
                                })
                                .build();
                        // Starts the shared SDK with the activity, the configured id and the
                        // options built above.
                        sharedInstance.startWithAppId(mContext, adAppID, options);

                        Log.d(TAG, "初始化广告");
                    }
                });

            }
        });
    }

    /**
     * param is a JSON object with a required "CodeId", for example {"CodeId":"p1"}. Only loadAd
     * reads the optional "UserID". All the lookup and show work runs later on the UI thread.
     */
    @Override
    public void ShowVideoAD(String param){
        // Stored before the work is posted, so any reward callback that fires afterwards reports
        // this exact string to the game.
        RewardParam = param;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null list means prime-mode PrepareGameLoadAd has never run. In that case
                    // every request goes to the general instance.
                    if (rewardPrimeRitList != null) {
                        Log.d(TAG, "点击广告播放按钮");
                        // A missing "CodeId" throws JSONException here, which the catch at the end
                        // turns into a ret -2 message.
                        JSONObject object = new JSONObject(param);
                        String codeId = object.getString("CodeId");
                        // The list is copied into a JSONArray so that entries can be read by index
                        // in the loop below.
                        JSONArray array = new JSONArray(rewardPrimeRitList);

                        //判断是否可以直接播放
                        for (int i = 0; i < array.length(); i++) {
                            // The entry at index i is compared with the requested id; the branch
                            // taken depends on both a match and i.
                            String rewardPrimeRit = array.getString(i);
                            // List index i selects slot i+1. The loop does not stop at the first
                            // match, so a code id listed twice is handled once for each index it
                            // appears at. An id first listed at index 5 or later matches no branch
                            // and takes the fallback below.
                            if (codeId.equals(rewardPrimeRit) && i == 0) {
                               // Example: the list is ["p1","p2"] and CodeId is "p1". The match at
                               // i 0 sends the request to slot 1.
                               Log.d(TAG, "判断对象windRewardedVideoAd1是否ready，是的话直接播放");
                                // A ready slot is shown directly. Otherwise loadAd builds a fresh
                                // general instance for the same id, and that instance shows itself
                                // once it loads; the slot is left unloaded here.
                                if (windRewardedVideoAd1 != null && windRewardedVideoAd1.isReady()) {
                                    isInBackground = true;
                                    windRewardedVideoAd1.show(mContext, option);
                                }else{
                                    loadAd(param);
                                }
                            } else if (codeId.equals(rewardPrimeRit) && i == 1) {
                                // Same steps as slot 1, for a match at list index 1.
                                Log.d(TAG, "判断对象windRewardedVideoAd2是否ready，是的话直接播放");
                                if (windRewardedVideoAd2 != null && windRewardedVideoAd2.isReady()) {
                                    isInBackground = true;
                                    windRewardedVideoAd2.show(mContext, option);
                                }else{
                                    loadAd(param);
                                }
                            } else if (codeId.equals(rewardPrimeRit) && i == 2) {
                                // Same steps, for a match at list index 2.
                                Log.d(TAG, "判断对象windRewardedVideoAd3是否ready，是的话直接播放");
                                if (windRewardedVideoAd3 != null && windRewardedVideoAd3.isReady()) {
                                    isInBackground = true;
                                    windRewardedVideoAd3.show(mContext, option);
                                }else{
                                    loadAd(param);
                                }
                            } else if (codeId.equals(rewardPrimeRit) && i == 3) {
                                // Same steps, for a match at list index 3.
                                Log.d(TAG, "判断对象windRewardedVideoAd4是否ready，是的话直接播放");
                                if (windRewardedVideoAd4 != null && windRewardedVideoAd4.isReady()) {
                                    isInBackground = true;
                                    windRewardedVideoAd4.show(mContext, option);
                                }else{
                                    loadAd(param);
                                }
                            } else if (codeId.equals(rewardPrimeRit) && i == 4) {
                                // Same steps, for a match at list index 4, the last index that has
                                // a slot.
                                Log.d(TAG, "判断对象windRewardedVideoAd5是否ready，是的话直接播放");
                                if (windRewardedVideoAd5 != null && windRewardedVideoAd5.isReady()) {
                                    isInBackground = true;
                                    windRewardedVideoAd5.show(mContext, option);
                                }else{
                                    loadAd(param);
                                }
                            }
                        }


                        // Only code ids outside the first five of the preloaded list, which have
                        // no slot, reach the general instance here.
                        int slotIndex = rewardPrimeRitList.indexOf(codeId);
                        // Example: with the list ["a","b","c","d","e","f"], CodeId "f" gives 5 and
                        // CodeId "z" gives -1, and both go to the general instance. CodeId "c"
                        // gives 2 and is skipped here, because the loop above already handled it.
                        if (slotIndex < 0 || slotIndex > 4) {
                            Log.d(TAG, "点击播放广告，但是播放的广告位不在预加载或者关键位的广告位中，需重新实例化对象");
                            // The general instance checked here is whichever one the most recent
                            // loadAd call built.
                            if (windRewardedVideoAd != null && windRewardedVideoAd.isReady()) {
                                // The new empty map replaces the field, so slot shows after this
                                // point also pass this map.
                                option = new HashMap();
                                windRewardedVideoAd.show(mContext, option);
                            }else{
                                loadAd(param);
                            }
                        }

                    } else {
                        // No preload list exists, so the choice is only between showing a ready
                        // general instance and building one through loadAd.
                        Log.d(TAG, "-----------------------");
                        if (windRewardedVideoAd != null && windRewardedVideoAd.isReady()) {
                            // This show passes the option field, which stays null until the list
                            // branch has shown the general instance.
                            windRewardedVideoAd.show(mContext, option);
                        } else {
                            // This path has the same ret -2 handling for a bad param, because
                            // loadAd parses the same JSON.
                            loadAd(param);
                        }
                    }
                } catch (JSONException e) {
                    // A param that is not JSON or has no "CodeId" is reported as loadAd reports it.
                    NotifyGame(BuildAdSlotInfoErr,"广告播放失败，请稍后重试");
                }
            }
        });
    }

    /**
     * Builds a new WMRewardAd for the param's CodeId, puts it in the general field and starts a
     * load. The listener shows the ad as soon as the load succeeds, so a call to this method is a
     * complete load-and-show request. Example: {"CodeId":"p1","UserID":"u9"} builds a request for
     * p1 with user id u9 and the options {"user_id":"u9"}.
     */
    private void loadAd(String param){
        Log.d(TAG, "param: "+param);
        Log.d(TAG, "点击了播放广告，但是广告ready没准备好，重新加载");
        try {
            JSONObject object = new JSONObject(param);
            String codeId = object.getString("CodeId");
            // The default user id comes from the platform role id. A "UserID" in the param
            // overrides it.
            String UserID =PlatformInterface.getRoleID();
            if(object.has("UserID")) {
                UserID = object.getString("UserID");
            }
            Map<String, Object> options = new HashMap();
            // String.valueOf turns a null user id into the text "null" in this map, while the
            // request itself receives the raw value.
            options.put("user_id", String.valueOf(UserID));
            // Held in a final local so that the listener below always refers to this instance,
            // even after the field has been replaced.
            final WMRewardAd rewardedVideoAd = new WMRewardAd(mContext, new WMRewardAdRequest(codeId, UserID,options));
            windRewardedVideoAd = rewardedVideoAd;
            // This listener is the only one that shows an ad from a load callback. The slot
            // listeners only log a successful load.
            windRewardedVideoAd.setRewardedAdListener(new WMRewardAdListener() {

                @Override
                public void onVideoAdLoadSuccess(String placemendId) {
                    Log.d(TAG, "------onVideoAdLoadSuccess------"+placemendId);
                    // This shows the instance that loaded, even if loadAd has run again since.
                    if (rewardedVideoAd.isReady()){
                        // The show call uses this fresh map, not the option field that the slot
                        // shows use.
                        HashMap<String,String> options = new HashMap<String,String>();
                        // Set before the show, like every other show path, so that preloading is
                        // paused during playback.
                        isInBackground = true;
                        rewardedVideoAd.show(mContext, options);
                    }
                }

                @Override
                public void onVideoAdPlayEnd(AdInfo adInfo) {
                    Log.d(TAG, "------onVideoAdPlayEnd------"+adInfo.getPlacementId());
                }

                @Override
                public void onVideoAdPlayStart(AdInfo adInfo) {
                    Log.d(TAG, "------onVideoAdPlayStart------"+adInfo.getPlacementId());
                }

                @Override
                public void onVideoAdClicked(AdInfo adInfo) {
                    Log.d(TAG, "------onVideoAdClicked------"+adInfo.getPlacementId());
                }

                @Override
                public void onVideoAdClosed(AdInfo adInfo) {
                    // Closing only logs and clears the flag. The game hears about a reward, a load
                    // error or a play error, and nothing else.
                    Log.d(TAG, "------onVideoAdClosed------"+adInfo.getPlacementId());
                    isInBackground = false;
                }

                @Override
                public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                    Log.d(TAG, "------onVideoRewarded------"+rewardInfo.toString()+":"+adInfo.getPlacementId());
                    // Clearing the flag lets PrepareGameLoadAd run again.
                    isInBackground = false;
                    // ret 0 tells the game the reward was earned, and msg carries the param of the
                    // latest ShowVideoAD call.
                    NotifyGame(PlayVideoAdSuccess, RewardParam);//成功
                }

                @Override
                public void onVideoAdLoadError(WindMillError error, String placeMendId) {
                    Log.d(TAG, "------onVideoAdLoadError------"+error.toString()+":"+placeMendId);
                    // A load error leaves isInBackground unchanged and, by the NotifyGame rule,
                    // keeps RewardParam.
                    NotifyGame(HaveLoadedAdError,error.toString());
                }

                @Override
                public void onVideoAdPlayError(WindMillError error, String placeMendId) {
                    Log.d(TAG, "------onVideoAdPlayError------"+error.toString()+":"+placeMendId);
                    // A play error ends the show, so the flag is cleared before the game receives
                    // ret -3.
                    isInBackground = false;
                    NotifyGame(PlayVideoError,error.toString());
                }
            });

            // The load result arrives later through the listener set above; this call only starts
            // the load.
            windRewardedVideoAd.loadAd();
        } catch (Exception e) {
            // Any exception here, including bad JSON, a missing "CodeId" or a failure while
            // building the request, is reported as ret -2.
            NotifyGame(BuildAdSlotInfoErr,"广告播放失败，请稍后重试");
        }
    }

    /**
     * Ordered placement ids. Index i belongs to slot i+1 for the first five, and later entries
     * have no slot. The field is null until the first prime-mode call, is replaced by each
     * prime-mode call and grows in key mode.
     */
    private List<String> rewardPrimeRitList;
    /**
     * The two arguments choose the mode. A non-empty first argument with an empty second one runs
     * prime mode. An empty first argument with a non-empty second one runs key mode. Both empty or
     * both non-empty does nothing beyond the log line. Both arguments are JSON arrays of
     * placement-id strings, for example ("[\"a\",\"b\"]", "").
     */
    @Override
    public void PrepareGameLoadAd(String rewardPrimeRit, String rewardKeyRit){
        // While an ad is on screen no preloading happens. See isInBackground.
        if (isInBackground) return;
        prepareLoadAd = true;
        Log.d(TAG, "预加载广告位: " + rewardPrimeRit + ",关键位广告位" + rewardKeyRit);
        try {
            //首次初始化
            if (!TextUtils.isEmpty(rewardPrimeRit) && TextUtils.isEmpty(rewardKeyRit)) {
                Log.d(TAG, "预加载逻辑: ");
                // The array is parsed before any state changes, so malformed JSON leaves the
                // previous list and slots as they were; the exception is only printed by the catch
                // at the end.
                JSONArray array = new JSONArray(rewardPrimeRit);
                // Slots beyond the new array's length are emptied, so key mode fills them in list
                // order.
                rewardPrimeRitList = new ArrayList<>();
                windRewardedVideoAd1 = null;
                windRewardedVideoAd2 = null;
                windRewardedVideoAd3 = null;
                windRewardedVideoAd4 = null;
                windRewardedVideoAd5 = null;
                // Every id goes into the list, but only indexes 0 to 4 get an instance. Example:
                // seven ids fill slots 1 to 5, and the sixth and seventh stay in the list with no
                // ad, so ShowVideoAD routes them to loadAd.
                for (int i = 0; i < array.length(); i++) {
                    String rewardPrimeRitNew = array.getString(i);
                    rewardPrimeRitList.add(array.getString(i));
                    // Each preloaded instance gets its own empty options map.
                    HashMap<String,Object> options = new HashMap<String,Object>();
                    if(i == 0) {
                        // Preload requests use an empty user id, unlike loadAd, which passes the
                        // role id or the param's "UserID".
                        windRewardedVideoAd1 = new WMRewardAd(mContext, new WMRewardAdRequest(rewardPrimeRitNew, "", options));
                        // A successful load is only logged. The ready ad stays in its slot until
                        // ShowVideoAD picks it.
                        windRewardedVideoAd1.setRewardedAdListener(new WMRewardAdListener() {

                            @Override
                            public void onVideoAdLoadSuccess(String placemendId) {
                                Log.d(TAG, "------onVideoAdLoadSuccess1------" + placemendId);
                            }

                            @Override
                            public void onVideoAdPlayEnd(AdInfo adInfo) {
                                Log.d(TAG, "------onVideoAdPlayEnd1------" + adInfo.getPlacementId());
                            }

                            @Override
                            public void onVideoAdPlayStart(AdInfo adInfo) {
                                Log.d(TAG, "------onVideoAdPlayStart1------" + adInfo.getPlacementId());
                            }

                            @Override
                            public void onVideoAdClicked(AdInfo adInfo) {
                                Log.d(TAG, "------onVideoAdClicked1------" + adInfo.getPlacementId());
                            }

                            @Override
                            public void onVideoAdClosed(AdInfo adInfo) {
                                Log.d(TAG, "------onVideoAdClosed1------" + adInfo.getPlacementId());
                                // Closing the ad lets preloading run again.
                                isInBackground = false;
                            }

                            @Override
                            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                                Log.d(TAG, "------onVideoRewarded1------" + rewardInfo.toString() + ":" + adInfo.getPlacementId());
                                isInBackground = false;
                                // Any slot's reward reports the same shared RewardParam, whichever
                                // id was requested.
                                NotifyGame(PlayVideoAdSuccess, RewardParam);
                            }

                            @Override
                            public void onVideoAdLoadError(WindMillError error, String placeMendId) {
                                Log.d(TAG, "------onVideoAdLoadError1------" + error.toString() + ":" + placeMendId);
                                // A failed preload is also reported to the game as ret -1, even
                                // when no show was requested.
                                NotifyGame(HaveLoadedAdError, error.toString());
                            }

                            @Override
                            public void onVideoAdPlayError(WindMillError error, String placeMendId) {
                                Log.d(TAG, "------onVideoAdPlayError1------" + error.toString() + ":" + placeMendId);
                                isInBackground = false;
                                NotifyGame(PlayVideoError, error.toString());
                            }
                        });
                        // Starts the preload for slot 1. The listener above reports the result.
                        windRewardedVideoAd1.loadAd();
                    }else if(i == 1){
                        // Slot 2 repeats slot 1's setup for list index 1; only the log tags
                        // differ.
                        windRewardedVideoAd2 = new WMRewardAd(mContext, new WMRewardAdRequest(rewardPrimeRitNew, "", options));
                        windRewardedVideoAd2.setRewardedAdListener(new WMRewardAdListener() {

                            @Override
                            public void onVideoAdLoadSuccess(String placemendId) {
                                Log.d(TAG, "------onVideoAdLoadSuccess2------" + placemendId);
                            }

                            @Override
                            public void onVideoAdPlayEnd(AdInfo adInfo) {
                                Log.d(TAG, "------onVideoAdPlayEnd2------" + adInfo.getPlacementId());
                            }

                            @Override
                            public void onVideoAdPlayStart(AdInfo adInfo) {
                                Log.d(TAG, "------onVideoAdPlayStart2------" + adInfo.getPlacementId());
                            }

                            @Override
                            public void onVideoAdClicked(AdInfo adInfo) {
                                Log.d(TAG, "------onVideoAdClicked2------" + adInfo.getPlacementId());
                            }

                            @Override
                            public void onVideoAdClosed(AdInfo adInfo) {
                                Log.d(TAG, "------onVideoAdClosed2------" + adInfo.getPlacementId());
                                isInBackground = false;
                            }

                            @Override
                            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                                Log.d(TAG, "------onVideoRewarded2------" + rewardInfo.toString() + ":" + adInfo.getPlacementId());
                                // Here the game is notified before the flag is cleared. NotifyGame
                                // catches its own exceptions, so the flag is cleared either way.
                                NotifyGame(PlayVideoAdSuccess, RewardParam);//成功
                                isInBackground = false;
                            }

                            @Override
                            public void onVideoAdLoadError(WindMillError error, String placeMendId) {
                                Log.d(TAG, "------onVideoAdLoadError2------" + error.toString() + ":" + placeMendId);
                                NotifyGame(HaveLoadedAdError, error.toString());
                            }

                            @Override
                            public void onVideoAdPlayError(WindMillError error, String placeMendId) {
                                Log.d(TAG, "------onVideoAdPlayError2------" + error.toString() + ":" + placeMendId);
                                isInBackground = false;
                                NotifyGame(PlayVideoError, error.toString());
                            }
                        });
                        windRewardedVideoAd2.loadAd();
                    }else if(i == 2){
                        // Slot 3 repeats slot 1's setup for list index 2.
                        windRewardedVideoAd3 = new WMRewardAd(mContext, new WMRewardAdRequest(rewardPrimeRitNew, "", options));
                        windRewardedVideoAd3.setRewardedAdListener(new WMRewardAdListener() {

                            @Override
                            public void onVideoAdLoadSuccess(String placemendId) {
                                Log.d(TAG, "------onVideoAdLoadSuccess3------" + placemendId);
                            }

                            @Override
                            public void onVideoAdPlayEnd(AdInfo adInfo) {
                                Log.d(TAG, "------onVideoAdPlayEnd3------" + adInfo.getPlacementId());
                            }

                            @Override
                            public void onVideoAdPlayStart(AdInfo adInfo) {
                                Log.d(TAG, "------onVideoAdPlayStart3------" + adInfo.getPlacementId());
                            }

                            @Override
                            public void onVideoAdClicked(AdInfo adInfo) {
                                Log.d(TAG, "------onVideoAdClicked3------" + adInfo.getPlacementId());
                            }

                            @Override
                            public void onVideoAdClosed(AdInfo adInfo) {
                                Log.d(TAG, "------onVideoAdClosed3------" + adInfo.getPlacementId());
                                isInBackground = false;
                            }

                            @Override
                            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                                Log.d(TAG, "------onVideoRewarded3------" + rewardInfo.toString() + ":" + adInfo.getPlacementId());
                                isInBackground = false;
                                NotifyGame(PlayVideoAdSuccess, RewardParam);//成功
                            }

                            @Override
                            public void onVideoAdLoadError(WindMillError error, String placeMendId) {
                                Log.d(TAG, "------onVideoAdLoadError3------" + error.toString() + ":" + placeMendId);
                                NotifyGame(HaveLoadedAdError, error.toString());
                            }

                            @Override
                            public void onVideoAdPlayError(WindMillError error, String placeMendId) {
                                Log.d(TAG, "------onVideoAdPlayError3------" + error.toString() + ":" + placeMendId);
                                isInBackground = false;
                                NotifyGame(PlayVideoError, error.toString());
                            }
                        });
                        windRewardedVideoAd3.loadAd();
                    }else if(i == 3){
                        // Slot 4 repeats slot 1's setup for list index 3.
                        windRewardedVideoAd4 = new WMRewardAd(mContext, new WMRewardAdRequest(rewardPrimeRitNew, "", options));
                        windRewardedVideoAd4.setRewardedAdListener(new WMRewardAdListener() {

                            @Override
                            public void onVideoAdLoadSuccess(String placemendId) {
                                Log.d(TAG, "------onVideoAdLoadSuccess4------" + placemendId);
                            }

                            @Override
                            public void onVideoAdPlayEnd(AdInfo adInfo) {
                                Log.d(TAG, "------onVideoAdPlayEnd4------" + adInfo.getPlacementId());
                            }

                            @Override
                            public void onVideoAdPlayStart(AdInfo adInfo) {
                                Log.d(TAG, "------onVideoAdPlayStart4------" + adInfo.getPlacementId());
                            }

                            @Override
                            public void onVideoAdClicked(AdInfo adInfo) {
                                Log.d(TAG, "------onVideoAdClicked4------" + adInfo.getPlacementId());
                            }

                            @Override
                            public void onVideoAdClosed(AdInfo adInfo) {
                                Log.d(TAG, "------onVideoAdClosed4------" + adInfo.getPlacementId());
                                isInBackground = false;
                            }

                            @Override
                            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                                Log.d(TAG, "------onVideoRewarded4------" + rewardInfo.toString() + ":" + adInfo.getPlacementId());
                                isInBackground = false;
                                NotifyGame(PlayVideoAdSuccess, RewardParam);//成功
                            }

                            @Override
                            public void onVideoAdLoadError(WindMillError error, String placeMendId) {
                                Log.d(TAG, "------onVideoAdLoadError4------" + error.toString() + ":" + placeMendId);
                                NotifyGame(HaveLoadedAdError, error.toString());
                            }

                            @Override
                            public void onVideoAdPlayError(WindMillError error, String placeMendId) {
                                Log.d(TAG, "------onVideoAdPlayError4------" + error.toString() + ":" + placeMendId);
                                isInBackground = false;
                                NotifyGame(PlayVideoError, error.toString());
                            }
                        });
                        windRewardedVideoAd4.loadAd();
                    }else if(i == 4){
                        // Slot 5 repeats slot 1's setup for list index 4. No further slot exists.
                        windRewardedVideoAd5 = new WMRewardAd(mContext, new WMRewardAdRequest(rewardPrimeRitNew, "", options));
                        windRewardedVideoAd5.setRewardedAdListener(new WMRewardAdListener() {

                            @Override
                            public void onVideoAdLoadSuccess(String placemendId) {
                                Log.d(TAG, "------onVideoAdLoadSuccess5------" + placemendId);
                            }

                            @Override
                            public void onVideoAdPlayEnd(AdInfo adInfo) {
                                Log.d(TAG, "------onVideoAdPlayEnd5------" + adInfo.getPlacementId());
                            }

                            @Override
                            public void onVideoAdPlayStart(AdInfo adInfo) {
                                Log.d(TAG, "------onVideoAdPlayStart5------" + adInfo.getPlacementId());
                            }

                            @Override
                            public void onVideoAdClicked(AdInfo adInfo) {
                                Log.d(TAG, "------onVideoAdClicked5------" + adInfo.getPlacementId());
                            }

                            @Override
                            public void onVideoAdClosed(AdInfo adInfo) {
                                Log.d(TAG, "------onVideoAdClosed5------" + adInfo.getPlacementId());
                                isInBackground = false;
                            }

                            @Override
                            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                                Log.d(TAG, "------onVideoRewarded5------" + rewardInfo.toString() + ":" + adInfo.getPlacementId());
                                isInBackground = false;
                                NotifyGame(PlayVideoAdSuccess, RewardParam);//成功
                            }

                            @Override
                            public void onVideoAdLoadError(WindMillError error, String placeMendId) {
                                Log.d(TAG, "------onVideoAdLoadError5------" + error.toString() + ":" + placeMendId);
                                NotifyGame(HaveLoadedAdError, error.toString());
                            }

                            @Override
                            public void onVideoAdPlayError(WindMillError error, String placeMendId) {
                                Log.d(TAG, "------onVideoAdPlayError5------" + error.toString() + ":" + placeMendId);
                                isInBackground = false;
                                NotifyGame(PlayVideoError, error.toString());
                            }
                        });
                        windRewardedVideoAd5.loadAd();
                    }
                }

            }else if(TextUtils.isEmpty(rewardPrimeRit)&&!TextUtils.isEmpty(rewardKeyRit)){
                Log.d(TAG, "关键位逻辑: ");
                // Malformed JSON here throws before anything changes, and the catch at the end
                // prints it.
                JSONArray array = new JSONArray(rewardKeyRit);
                // All instances created in this call share this one options map.
                Map<String, Object> options = new HashMap();
                // This is a snapshot of the list taken before the loop, so ids appended below are
                // found by contains but not by the index scan. Example: with the list ["a","b"],
                // the keys ["c","c"] put the first "c" into slot 3, and the second "c" matches
                // nothing in the two-entry snapshot and loads nothing. Key mode also needs a list
                // from an earlier prime-mode call; without it the exception is caught and printed.
                JSONArray primeArray = new JSONArray(rewardPrimeRitList);
                for (int i = 0; i < array.length(); i++) {
                    String rewardKey = array.getString(i);
                    //游戏内刷新广告代码中，如果存有预加载id就重新加载，避免重新初始化
                    if (rewardPrimeRitList.contains(rewardKey)){
                        // Index j of the snapshot is matched with slot j+1, the same mapping
                        // ShowVideoAD uses.
                        for (int j = 0; j < primeArray.length(); j++) {
                            if (j == 0 &&rewardKey.equals(primeArray.getString(0))) {
                                Log.d(TAG, "windRewardedVideoAd1.isReady() : "+ windRewardedVideoAd1.isReady());
                                // A slot that is already ready is left alone, so a loaded ad is
                                // never discarded. Only a slot that is not ready is loaded again.
                                if (!windRewardedVideoAd1.isReady()) {
                                    windRewardedVideoAd1.loadAd();
                                }
                            } else if (j == 1 &&rewardKey.equals(primeArray.getString(1))) {
                                Log.d(TAG, "windRewardedVideoAd2.isReady() : "+ windRewardedVideoAd2.isReady());
                                if (!windRewardedVideoAd2.isReady()) {
                                    windRewardedVideoAd2.loadAd();
                                }
                            } else if (j == 2 &&rewardKey.equals(primeArray.getString(2))) {
                                Log.d(TAG, "windRewardedVideoAd3.isReady() : "+ windRewardedVideoAd3.isReady());
                                if (!windRewardedVideoAd3.isReady()) {
                                    windRewardedVideoAd3.loadAd();
                                }
                            } else if (j == 3 &&rewardKey.equals(primeArray.getString(3))) {
                                Log.d(TAG, "windRewardedVideoAd4.isReady() : "+ windRewardedVideoAd4.isReady());
                                if (!windRewardedVideoAd4.isReady()) {
                                    windRewardedVideoAd4.loadAd();
                                }
                            } else if (j == 4 &&rewardKey.equals(primeArray.getString(4))) {
                                Log.d(TAG, "windRewardedVideoAd5.isReady() : "+ windRewardedVideoAd5.isReady());
                                if (!windRewardedVideoAd5.isReady()) {
                                    windRewardedVideoAd5.loadAd();
                                }
                            }
                        }

                    }else{//不在预加载的广告位，实例化新广告对象
                        // The id is appended before any slot is chosen. With all five slots taken,
                        // it stays in the list with no ad, and ShowVideoAD loads it through the
                        // general instance.
                        rewardPrimeRitList.add(rewardKey);
                        Log.d(TAG, "关键位逻辑中不包含预加载的广告位：" + rewardKey);

                        // Slots are taken lowest-first. Because prime mode nulls the slots past
                        // its list length, the first free slot is the one whose number matches the
                        // appended id's new index. Example: the list ["a","b"] plus the key "c"
                        // puts "c" at index 2 and in slot 3.
                        if (windRewardedVideoAd1 == null){
                            Log.d(TAG, "windRewardedVideoAd1：");
                            // The new instance gets the same listener shape as prime mode: a
                            // successful load is only logged, and rewards and errors go to the
                            // game.
                            windRewardedVideoAd1 = new WMRewardAd(mContext,new WMRewardAdRequest(rewardKey,"",options));
                            windRewardedVideoAd1.setRewardedAdListener(new WMRewardAdListener() {

                                @Override
                                public void onVideoAdLoadSuccess(String placemendId) {
                                    Log.d(TAG,"------onVideoAdLoadSuccess1------"+placemendId);
                                }

                                @Override
                                public void onVideoAdPlayEnd(AdInfo adInfo) {
                                    Log.d(TAG,"------onVideoAdPlayEnd1------"+adInfo.getPlacementId());
                                }

                                @Override
                                public void onVideoAdPlayStart(AdInfo adInfo) {
                                    Log.d(TAG,"------onVideoAdPlayStart1------"+adInfo.getPlacementId());
                                }

                                @Override
                                public void onVideoAdClicked(AdInfo adInfo) {
                                    Log.d(TAG,"------onVideoAdClicked1------"+adInfo.getPlacementId());
                                }

                                @Override
                                public void onVideoAdClosed(AdInfo adInfo) {
                                    Log.d(TAG,"------onVideoAdClosed1------"+adInfo.getPlacementId());
                                    isInBackground = false;
                                }

                                @Override
                                public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                                    Log.d(TAG,"------onVideoRewarded1------"+rewardInfo.toString()+":"+adInfo.getPlacementId());
                                    isInBackground = false;
                                    NotifyGame(PlayVideoAdSuccess, RewardParam);//成功
                                }

                                @Override
                                public void onVideoAdLoadError(WindMillError error, String placeMendId) {
                                    Log.d(TAG,"------onVideoAdLoadError1------"+error.toString()+":"+placeMendId);
                                    NotifyGame(HaveLoadedAdError,error.toString());
                                }

                                @Override
                                public void onVideoAdPlayError(WindMillError error, String placeMendId) {
                                    Log.d(TAG,"------onVideoAdPlayError1------"+error.toString()+":"+placeMendId);
                                    isInBackground = false;
                                    NotifyGame(PlayVideoError,error.toString());
                                }
                            });
                            // Starts loading the newly claimed slot.
                            windRewardedVideoAd1.loadAd();
                        }else if(windRewardedVideoAd2 == null){
                            Log.d(TAG, "windRewardedVideoAd2：");
                            // Slot 2 is claimed the same way as slot 1.
                            windRewardedVideoAd2 = new WMRewardAd(mContext,new WMRewardAdRequest(rewardKey,"",options));
                            windRewardedVideoAd2.setRewardedAdListener(new WMRewardAdListener() {

                                @Override
                                public void onVideoAdLoadSuccess(String placemendId) {
                                    Log.d(TAG,"------onVideoAdLoadSuccess2------"+placemendId);
                                }

                                @Override
                                public void onVideoAdPlayEnd(AdInfo adInfo) {
                                    Log.d(TAG,"------onVideoAdPlayEnd2------"+adInfo.getPlacementId());
                                }

                                @Override
                                public void onVideoAdPlayStart(AdInfo adInfo) {
                                    Log.d(TAG,"------onVideoAdPlayStart2------"+adInfo.getPlacementId());
                                }

                                @Override
                                public void onVideoAdClicked(AdInfo adInfo) {
                                    Log.d(TAG,"------onVideoAdClicked2------"+adInfo.getPlacementId());
                                }

                                @Override
                                public void onVideoAdClosed(AdInfo adInfo) {
                                    Log.d(TAG,"------onVideoAdClosed2------"+adInfo.getPlacementId());
                                    isInBackground = false;
                                }

                                @Override
                                public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                                    Log.d(TAG,"------onVideoRewarded2------"+rewardInfo.toString()+":"+adInfo.getPlacementId());
                                    isInBackground = false;
                                    NotifyGame(PlayVideoAdSuccess, RewardParam);//成功
                                }

                                @Override
                                public void onVideoAdLoadError(WindMillError error, String placeMendId) {
                                    Log.d(TAG,"------onVideoAdLoadError2------"+error.toString()+":"+placeMendId);
                                    NotifyGame(HaveLoadedAdError,error.toString());
                                }

                                @Override
                                public void onVideoAdPlayError(WindMillError error, String placeMendId) {
                                    Log.d(TAG,"------onVideoAdPlayError2------"+error.toString()+":"+placeMendId);
                                    isInBackground = false;
                                    NotifyGame(PlayVideoError,error.toString());
                                }
                            });
                            windRewardedVideoAd2.loadAd();
                        }else if(windRewardedVideoAd3 == null){
                            Log.d(TAG, "windRewardedVideoAd3：");
                            // Slot 3 is claimed the same way as slot 1.
                            windRewardedVideoAd3 = new WMRewardAd(mContext,new WMRewardAdRequest(rewardKey,"",options));
                            windRewardedVideoAd3.setRewardedAdListener(new WMRewardAdListener() {

                                @Override
                                public void onVideoAdLoadSuccess(String placemendId) {
                                    Log.d(TAG,"------onVideoAdLoadSuccess3------"+placemendId);
                                }

                                @Override
                                public void onVideoAdPlayEnd(AdInfo adInfo) {
                                    Log.d(TAG,"------onVideoAdPlayEnd3------"+adInfo.getPlacementId());
                                }

                                @Override
                                public void onVideoAdPlayStart(AdInfo adInfo) {
                                    Log.d(TAG,"------onVideoAdPlayStart3------"+adInfo.getPlacementId());
                                }

                                @Override
                                public void onVideoAdClicked(AdInfo adInfo) {
                                    Log.d(TAG,"------onVideoAdClicked3------"+adInfo.getPlacementId());
                                }

                                @Override
                                public void onVideoAdClosed(AdInfo adInfo) {
                                    Log.d(TAG,"------onVideoAdClosed3------"+adInfo.getPlacementId());
                                    isInBackground = false;
                                }

                                @Override
                                public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                                    Log.d(TAG,"------onVideoRewarded3------"+rewardInfo.toString()+":"+adInfo.getPlacementId());
                                    NotifyGame(PlayVideoAdSuccess, RewardParam);//成功
                                    isInBackground = false;
                                }

                                @Override
                                public void onVideoAdLoadError(WindMillError error, String placeMendId) {
                                    Log.d(TAG,"------onVideoAdLoadError3------"+error.toString()+":"+placeMendId);
                                    NotifyGame(HaveLoadedAdError,error.toString());
                                }

                                @Override
                                public void onVideoAdPlayError(WindMillError error, String placeMendId) {
                                    Log.d(TAG,"------onVideoAdPlayError3------"+error.toString()+":"+placeMendId);
                                    isInBackground = false;
                                    NotifyGame(PlayVideoError,error.toString());
                                }
                            });
                            windRewardedVideoAd3.loadAd();
                        }else if(windRewardedVideoAd4 == null){
                            Log.d(TAG, "windRewardedVideoAd4：");
                            // Slot 4 is claimed the same way as slot 1.
                            windRewardedVideoAd4 = new WMRewardAd(mContext,new WMRewardAdRequest(rewardKey,"",options));
                            windRewardedVideoAd4.setRewardedAdListener(new WMRewardAdListener() {

                                @Override
                                public void onVideoAdLoadSuccess(String placemendId) {
                                    Log.d(TAG,"------onVideoAdLoadSuccess4------"+placemendId);
                                }

                                @Override
                                public void onVideoAdPlayEnd(AdInfo adInfo) {
                                    Log.d(TAG,"------onVideoAdPlayEnd4------"+adInfo.getPlacementId());
                                }

                                @Override
                                public void onVideoAdPlayStart(AdInfo adInfo) {
                                    Log.d(TAG,"------onVideoAdPlayStart4------"+adInfo.getPlacementId());
                                }

                                @Override
                                public void onVideoAdClicked(AdInfo adInfo) {
                                    Log.d(TAG,"------onVideoAdClicked4------"+adInfo.getPlacementId());
                                }

                                @Override
                                public void onVideoAdClosed(AdInfo adInfo) {
                                    Log.d(TAG,"------onVideoAdClosed4------"+adInfo.getPlacementId());
                                    isInBackground = false;
                                }

                                @Override
                                public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                                    Log.d(TAG,"------onVideoRewarded4------"+rewardInfo.toString()+":"+adInfo.getPlacementId());
                                    NotifyGame(PlayVideoAdSuccess, RewardParam);//成功
                                    isInBackground = false;
                                }

                                @Override
                                public void onVideoAdLoadError(WindMillError error, String placeMendId) {
                                    Log.d(TAG,"------onVideoAdLoadError4------"+error.toString()+":"+placeMendId);
                                    NotifyGame(HaveLoadedAdError,error.toString());
                                }

                                @Override
                                public void onVideoAdPlayError(WindMillError error, String placeMendId) {
                                    Log.d(TAG,"------onVideoAdPlayError4------"+error.toString()+":"+placeMendId);
                                    isInBackground = false;
                                    NotifyGame(PlayVideoError,error.toString());
                                }
                            });
                            windRewardedVideoAd4.loadAd();
                        }else if(windRewardedVideoAd5 == null) {
                            Log.d(TAG, "windRewardedVideoAd5：");
                            // Same setup as slot 1, for the fifth slot.
                            windRewardedVideoAd5 = new WMRewardAd(mContext, new WMRewardAdRequest(rewardKey, "", options));
                            windRewardedVideoAd5.setRewardedAdListener(new WMRewardAdListener() {

                                @Override
                                public void onVideoAdLoadSuccess(String placemendId) {
                                    Log.d(TAG, "------onVideoAdLoadSuccess5------" + placemendId);
                                }

                                @Override
                                public void onVideoAdPlayEnd(AdInfo adInfo) {
                                    Log.d(TAG, "------onVideoAdPlayEnd5------" + adInfo.getPlacementId());
                                }

                                @Override
                                public void onVideoAdPlayStart(AdInfo adInfo) {
                                    Log.d(TAG, "------onVideoAdPlayStart5------" + adInfo.getPlacementId());
                                }

                                @Override
                                public void onVideoAdClicked(AdInfo adInfo) {
                                    Log.d(TAG, "------onVideoAdClicked5------" + adInfo.getPlacementId());
                                }

                                @Override
                                public void onVideoAdClosed(AdInfo adInfo) {
                                    Log.d(TAG, "------onVideoAdClosed5------" + adInfo.getPlacementId());
                                    isInBackground = false;
                                }

                                @Override
                                public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                                    Log.d(TAG, "------onVideoRewarded5------" + rewardInfo.toString() + ":" + adInfo.getPlacementId());
                                    NotifyGame(PlayVideoAdSuccess, RewardParam);//成功
                                    isInBackground = false;
                                }

                                @Override
                                public void onVideoAdLoadError(WindMillError error, String placeMendId) {
                                    Log.d(TAG, "------onVideoAdLoadError5------" + error.toString() + ":" + placeMendId);
                                    NotifyGame(HaveLoadedAdError, error.toString());
                                }

                                @Override
                                public void onVideoAdPlayError(WindMillError error, String placeMendId) {
                                    Log.d(TAG, "------onVideoAdPlayError5------" + error.toString() + ":" + placeMendId);
                                    isInBackground = false;
                                    NotifyGame(PlayVideoError, error.toString());
                                }
                            });
                            windRewardedVideoAd5.loadAd();
                        }
                    }
                }
            }
        }catch(Exception e){
            // Exceptions from either mode are only printed, and the game gets no message. Ids
            // processed before the failing one keep their slots and list entries.
            e.printStackTrace();
        }

    }

    /**
     * The SDK receives no resume signal from this class.
     */
    @Override
    public void onResume(){
    };

    /**
     * The SDK receives no pause signal from this class.
     */
    @Override
    public void onPause(){
    };

    /**
     * Destroys and nulls all six instances. rewardPrimeRitList and RewardParam are left as they
     * are; a later prime-mode call rebuilds the slots.
     */
    @Override
    public void onDestroy(){
        if (windRewardedVideoAd != null) {
            windRewardedVideoAd.destroy();
            windRewardedVideoAd = null;
        }

        if (windRewardedVideoAd1 != null) {
            windRewardedVideoAd1.destroy();
            windRewardedVideoAd1 = null;
        }

        if (windRewardedVideoAd2 != null) {
            windRewardedVideoAd2.destroy();
            windRewardedVideoAd2 = null;
        }

        if (windRewardedVideoAd3 != null) {
            windRewardedVideoAd3.destroy();
            windRewardedVideoAd3 = null;
        }

        if (windRewardedVideoAd4 != null) {
            windRewardedVideoAd4.destroy();
            windRewardedVideoAd4 = null;
        }

        if (windRewardedVideoAd5 != null) {
            windRewardedVideoAd5.destroy();
            windRewardedVideoAd5 = null;
        }

    };
    /**
     * Sends {"ret":"<code>","msg":<msg>} to the OnMessage method of the object named in Init.
     * Example: ret -3 with msg "e1" sends {"ret":"-3","msg":"e1"}.
     */
    private void NotifyGame(int ret,String msg) {
        try {
            Log.e(TAG, "通知客户端（ret=0是成功，其他均失败）ret："+ret+ " msg "+msg);
            JSONObject jsonObject = new JSONObject();
            // ret is sent as a string, so the game sees "0" and not 0.
            jsonObject.put("ret", String.valueOf(ret));
            // With org.json, putting a null value removes the key, so a null msg yields a message
            // that carries only ret.
            jsonObject.put("msg", msg);
            DodBaseContext.UnitySendMessage(mCallbackGoName, "OnMessage", jsonObject.toString());
            // Every message but a load error, which may come from a preload, clears RewardParam. A
            // later reward therefore reports "" unless ShowVideoAD sets it again. If sending
            // throws, it is not cleared.
            if (ret != HaveLoadedAdError) RewardParam = "";
        } catch (Exception e) {
            // A failure while building or sending the message is only printed, and the game
            // receives nothing.
            e.printStackTrace();
        }
    }

    /**
     * The interface's ready event is accepted and ignored; readiness is checked through isReady in
     * ShowVideoAD instead.
     */
    @Override
    public void LoadAdReadyEvent(String param) {
    }

    /**
     * Result codes sent as ret. 0 means the reward was earned. -1 is a load error from any
     * instance. -2 comes from a param that cannot be parsed or from any exception in loadAd. -3 is
     * a play error.
     */
    private static final int PlayVideoAdSuccess = 0;        //广告成功播放
    private static final int HaveLoadedAdError = -1;
    private static final int BuildAdSlotInfoErr = -2;
    private static final int PlayVideoError = -3;        // 视频播放出错

    /**
     * Static, so the value is shared by every SigmobImp object in the process. ShowVideoAD sets it
     * and NotifyGame clears it.
     */
    private static String RewardParam = "";
}
