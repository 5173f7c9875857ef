/*
 * Wraps three ad networks behind one Activity-bound object: AdMob interstitial and rewarded video,
 * Unity Ads, and Vungle. Either constructor sets the ids and calls initAds. That call starts
 * Vungle at once, starts AdMob and Unity two seconds later on the UI thread, and requests the
 * first Vungle ads after fifteen seconds. Listener callbacks keep the isLoadInter and isLoadVideo
 * flags current and reload ads after they close, so show calls made before those delays pass find
 * nothing ready. showAd rotates a static counter through seven fallback orders, and onResume,
 * onPause and onDestroy forward lifecycle events to the rewarded video object.
 */
package com.ad.Bokosa.game;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.note.Config;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.Random;

public  class  Bokosa {
    private Activity mActivity;

    /**
     * Created anew by each showDialog call and dismissed by hideDialog; isShowDialog records
     * whether it is up and is checked before any hide.
     */
    private DialogLoading loading;
    private InterstitialAd mInterstitialAd;
    /**
     * Placement id used both for the UnityAds.isReady check and for UnityAds.show.
     */
    private String unityPlacement = "video";

    /**
     * Set true by the AdMob load callbacks and false on failure, close or leaving the app; the
     * show methods OR it with isLoaded(), so either source counts as ready.
     */
    private boolean isLoadVideo = false;
    private boolean isLoadInter = false;
    private boolean isShowDialog = false;
    public AdConfig mAdConfig = new AdConfig();
    /**
     * Number of Vungle re-init attempts after a VUNGLE_NOT_INTIALIZED error; it goes back to 0 on
     * success or once the retries run out.
     */
    private int countTrial = 0;
    public RewardedVideoAd mRewardVideo = null;
    /**
     * Holds the outcome of the latest showAd rotation and is public so callers can read it after
     * the UI-thread block has run.
     */
    public boolean isShowVideo = false;
    /**
     * Defaults from Config, replaced by the five-argument constructor; the Vungle ids are always
     * read from Config directly.
     */
    private String  gameUnityId  = Config.ID_APP_UNITY;
    private String  appIdAdmob   = Config.ID_APP_ADMOB;
    private String  videoAdmob   = Config.ID_VIDEO_ADMOB;
    private String  popupAdmob   = Config.ID_POPUP_ADMOB;


    /**
     * Uses the Config ids; any exception thrown by initAds is swallowed, so it does not escape the
     * constructor.
     */
    public Bokosa(Activity activity) {
        this.mActivity = activity;
        try {
            initAds();
        }catch (Exception e){}
    }
    /**
     * Replaces the AdMob app, interstitial and rewarded ids and the Unity game id before initAds
     * reads them; Vungle still uses Config.
     */
    public Bokosa(Activity activity, String Appid, String popup,String video,String unitycode) {
        this.mActivity = activity;
        this.appIdAdmob = Appid;
        this.popupAdmob = popup;
        this.videoAdmob = video;
        this.gameUnityId = unitycode;
        try {
            initAds();
        }catch (Exception e){}
    }

    /**
     * Builds and shows a fresh non-cancelable loading dialog on the UI thread, with a transparent
     * window background so only the spinner covers the game while an AdMob ad is about to appear.
     */
    private void showDialog(){
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading = new DialogLoading(mActivity);
                    loading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    loading.setCancelable(false);
                    loading.show();
                    isShowDialog = true;
                }
            });
        }catch (Exception ignored){}

    }
    /**
     * Dismisses the dialog made by the latest showDialog; callers check isShowDialog first.
     */
    private void hideDialog(){
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading.dismiss();
                    isShowDialog = false;
                }
            });
        }catch (Exception ignored){}

    }

    /**
     * Vungle.init runs on the calling thread right away. AdMob and Unity start 2000 ms later
     * through a Handler made on the UI thread. The Vungle loads wait 15000 ms because
     * loadVideo_Vungle and loadInter_Vungle do nothing until Vungle.isInitialized() is true.
     */
    private void initAds(){

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initAdmob_Ad();
                            initUnity();
                        }
                    },2000);
                }catch (Exception ignored){}
            }
        });
        initVungle();
        try {
            // This Handler binds to the calling thread's Looper, so it needs a thread that has
            // one, such as the UI thread. Otherwise its constructor throws, the exception is
            // swallowed, and no Vungle ads are requested here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAdVungle();
                }
            },15000);
        }catch (Exception ignored){}
    }
    /**
     * Starts Unity Ads with test mode off (the final false). Its listener ignores every event, so
     * readiness is only learned by polling UnityAds.isReady.
     */
    private void initUnity() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UnityAds.initialize(mActivity, gameUnityId, new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String s) {

                        }

                        @Override
                        public void onUnityAdsStart(String s) {

                        }

                        @Override
                        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

                        }
                    },false);
                }catch (Exception ignored){}

            }
        });
    }
    /**
     * Shows the video placement if it is ready. The return value checks readiness again on the
     * calling thread, separately from the posted block, so it reports readiness rather than
     * confirming that an ad played.
     */
    public boolean showAd_Unity(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (UnityAds.isReady(unityPlacement)) {
                        UnityAds.show(mActivity,unityPlacement);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        return UnityAds.isReady(unityPlacement);
    }
    /**
     * Initializes MobileAds, creates the interstitial and the rewarded video object, attaches
     * listeners that track readiness, and requests the first ad of each. Both listeners reload
     * their ad on close, so after the first load a new request follows each ad that is shown.
     */
    private void initAdmob_Ad() {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    MobileAds.initialize(mActivity, appIdAdmob);
                    mInterstitialAd = new InterstitialAd(mActivity);
                    mInterstitialAd.setAdUnitId(popupAdmob);
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            isLoadInter = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            isLoadInter = false;
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            // Opening keeps the flag true; onAdClosed is what clears it and starts
                            // the next request.
                            isLoadInter = true;
                        }


                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                            isLoadInter = false;
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            isLoadInter = false;
                            try {
                                // Requests the next interstitial right away so a later
                                // showInter_Admob can find one ready.
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    // This rewarded video object is the one that onResume, onPause and onDestroy
                    // forward to.
                    mRewardVideo = MobileAds.getRewardedVideoAdInstance(mActivity);
                    mRewardVideo.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                        @Override
                        public void onRewardedVideoAdLoaded() {
                            isLoadVideo = true;
                        }

                        @Override
                        public void onRewardedVideoAdOpened() {
                        }

                        @Override
                        public void onRewardedVideoStarted() {
                        }

                        @Override
                        public void onRewardedVideoAdClosed() {
                            // Closing the ad clears readiness, requests a replacement, and removes
                            // the loading dialog if the 5000 ms hide has not fired yet.
                            isLoadVideo = false;
                            mRewardVideo.loadAd(videoAdmob, new AdRequest.Builder().build());
                            if (isShowDialog) {
                                hideDialog();
                            }
                        }

                        @Override
                        public void onRewarded(RewardItem rewardItem) {
                        }

                        @Override
                        public void onRewardedVideoAdLeftApplication() {
                            isLoadVideo = false;
                        }

                        @Override
                        public void onRewardedVideoAdFailedToLoad(int i) {
                            isLoadVideo = false;
                        }

                        @Override
                        public void onRewardedVideoCompleted() {
                        }
                    });
                    mRewardVideo.loadAd(videoAdmob, new AdRequest.Builder().build());
                }catch (Exception e){}
            }
        });


    }
    /**
     * When a rewarded ad is ready, shows the loading dialog, plays the ad after 1000 ms, and hides
     * the dialog at 5000 ms if it is still up. When no ad is ready, tries Unity and asks AdMob for
     * a new rewarded ad. Returns readiness as seen on the calling thread, and false before
     * initAdmob_Ad has created the object.
     */
    public boolean showVideo_Admob(){

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mRewardVideo != null) {

                    // The single | evaluates isLoaded() even when the flag is already true; the
                    // boolean result is the same as with ||.
                    if (isLoadVideo |mRewardVideo.isLoaded())
                    {
                        showDialog();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRewardVideo.show();
                                    }
                                }, 1000);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isShowDialog) {
                                            hideDialog();
                                        }
                                    }
                                }, 5000);

                            }
                        });
                    }
                    else {
                        // The Unity result is not used here, so this branch's caller gets false
                        // from showVideo_Admob even when Unity plays.
                        showAd_Unity();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mRewardVideo.loadAd(videoAdmob, new AdRequest.Builder().build());
                            }
                        });
                    }
                }
            }
        });

        return mRewardVideo != null && (isLoadVideo | mRewardVideo.isLoaded());

    }
    /**
     * Follows the same dialog, 1000 ms show and 5000 ms hide sequence as showVideo_Admob, but for
     * the interstitial. When nothing is ready it only requests a new interstitial, with no Unity
     * fallback.
     */
    public boolean showInter_Admob(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mInterstitialAd != null) {
                    if (isLoadInter| mInterstitialAd.isLoaded()) {
                        showDialog();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mInterstitialAd.show();
                                    }
                                }, 1000);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isShowDialog) {
                                            hideDialog();
                                        }
                                    }
                                }, 5000);
                            }
                        });
                    }
                    else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        });

        return mInterstitialAd != null && (isLoadInter| mInterstitialAd.isLoaded());
    }
    /**
     * Starts the Vungle SDK with the application context. On a VUNGLE_NOT_INTIALIZED error it
     * calls itself again: countTrial goes 0→1→2→3 over three retries, and a fourth failure resets
     * it to 0 without retrying.
     */
    private void initVungle(){
        try {
            Vungle.init(Config.ID_APP_VUNGLE, mActivity.getApplicationContext(), new InitCallback() {
                @Override
                public void onSuccess() {
                    countTrial = 0;
                }

                @Override
                public void onError(VungleException e) {
                    try {
                        if (e.getExceptionCode() == VungleException.VUNGLE_NOT_INTIALIZED) {
                            if (countTrial < 3) {
                                countTrial++;
                                initVungle();
                            } else {
                                countTrial = 0;
                            }
                        }
                    }catch (ClassCastException cex){
                        cex.printStackTrace();
                    }
                }

                @Override
                public void onAutoCacheAdAvailable(String s) {

                }
            });
        } catch(Exception e){
            e.printStackTrace();
        }



    }
    /**
     * Requests both Vungle placements. It is called after the 15000 ms delay, after each Vungle ad
     * ends, and when showAd_Vungle finds neither placement playable.
     */
    public void loadAdVungle() {
        loadVideo_Vungle();
        loadInter_Vungle();

    }

    /**
     * Does nothing until Vungle is initialized. On error code 11 it requests again immediately,
     * and on a not-initialized error it restarts initVungle.
     */
    public void loadVideo_Vungle(){
        try {
            if(Vungle.isInitialized()) {
                Vungle.loadAd(Config.ID_VIDEO_VUNGLE, new LoadAdCallback() {
                    @Override
                    public void onAdLoad(String s) {

                    }

                    @Override
                    public void onError(String s, VungleException e) {
                        try {
                            if (e.getExceptionCode() == 11) {
                                loadVideo_Vungle();
                            }
                            if (e.getExceptionCode() == VungleException.VUNGLE_NOT_INTIALIZED) {
                                initVungle();
                            }
                        } catch (ClassCastException ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Same pattern as loadVideo_Vungle, applied to the Config.ID_POPUP_VUNGLE placement.
     */
    public void loadInter_Vungle() {
        try {
            if(Vungle.isInitialized()) {
                Vungle.loadAd(Config.ID_POPUP_VUNGLE, new LoadAdCallback() {
                    @Override
                    public void onAdLoad(String s) {
                    }

                    @Override
                    public void onError(String s, VungleException e) {
                        try {
                            if (e.getExceptionCode() == 11) {
                                loadInter_Vungle();
                            }
                            if (e.getExceptionCode() == VungleException.VUNGLE_NOT_INTIALIZED) {
                                initVungle();
                            }
                        } catch (ClassCastException ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * A coin flip decides which Vungle placement is tried first, with the other as fallback.
     * Returns true as soon as playAd is called. When neither placement can play, it starts both
     * loads and returns false.
     */
    public boolean showAd_Vungle() {
        mAdConfig.setAdOrientation(60);
        try {

           Random random = new Random();
            if(random.nextBoolean()){
                if (Vungle.canPlayAd(Config.ID_VIDEO_VUNGLE)) {
                    Vungle.playAd(Config.ID_VIDEO_VUNGLE, mAdConfig, mPlayAdCallback);
                    return true;

                } else if (Vungle.canPlayAd(Config.ID_POPUP_VUNGLE)) {
                    Vungle.playAd(Config.ID_POPUP_VUNGLE, mAdConfig, mPlayAdCallback);
                    return true;
                } else {
                    loadAdVungle();
                }
            }else {
                if (Vungle.canPlayAd(Config.ID_POPUP_VUNGLE)) {
                    Vungle.playAd(Config.ID_POPUP_VUNGLE, mAdConfig, mPlayAdCallback);
                    return true;
                } else if (Vungle.canPlayAd(Config.ID_VIDEO_VUNGLE)) {
                    Vungle.playAd(Config.ID_VIDEO_VUNGLE, mAdConfig, mPlayAdCallback);
                    return true;
                } else {
                    loadAdVungle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * Static, so the rotation position is shared by every Bokosa instance in the process. showAd
     * increments it before branching, so it takes values 1 to 7, and the seventh branch resets it
     * to 0 so the eighth call uses order 1 again.
     */
    public static int count_ad  = 0;

    /**
     * Each call picks one of seven fallback orders by count_ad and tries networks until one
     * returns true. For example, the third call tries the AdMob interstitial, then Unity, then
     * AdMob rewarded, then Vungle. The AdMob show methods also reload, or try Unity, in their
     * not-ready branch, so one chain can start several requests.
     */
    public boolean showAd(){
        boolean shown = false;
        try {
            // runOnUiThread runs this block at once when showAd is called on the UI thread, so
            // shown reflects this call. From another thread the block is queued, and shown holds
            // whatever an earlier call left in isShowVideo.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isShowVideo = false;
                    count_ad++;
                    if (count_ad == 1) {
                        isShowVideo = showVideo_Admob();
                        if (!isShowVideo) {
                            isShowVideo = showInter_Admob();
                        }
                        if(!isShowVideo){
                            isShowVideo = showAd_Unity();
                        }
                        if(!isShowVideo){
                            isShowVideo =  showAd_Vungle();
                        }

                    }
                    if (count_ad == 2) {
                        isShowVideo = showAd_Unity();
                        if (!isShowVideo) {
                            isShowVideo = showInter_Admob();
                        }
                        if(!isShowVideo){
                            isShowVideo = showVideo_Admob();
                        }
                        if(!isShowVideo){
                            isShowVideo =  showAd_Vungle();
                        }

                    }
                    if (count_ad == 3) {
                        isShowVideo = showInter_Admob();
                        if (!isShowVideo) {
                            isShowVideo = showAd_Unity();
                        }
                        if(!isShowVideo){
                            isShowVideo =showVideo_Admob();
                        }
                        if(!isShowVideo){
                            isShowVideo =  showAd_Vungle();
                        }

                    }
                    if (count_ad == 4) {
                        isShowVideo = showAd_Unity();
                        if (!isShowVideo) {
                            isShowVideo = showInter_Admob();
                        }
                        if(!isShowVideo){
                            isShowVideo =  showAd_Vungle();
                        }
                        if(!isShowVideo){
                            isShowVideo = showVideo_Admob();
                        }

                    }
                    if (count_ad == 5) {
                        isShowVideo = showVideo_Admob();
                        if (!isShowVideo) {
                            isShowVideo = showInter_Admob();
                        }
                        if(!isShowVideo){
                            isShowVideo = showAd_Unity();
                        }
                        if(!isShowVideo){
                            isShowVideo = showAd_Vungle();
                        }

                    }
                    if (count_ad == 6) {
                        isShowVideo = showInter_Admob();
                        if (!isShowVideo) {
                            isShowVideo = showVideo_Admob();
                        }
                        if(!isShowVideo){
                            isShowVideo = showAd_Unity();
                        }
                        if(!isShowVideo){
                            isShowVideo =  showAd_Vungle();
                        }

                    }
                    if (count_ad == 7) {
                        // Reset before the attempts so that the next call starts the cycle again
                        // at 1.
                        count_ad = 0;
                        isShowVideo = showInter_Admob();
                        if (!isShowVideo) {
                            isShowVideo = showVideo_Admob();
                        }
                        if(!isShowVideo){
                            isShowVideo = showAd_Unity();
                        }
                        if(!isShowVideo){
                            isShowVideo =  showAd_Vungle();
                        }

                    }
                }
            });
            shown = isShowVideo;
        }catch (Exception ignored){}

        return shown;
    }





    /**
     * Shared by every Vungle playAd call. After an ad ends it preloads both placements, on a
     * not-initialized error it restarts init, and on error code 10 it calls showAd_Vungle again,
     * which retries the placements in a random order.
     */
    private PlayAdCallback mPlayAdCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String s) {
        }

        @Override
        public void onAdEnd(String s, boolean b, boolean b1) {
            loadAdVungle();
        }

        @Override
        public void onError(String s, VungleException e) {
            try {
                if (e.getExceptionCode() == VungleException.VUNGLE_NOT_INTIALIZED) {
                    initVungle();
                }
                if (e.getExceptionCode() == 10) {
                    showAd_Vungle();
                }
            } catch (ClassCastException ex){
                ex.printStackTrace();
            }
        }
    };
    /**
     * These forward the Activity's lifecycle to the rewarded video object and do nothing until
     * initAdmob_Ad has created it, about two seconds after construction.
     */
    public void onResume() {
        if(mRewardVideo != null) {
            mRewardVideo.resume(mActivity);
        }
    }

    public void onPause() {
        if(mRewardVideo != null) {
            mRewardVideo.pause(mActivity);
        }
    }

    public void onDestroy() {
        // Destroy the RewardedVideoAd object.
        if(mRewardVideo != null) {
            mRewardVideo.destroy(mActivity);
        }
    }

}
