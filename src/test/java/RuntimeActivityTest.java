/*
 * Robolectric tests of what RuntimeActivity sets up on creation and of how it forwards its
 * lifecycle to Channel.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.syvidex.msdk.api.sdk.Channel;
import com.syvidex.sdk.wrapper.runtime.RuntimeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RuntimeActivityTest {

    /**
     * Must equal the GAME_URL meta-data that onCreate reads.
     */
    private static final String GAME_URL = "https://game.example.com/mmxw3/index.html";

    @Rule
    public final GamePage page = new GamePage();

    @Test
    public void startRegistersTheBridgeAndLoadsTheGame() {
        assertSame(page.bridge, shadowOf(page.webView).getJavascriptInterface("SDKInterface"));
        assertEquals(GAME_URL, page.bridge.getGameUrl());
        // The game page loads as soon as init succeeds, without any bridge call.
        assertEquals(GAME_URL, page.takeLoadedUrl());
    }

    @Test
    public void lifecycleReachesChannel() {
        ActivityController<RuntimeActivity> first = page.controller;
        ActivityController<RuntimeActivity> second = Robolectric.buildActivity(RuntimeActivity.class).setup();
        // Two activities are alive at once. After each step Channel must hold the one whose
        // callback was forwarded last: second after its setup, first after first.pause, and so on.
        assertChannelHolds(second.get());
        first.pause();
        assertChannelHolds(first.get());
        second.pause();
        first.saveInstanceState(new Bundle());
        assertChannelHolds(first.get());
        second.stop();
        assertChannelHolds(second.get());
        first.stop();
        second.destroy();
        assertChannelHolds(second.get());
        first.restart();
        assertChannelHolds(first.get());
    }

    private static void assertChannelHolds(Activity activity) {
        // Read by reflection, so this check breaks if Channel's private mActivity is renamed.
        assertSame(activity, ReflectionHelpers.getField(Channel.getInstance(), "mActivity"));
    }
}
