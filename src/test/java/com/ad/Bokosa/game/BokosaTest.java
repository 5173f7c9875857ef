/*
 * Drives Bokosa under Robolectric and checks its ad timing, source rotation, fallbacks, error
 * retries and lifecycle forwarding by reading the log. The AdMob, Unity Ads and Vungle classes on
 * the test classpath log each initialize, load, fill, show and play, and deliver their callbacks
 * as main-looper posts, so a test advances time with idle before it checks results. Each test
 * builds a Bokosa either through GameActivity, which forwards lifecycle calls to it, or directly
 * on a plain Activity with chosen ids. Assertions match exact messages per tag, so they depend on
 * the message formats those classes write.
 */
package com.ad.Bokosa.game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.times;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

import com.google.note.Config;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BokosaTest {
    /**
     * Kept so lifecycle tests can drive pause, resume and destroy on the same activity, and so a
     * second Bokosa can be built on that activity.
     */
    private ActivityController<GameActivity> game;

    /**
     * count_ad is static and holds the rotation position across instances and tests; without
     * zeroing it, the expected order in the rotation test would start wherever an earlier test
     * stopped.
     */
    @Before
    public void resetRotation() {
        Bokosa.count_ad = 0;
    }

    /**
     * setup() runs create, start and resume, so GameActivity builds its Bokosa with the Config ids
     * and forwards the first onResume before any delayed start has run.
     */
    private Bokosa startGame() {
        game = Robolectric.buildActivity(GameActivity.class).setup();
        return game.get().bokosa;
    }

    private static Activity plainActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Advances the main looper clock and runs, in time order, every task that falls due: the
     * callbacks the SDK classes post with no delay as well as Bokosa's delayed starts.
     */
    private static void idle(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Counts exact message matches under one tag; since each message carries an id, a count of 1
     * shows a single call for that id, and 0 that it has not happened yet.
     */
    private static long logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals(msg)).count();
    }

    /**
     * Scans the whole log and keeps the latest show or playAd line with its tag in front, such as
     * "UnityAds show video"; null when nothing has been shown.
     */
    private static String lastShow() {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("show ") || item.msg.startsWith("playAd ")) {
                last = item.tag + " " + item.msg;
            }
        }
        return last;
    }

    /**
     * Vungle init runs in the constructor; idle(2) reaches the 2 s AdMob and Unity start, which
     * also loads both AdMob units, and the further idle(13) reaches 15 s, when both Vungle
     * placements load and fill.
     */
    @Test
    public void startsVungleAtOnceAdMobAndUnityAt2sAndLoadsVungleAt15s() {
        startGame();
        assertEquals(1, logged("Vungle", "init " + Config.ID_APP_VUNGLE));
        assertEquals(0, logged("AdMob", "initialize " + Config.ID_APP_ADMOB));
        idle(2);
        assertEquals(1, logged("AdMob", "initialize " + Config.ID_APP_ADMOB));
        assertEquals(1, logged("AdMob", "fill " + Config.ID_POPUP_ADMOB));
        assertEquals(1, logged("AdMob", "fill " + Config.ID_VIDEO_ADMOB));
        assertEquals(1, logged("UnityAds", "initialize " + Config.ID_APP_UNITY));
        assertEquals(0, logged("Vungle", "loadAd " + Config.ID_VIDEO_VUNGLE));
        idle(13);
        assertEquals(1, logged("Vungle", "fill " + Config.ID_VIDEO_VUNGLE));
        assertEquals(1, logged("Vungle", "fill " + Config.ID_POPUP_VUNGLE));
    }

    @Test
    public void gameIdsReplaceAdMobAndUnityAndAnEmptyOneFallsOutOfTheRotation() {
        // By the assertions, the arguments are the AdMob app, interstitial and video ids followed
        // by the Unity game id; the empty Unity id leaves Unity never ready.
        Bokosa bokosa = new Bokosa(plainActivity(), "app-1", "popup-1", "video-1", "");
        idle(16);
        assertEquals(1, logged("AdMob", "initialize app-1"));
        assertEquals(1, logged("AdMob", "fill popup-1"));
        assertEquals(1, logged("AdMob", "fill video-1"));
        assertEquals(1, logged("Vungle", "fill " + Config.ID_VIDEO_VUNGLE));
        // With count_ad at 1 the next showAd is the second call, whose order starts with Unity;
        // Unity is not ready, so the call falls through to the interstitial.
        Bokosa.count_ad = 1;
        assertTrue(bokosa.showAd()); // call 2 asks Unity first
        idle(1);
        assertEquals("AdMob show popup-1", lastShow());
    }

    @Test
    public void showAdShowsTheFirstSourceOfSevenRotatingOrdersThenWraps() {
        Bokosa bokosa = startGame();
        idle(16);
        String video = "AdMob show " + Config.ID_VIDEO_ADMOB;
        String inter = "AdMob show " + Config.ID_POPUP_ADMOB;
        String unity = "UnityAds show video";
        List<String> shown = new ArrayList<>();
        // Each idle(6) lets the shown ad open and close and its source refill, and outlasts the 5
        // s loading dialog of the interstitial, so every call finds all sources ready again.
        for (int call = 1; call <= 8; call++) {
            assertTrue(bokosa.showAd());
            idle(6);
            shown.add(lastShow());
        }
        // Seven orders repeat, so call 8 takes the first order again and shows the AdMob video
        // like call 1.
        assertEquals(List.of(video, unity, inter, unity, video, inter, inter, video), shown);
    }

    @Test
    public void showAdFallsBackToVungleAndReturnsFalseWhenNoSourceHasAnAd() {
        // Empty interstitial, video and Unity ids leave only Vungle, which at 2 s is initialized
        // but has loaded nothing, because its loads start at 15 s.
        Bokosa bokosa = new Bokosa(plainActivity(), "app-1", "", "", "");
        idle(2);
        assertFalse(bokosa.showAd()); // Vungle, last in the order, is requested
        // One looper turn lets the requested Vungle load fill, so the second call plays it.
        idle(1);
        assertTrue(bokosa.showAd());
        assertTrue(lastShow().startsWith("Vungle playAd "));
    }

    @Test
    public void showVideoAdmobShowsTheLoadingDialogUntilTheVideoCloses() {
        Bokosa bokosa = startGame();
        idle(2);
        // The loading dialog appears at once; the video shows only when the posted show runs, and
        // its close dismisses the dialog and loads the next video, which is the second fill.
        assertTrue(bokosa.showVideo_Admob());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogLoading && dialog.isShowing());
        idle(1);
        assertEquals("AdMob show " + Config.ID_VIDEO_ADMOB, lastShow());
        assertFalse(dialog.isShowing());
        assertEquals(2, logged("AdMob", "fill " + Config.ID_VIDEO_ADMOB));
    }

    @Test
    public void showVideoAdmobWithoutAVideoTriesUnityAndRequestsAnother() {
        Bokosa bokosa = new Bokosa(plainActivity(), "app-1", "popup-1", "", Config.ID_APP_UNITY);
        idle(2);
        // The empty video id fails its load, so nothing is loaded; the call returns false, shows
        // Unity instead and requests the video again, giving two "loadAd " lines with the empty
        // id.
        assertFalse(bokosa.showVideo_Admob());
        assertEquals("UnityAds show video", lastShow());
        assertEquals(2, logged("AdMob", "loadAd "));
    }

    @Test
    public void showInterAdmobShowsTheLoadingDialogFor5s() {
        Bokosa bokosa = startGame();
        idle(2);
        assertTrue(bokosa.showInter_Admob());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogLoading && dialog.isShowing());
        // The dialog cannot be cancelled and its window background is fully transparent around the
        // spinner.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(0, ((ColorDrawable) dialog.getWindow().getDecorView().getBackground()).getAlpha());
        idle(1);
        assertEquals("AdMob show " + Config.ID_POPUP_ADMOB, lastShow());
        // Unlike the video, the interstitial keeps its dialog open after the ad has shown and
        // closed.
        assertTrue(dialog.isShowing());
        assertEquals(2, logged("AdMob", "fill " + Config.ID_POPUP_ADMOB));
        // 1 s plus 4 s makes 5 s after showInter_Admob, when the dialog is dismissed.
        idle(4);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showInterAdmobWithoutAnAdRequestsOne() {
        Bokosa bokosa = startGame();
        idle(1);
        shadowOf(getMainLooper()).runOneTask(); // AdMob starts; its first ad has not filled yet
        assertFalse(bokosa.showInter_Admob());
        // Two loads of the interstitial id: the one at the start and the one the failed
        // showInter_Admob requested.
        assertEquals(2, logged("AdMob", "loadAd " + Config.ID_POPUP_ADMOB));
    }

    @Test
    public void showAdUnityShowsItsVideoPlacementOnceReady() {
        Bokosa bokosa = startGame();
        idle(2);
        assertTrue(bokosa.showAd_Unity());
        assertEquals("UnityAds show video", lastShow());
        // UnityAds keeps static state, so this second instance's initialize with an empty game id
        // replaces the first one's and leaves no placement ready.
        Bokosa withoutUnity = new Bokosa(game.get(), "app-1", "popup-1", "video-1", "");
        idle(2);
        assertFalse(withoutUnity.showAd_Unity());
    }

    @Test
    public void showAdVunglePlaysEachLoadedPlacementThenRequestsBoth() {
        Bokosa bokosa = startGame();
        idle(15);
        // The first two calls each play one of the two placements loaded at 15 s, as the single
        // playAd per id shows.
        assertTrue(bokosa.showAd_Vungle());
        assertTrue(bokosa.showAd_Vungle());
        assertEquals(1, logged("Vungle", "playAd " + Config.ID_VIDEO_VUNGLE));
        assertEquals(1, logged("Vungle", "playAd " + Config.ID_POPUP_VUNGLE));
        // With both placements played and none loaded, this call returns false and requests both
        // again.
        assertFalse(bokosa.showAd_Vungle());
        idle(1);
        // at 15 s, by the show that found none, and after each of the two ads ended
        assertEquals(4, logged("Vungle", "loadAd " + Config.ID_VIDEO_VUNGLE));
        assertEquals(4, logged("Vungle", "loadAd " + Config.ID_POPUP_VUNGLE));
    }

    @Test
    public void vungleLoadsWaitForInit() {
        // The constructor posts Vungle init; until the looper runs it, Vungle is not initialized
        // and loadAdVungle issues no loadAd at all.
        Bokosa bokosa = new Bokosa(plainActivity());
        bokosa.loadAdVungle();
        assertEquals(0, logged("Vungle", "loadAd " + Config.ID_VIDEO_VUNGLE));
        // idle() runs only tasks due now, so init succeeds while the 2 s and 15 s starts stay
        // pending; the counts of 1 come from the two explicit loads.
        shadowOf(getMainLooper()).idle();
        bokosa.loadVideo_Vungle();
        bokosa.loadInter_Vungle();
        assertEquals(1, logged("Vungle", "loadAd " + Config.ID_VIDEO_VUNGLE));
        assertEquals(1, logged("Vungle", "loadAd " + Config.ID_POPUP_VUNGLE));
    }

    @Test
    public void vungleErrorCodesRetryOrRestartInit() {
        // With every Vungle static mocked, its calls do nothing and callbacks fire only when the
        // test invokes the captured ones; isInitialized and canPlayAd answer true so loads and
        // plays are attempted.
        try (MockedStatic<Vungle> vungle = mockStatic(Vungle.class)) {
            vungle.when(Vungle::isInitialized).thenReturn(true);
            vungle.when(() -> Vungle.canPlayAd(anyString())).thenReturn(true);
            ArgumentCaptor<InitCallback> init = ArgumentCaptor.forClass(InitCallback.class);
            Bokosa bokosa = new Bokosa(plainActivity());
            vungle.verify(() -> Vungle.init(eq(Config.ID_APP_VUNGLE), any(), init.capture()));

            // init retries at most three times on error 9
            for (int error = 1; error <= 4; error++) {
                init.getValue().onError(new VungleException(9));
            }
            vungle.verify(() -> Vungle.init(anyString(), any(), any()), times(4));

            ArgumentCaptor<LoadAdCallback> load = ArgumentCaptor.forClass(LoadAdCallback.class);
            for (String placement : new String[]{Config.ID_VIDEO_VUNGLE, Config.ID_POPUP_VUNGLE}) {
                // clearInvocations zeroes the recorded calls, so each verify counts only what this
                // loadAdVungle and its callbacks caused.
                vungle.clearInvocations();
                bokosa.loadAdVungle();
                vungle.verify(() -> Vungle.loadAd(eq(placement), load.capture()));
                // Error 11 on a load retries the same placement, while error 9 makes Bokosa call
                // init again.
                load.getValue().onError(placement, new VungleException(11));
                vungle.verify(() -> Vungle.loadAd(eq(placement), any()), times(2));
                load.getValue().onError(placement, new VungleException(9));
                vungle.verify(() -> Vungle.init(anyString(), any(), any()));
            }

            vungle.clearInvocations();

            ArgumentCaptor<PlayAdCallback> play = ArgumentCaptor.forClass(PlayAdCallback.class);
            assertTrue(bokosa.showAd_Vungle());
            vungle.verify(() -> Vungle.playAd(anyString(), any(), play.capture()));
            // On play, error 10 plays the ad again and error 9 restarts init, as with loads.
            play.getValue().onError("", new VungleException(10));
            vungle.verify(() -> Vungle.playAd(anyString(), any(), any()), times(2));
            play.getValue().onError("", new VungleException(9));
            vungle.verify(() -> Vungle.init(anyString(), any(), any()));
        }
    }

    @Test
    public void lifecycleReachesTheRewardedVideoOnceAdMobHasStarted() {
        startGame();
        // setup's onResume at time 0 comes before the 2 s AdMob start, so it does not reach the
        // rewarded video.
        assertEquals(0, logged("AdMob", "resume " + Config.ID_VIDEO_ADMOB));
        idle(2);
        // Two pauses and one resume after the start reach the rewarded video, and destroy releases
        // it; stop adds no log line.
        game.pause().resume().pause().stop().destroy();
        assertEquals(2, logged("AdMob", "pause " + Config.ID_VIDEO_ADMOB));
        assertEquals(1, logged("AdMob", "resume " + Config.ID_VIDEO_ADMOB));
        assertEquals(1, logged("AdMob", "destroy " + Config.ID_VIDEO_ADMOB));
    }

    @Test
    public void dialogLoadingHoldsOnlyALargeSpinnerIn40dp() {
        Activity activity = plainActivity();
        DialogLoading dialog = new DialogLoading(activity);
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals(1, dialog.relativeLayoutRoot.getChildCount());
        assertTrue(dialog.relativeLayoutRoot.getChildAt(0) instanceof ProgressBar);
        // 40 dp converted by the display density and rounded, for example 80 px at density 2.0.
        int size = Math.round(40 * activity.getResources().getDisplayMetrics().density);
        assertEquals(size, dialog.progressBar.getLayoutParams().width);
        assertEquals(size, dialog.progressBar.getLayoutParams().height);
    }
}
