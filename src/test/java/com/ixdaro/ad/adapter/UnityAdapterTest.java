/*
 * Drives UnityAdapter against the UnityAds stub, which answers at once, so each assertion can
 * directly follow its call. The checks cover loading with and without an app id, showing with and
 * without a ready ad, the video's Status flag, and the error path.
 */
package com.ixdaro.ad.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityAdapterTest {

    private TestGame game;
    private UnityAdapter adapter;

    @Before
    public void setUp() {
        game = new TestGame();
        adapter = new UnityAdapter();
        adapter.initAd(game.activity, TestGame.config("unity-app"));
    }

    @Test
    public void initWithAppIdLetsLoadsGetReady_withoutAppIdNothingIsSetUp() {
        adapter.loadInterAds();
        assertTrue(adapter.isInterReady);
        assertFalse(adapter.isInterLoading);

        UnityAdapter noApp = new UnityAdapter();
        noApp.initAd(game.activity, TestGame.config(""));
        noApp.loadInterAds();
        assertFalse(noApp.isInterReady);
    }

    /**
     * The first show has nothing loaded, so only finish {} arrives, and afterwards the stub has
     * inter loaded. The second show gives start and finish and leaves inter loaded again. The
     * direct show still reaches the adapter's listener, but its callback was cleared after
     * finishing, so the count stays at 3.
     */
    @Test
    public void interstitialShowsWhenReady_elseFinishesAndLoads_andDropsTheFinishedCallback() {
        adapter.showInter(game);
        assertEquals(List.of("finish {}"), game.events);
        assertTrue(UnityAds.isReady("inter"));

        adapter.showInter(game);
        assertEquals(List.of("finish {}", "start", "finish {}"), game.events);
        assertTrue(UnityAds.isReady("inter"));

        // The reloaded ad, shown by another caller, reaches no callback of the adapter's.
        UnityAds.show(game.activity, "inter");
        assertEquals(3, game.events.size());
    }

    /**
     * COMPLETED gives Status true, while SKIPPED and a show with nothing ready give false. The
     * stub resets nextFinishState after each show.
     */
    @Test
    public void rewardedVideoReportsCompletedOrSkipped_andNotReadyAsNotCompleted() {
        adapter.showVideo(game);
        assertTrue(adapter.isVideoReady());

        adapter.showVideo(game);
        assertEquals(List.of("finish {\"Status\":false}", "start", "finish {\"Status\":true}"), game.events);

        game.events.clear();
        UnityAds.nextFinishState = UnityAds.FinishState.SKIPPED;
        adapter.showVideo(game);
        assertEquals(List.of("start", "finish {\"Status\":false}"), game.events);
    }

    /**
     * Showing an unloaded placement makes the stub send SHOW_ERROR, which carries no placement id,
     * and both flags must drop. The load that follows still gets ready.
     */
    @Test
    public void errorClearsBothLoadingFlags() {
        adapter.isInterLoading = true;
        adapter.isVideoLoading = true;
        UnityAds.show(game.activity, "nothing loaded");
        assertFalse(adapter.isInterLoading);
        assertFalse(adapter.isVideoLoading);

        adapter.loadInterAds();
        assertTrue(adapter.isInterReady);
    }
}
