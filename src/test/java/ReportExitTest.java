/*
 * Robolectric tests of the role reports and of exit, both sent from the page bridge, and of MSDK's
 * logout listener.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.syvidex.msdk.api.InitBean;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.msdk.api.sdk.MSDK;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportExitTest {

    @Rule
    public final GamePage page = new GamePage();

    @Test
    public void eachReportReachesYaYaWanWithItsType() {
        // Role fields shared by the three reports; the enter report leaves out roleName.
        String role = "\"roleId\":\"r1\",\"roleLevel\":3,\"serverId\":\"s1\",\"serverName\":\"S1\"";
        page.bridge.webCreateInfo("{\"roleName\":\"Hero\"," + role + "}");
        page.bridge.webEnterInfo("{" + role + "}");
        page.bridge.webUpInfo("{\"roleName\":\"Hero\"," + role + "}");
        // Runs the work posted to the main looper, so the reports are logged before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        String fields = "roleId=r1, roleName=%s, roleLevel=3, serverId=s1, serverName=S1";
        assertTrue(GamePage.logged("setData type 2: " + String.format(fields, "Hero")));
        // Each bridge call reports with its own type: create 2, enter 1, update 3. The missing
        // roleName shows as empty, and the number 3 shows as text.
        assertTrue(GamePage.logged("setData type 1: " + String.format(fields, "")));
        assertTrue(GamePage.logged("setData type 3: " + String.format(fields, "Hero")));
    }

    @Test
    public void exitFinishesTheActivity() {
        page.bridge.webExitGame();
        shadowOf(Looper.getMainLooper()).idle();
        // The exit listener's success calls finish, so the activity must be finishing.
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void logoutTellsTheListenerGivenFirst() {
        final int[] told = new int[2];
        MSDK msdk = new MSDK(page.activity, new InitBean(), counting(told, 0));
        msdk.logout(page.activity);
        // The constructor's listener hears the first logout; after setLogoutListener only the new
        // one does, giving {1, 0} and then {1, 1}.
        assertArrayEquals(new int[] {1, 0}, told);
        msdk.setLogoutListener(counting(told, 1));
        msdk.logout(page.activity);
        assertArrayEquals(new int[] {1, 1}, told);
    }

    /** A listener that counts its successes in told[index]. */
    private static YXMResultListener counting(final int[] told, final int index) {
        return new YXMResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                told[index]++;
            }

            @Override
            public void onFailture(int code, String msg) {
            }
        };
    }
}
