/*
 * Stand-in for the game page, the start command's host: starts MsdkServer, launches
 * RuntimeActivity under Robolectric, calls the bridge methods listed in the file -Dcalls names
 * (a line: method name, then its argument) and prints what came back after each call. The tests
 * use it as a rule: the page opened before each test, the server stopped after it.
 */
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syvidex.msdk.api.MultiSDKUtils;
import com.syvidex.sdk.wrapper.runtime.RuntimeActivity;
import com.syvidex.sdk.wrapper.runtime.SDKInterface;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GamePage extends ExternalResource {

    public MsdkServer server;
    public ActivityController<RuntimeActivity> controller;
    public RuntimeActivity activity;
    public WebView webView;
    public SDKInterface bridge;

    /** Starts the platform server, then the app as Android launches it. */
    public void open() throws IOException {
        server = new MsdkServer(MultiSDKUtils.getMetaData(RuntimeEnvironment.getApplication(), "YX_URL"));
        controller = Robolectric.buildActivity(RuntimeActivity.class).setup();
        activity = controller.get();
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        bridge = (SDKInterface) shadowOf(webView).getJavascriptInterface(SDKInterface.TAG);
    }

    @Override
    protected void before() throws IOException {
        open();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Lets the main looper run until done holds, 10 s at the most. */
    public static boolean runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        return false;
    }

    public static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }

    /** What the app last ran in the page, or null; it is cleared. */
    public String takeJavascript() {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        ReflectionHelpers.setField(shadowOf(webView), "lastEvaluatedJavascript", null);
        return script;
    }

    /** The URL the app last loaded, or null; it is cleared. */
    public String takeLoadedUrl() {
        String url = shadowOf(webView).getLastLoadedUrl();
        ReflectionHelpers.setField(shadowOf(webView), "lastUrl", null);
        return url;
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        open();
        try {
            System.out.println("page loaded: " + takeLoadedUrl());
            for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "stubs/host/session.txt")))) {
                if (line.isBlank()) {
                    continue;
                }
                String[] call = line.trim().split(" ", 2);
                System.out.println(">>> " + line.trim());
                Object returned = call.length == 1
                        ? SDKInterface.class.getMethod(call[0]).invoke(bridge)
                        : SDKInterface.class.getMethod(call[0], String.class).invoke(bridge, call[1]);
                long settle = System.currentTimeMillis() + 500;
                runUntil(() -> System.currentTimeMillis() > settle);
                System.out.println("    returned: " + returned);
                System.out.println("    page ran: " + takeJavascript());
                System.out.println("    page loaded: " + takeLoadedUrl());
                System.out.println("    latest toast: " + ShadowToast.getTextOfLatestToast());
                System.out.println("    activity finishing: " + activity.isFinishing());
            }
        } finally {
            server.stop();
        }
    }
}
