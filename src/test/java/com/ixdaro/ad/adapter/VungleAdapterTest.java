/*
 * Drives VungleAdapter against the Vungle stub, which answers at once and uses up a loaded ad
 * whenever it plays it or hands it out. setUp leaves the adapter uninitialised, so a test can ask
 * for a banner or native ad before init and check that it appears once init loads. Banner checks
 * read the last child of the Activity's content view.
 */
package com.ixdaro.ad.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VungleAdapterTest {

    private TestGame game;
    private VungleAdapter adapter;
    private FrameLayout content;

    @Before
    public void setUp() {
        game = new TestGame();
        content = game.activity.findViewById(android.R.id.content);
        adapter = new VungleAdapter();
    }

    private FrameLayout bannerContainer() {
        return (FrameLayout) content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * With an empty app id, load and showBanner do nothing, so no view joins the content. With an
     * app id, initAd alone makes all four placements ready.
     */
    @Test
    public void initWithAppIdLoadsEveryPlacement_withoutAppIdNothingRuns() {
        VungleAdapter noApp = new VungleAdapter();
        noApp.initAd(game.activity, TestGame.config(""));
        noApp.loadInterAds();
        noApp.showBanner();
        assertFalse(noApp.isInterReady);
        assertEquals(0, content.getChildCount());

        adapter.initAd(game.activity, TestGame.config("vungle-app"));
        assertTrue(adapter.isBannerReady);
        assertTrue(adapter.isInterReady);
        assertTrue(adapter.isVideoReady);
        assertTrue(adapter.isNativeReady);
    }

    /**
     * A second showBanner while the banner is shown keeps the same single banner. Hiding detaches
     * the container and sets both it and the banner to GONE. The next show reuses the container
     * but brings a new banner, because the stub's getBanner used up the first load.
     */
    @Test
    public void bannerShowsAtTheBottomAndHidesForAFreshOne() {
        adapter.initAd(game.activity, TestGame.config("vungle-app"));
        adapter.showBanner();
        FrameLayout container = bannerContainer();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        VungleBanner banner = (VungleBanner) container.getChildAt(0);
        adapter.showBanner();
        assertSame(banner, container.getChildAt(0));
        assertEquals(1, container.getChildCount());

        adapter.hideBanner();
        assertEquals(0, container.getChildCount());
        assertNull(container.getParent());
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());

        adapter.showBanner();
        assertSame(container, bannerContainer());
        assertNotSame(banner, container.getChildAt(0));
    }

    /**
     * showBanner before init has nothing to show, yet the banner appears once init loads it, with
     * no second call.
     */
    @Test
    public void bannerAskedForBeforeItLoadsShowsOnceLoaded_andOnDestroyDestroysIt() {
        adapter.showBanner();
        adapter.initAd(game.activity, TestGame.config("vungle-app"));
        FrameLayout container = bannerContainer();
        View banner = container.getChildAt(0);
        assertEquals(View.VISIBLE, container.getVisibility());

        adapter.onDestroy();
        assertNull(banner.getParent());
        assertEquals(View.GONE, banner.getVisibility());
    }

    /**
     * A failed play uses up the ad and gives finish {} with no start. The second show then finds
     * nothing ready and only finishes, and inter is loaded again afterwards.
     */
    @Test
    public void interstitialStartsFinishesAndReloads_andFinishesWhenItCannotPlay() {
        adapter.initAd(game.activity, TestGame.config("vungle-app"));
        adapter.showInter(game);
        assertEquals(List.of("start", "finish {}"), game.events);
        assertTrue(Vungle.canPlayAd("inter"));

        game.events.clear();
        Vungle.nextPlayFails = true;
        adapter.showInter(game);
        adapter.showInter(game);
        assertEquals(List.of("finish {}", "finish {}"), game.events);
        assertTrue(Vungle.canPlayAd("inter"));
    }

    /**
     * In the stub, a click ends the ad as not completed, so click comes before a finish with
     * Status false. A failure gives Status false with no start.
     */
    @Test
    public void rewardedVideoReportsCompletedFlag_andClickBeforeFinish_andFailureAsNotCompleted() {
        adapter.initAd(game.activity, TestGame.config("vungle-app"));
        adapter.showVideo(game);
        assertEquals(List.of("start", "finish {\"Status\":true}"), game.events);

        game.events.clear();
        Vungle.nextAdClicked = true;
        adapter.showVideo(game);
        assertEquals(List.of("start", "click", "finish {\"Status\":false}"), game.events);

        game.events.clear();
        Vungle.nextPlayFails = true;
        adapter.showVideo(game);
        adapter.showVideo(game);
        assertEquals(List.of("finish {\"Status\":false}", "finish {\"Status\":false}"), game.events);
    }

    /**
     * The container joins the content before init and fills once init loads the native ad: it
     * holds a wrapper ViewGroup whose first child is the rendered view. Hiding empties and
     * detaches the container and detaches the rendered view, and isNativeReady is true afterwards.
     */
    @Test
    public void nativeFillsTheGamesContainer_evenWhenAskedBeforeLoad_andHideReleasesIt() {
        FrameLayout container = new FrameLayout(game.activity);
        content.addView(container);
        adapter.showNative(container);
        adapter.initAd(game.activity, TestGame.config("vungle-app"));
        assertEquals(View.VISIBLE, container.getVisibility());
        View rendered = ((ViewGroup) container.getChildAt(0)).getChildAt(0);

        adapter.hideNative();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        assertNull(container.getParent());
        assertNull(rendered.getParent());
        assertTrue(adapter.isNativeReady);
    }
}
