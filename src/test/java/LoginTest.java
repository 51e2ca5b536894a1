/*
 * Robolectric tests of login from the page bridge through the channel and the platform server's
 * verifyToken back to the page's loginCallback. Each test starts with the yayawan.uid,
 * yayawan.user and yayawan.token system properties set as the channel's account, and they are
 * cleared afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final GamePage page = new GamePage();

    @Before
    public void firstAccount() {
        signIn("u1", "Alice", "tk1");
    }

    @After
    public void signOut() {
        // Cleared so that a value one test sets or removes does not carry into the next test in
        // the same JVM.
        System.clearProperty("yayawan.uid");
        System.clearProperty("yayawan.user");
        System.clearProperty("yayawan.token");
    }

    @Test
    public void verifiedAccountReachesThePage() throws Exception {
        JSONObject account = login();
        assertEquals("1001", account.getString("pid"));
        assertEquals("2002", account.getString("gid"));
        String token = account.getString("token");
        // verifyToken answers with a fresh random UUID token, so the page and both stores must
        // hold the server's token, not the channel's tk1.
        assertNotEquals("tk1", token);
        SharedPreferences yx = prefs("yx_user");
        assertEquals("u1", yx.getString("yx_userid", null));
        assertEquals("Alice", yx.getString("yx_username", null));
        assertEquals(token, yx.getString("yx_token", null));
        assertEquals(token, prefs("sdk_user").getString("token", null));
    }

    @Test
    public void refusedOrFailedLoginGoesToTheListenerOnly() {
        // An empty token makes verifyToken refuse with 1002.
        System.setProperty("yayawan.token", "");
        page.bridge.webLogin();
        assertTrue(GamePage.runUntil(() -> GamePage.logged("loginCallback failed, code 1002")));
        // With no uid the channel login itself fails with code 1, "no account".
        System.clearProperty("yayawan.uid");
        page.bridge.webLogin();
        assertTrue(GamePage.runUntil(() -> GamePage.logged("loginCallback failed, code 1, msg : no account")));
        assertNull(page.takeJavascript());
        assertFalse(prefs("yx_user").contains("yx_token"));
        assertFalse(prefs("sdk_user").contains("token"));
    }

    @Test
    public void switchLogsOutBeforeTheNewAccount() throws Exception {
        login();
        page.bridge.webLoginout();
        // Discards the URL recorded so far, so the later check sees only a load made after this
        // point.
        page.takeLoadedUrl();
        signIn("u2", "Bob", "tk2");
        // Empties the log so the indexOf checks below see only entries from the second login.
        ShadowLog.reset();
        login();
        assertEquals("https://game.example.com/mmxw3/index.html", page.takeLoadedUrl());
        String logs = ShadowLog.getLogs().toString();
        int logout = logs.indexOf("logout YYWUser{uid=u1");
        // If the u2 login line is missing, indexOf gives -1 and the check fails even though the
        // logout line was found.
        assertTrue(logout >= 0 && logout < logs.indexOf("login YYWUser{uid=u2"));
        assertEquals("u2", prefs("yx_user").getString("yx_userid", null));
    }

    private static void signIn(String uid, String user, String token) {
        System.setProperty("yayawan.uid", uid);
        System.setProperty("yayawan.user", user);
        System.setProperty("yayawan.token", token);
    }

    /** webLogin, then the account that the page's loginCallback got. */
    private JSONObject login() throws Exception {
        page.bridge.webLogin();
        // The reply arrives asynchronously, so the main looper is pumped for up to 10 s until some
        // script has run.
        assertTrue(GamePage.runUntil(() -> shadowOf(page.webView).getLastEvaluatedJavascript() != null));
        String script = page.takeJavascript();
        assertTrue(script, script.startsWith("loginCallback("));
        // Strips the call around the JSON; for example, loginCallback({"pid":"1001"}) gives
        // {"pid":"1001"}.
        return new JSONObject(script.substring("loginCallback(".length(), script.length() - 1));
    }

    private SharedPreferences prefs(String name) {
        return page.activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
