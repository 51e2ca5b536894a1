/*
 * Robolectric tests of payment from the page's order JSON through the platform server's
 * createOrder to the channel and back to payCallback. YaYaWan.setPaid decides whether the channel
 * payment succeeds and is reset after each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.sdk.Channel;
import com.syvidex.msdk.api.sdk.QOtherpayinfo;
import com.yayawan.main.YaYaWan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Rule
    public final GamePage page = new GamePage();

    @After
    public void unpay() {
        YaYaWan.getInstance().setPaid(false);
    }

    @Test
    public void paidOrderReachesThePage() {
        YaYaWan.getInstance().setPaid(true);
        // For a price of 0.59 the test expects the channel to receive money 59, the amount in
        // hundredths, for the moid the server issued.
        page.bridge.webPay("{\"cpOrderID\":\"c1\",\"price\":0.59,\"productName\":\"gems\"}");
        assertTrue(GamePage.runUntil(() -> shadowOf(page.webView).getLastEvaluatedJavascript() != null));
        // A successful channel payment yields an empty bundle, so the page gets payCallback({}).
        assertEquals("payCallback({})", page.takeJavascript());
        Matcher moid = Pattern.compile("\"moid\":\"(MO\\d+)\"").matcher(ShadowLog.getLogs().toString());
        assertTrue(moid.find());
        assertTrue(GamePage.logged("pay order " + moid.group(1) + ", money 59,"));
    }

    @Test
    public void unpaidOrderGoesToTheListenerOnly() {
        page.bridge.webPay("{\"cpOrderID\":\"c2\",\"price\":6,\"productName\":\"gems\"}");
        assertTrue(GamePage.runUntil(() -> GamePage.logged("payCallback failed, code 1, msg : unpaid")));
        // The log shows that the channel saw money 600 for price 6 and reported paid false, and
        // the listener got code 1, "unpaid".
        assertTrue(GamePage.logged("money 600, paid false"));
        assertNull(page.takeJavascript());
    }

    @Test
    public void refusedOrDroppedOrderGoesToTheListenerOnly() {
        // Price 0 gets past DataTransform, but the server accepts only prices above 0 and refuses
        // with 2002.
        page.bridge.webPay("{\"cpOrderID\":\"c3\",\"price\":0,\"productName\":\"gems\"}");
        assertTrue(GamePage.runUntil(() -> GamePage.logged("payCallback failed, code 2002")));
        page.server.stop();
        page.bridge.webPay("{\"cpOrderID\":\"c4\",\"price\":6,\"productName\":\"gems\"}");
        // With the server stopped the request itself fails, and FinalHttp's error number 0 reaches
        // the listener.
        assertTrue(GamePage.runUntil(() -> GamePage.logged("payCallback failed, code 0")));
        assertFalse(GamePage.logged("pay order"));
        assertNull(page.takeJavascript());
    }

    @Test
    public void payOtherInfoKeepsTheIntegerDigit() throws Exception {
        DSOrderBean order = new DSOrderBean();
        order.setCpOrderID("c5");
        order.setPrice(0.5f);
        order.setProductName("gems");
        QOtherpayinfo info = Channel.payOtherInfo(order);
        assertEquals("pext", info.getKey());
        JSONObject pext = new JSONObject(info.getValue());
        // 0.5f becomes "0.50": two decimals, with the leading 0 kept rather than ".50".
        assertEquals("0.50", pext.getString("amount"));
        assertEquals("c5", pext.getString("cporderid"));
        assertEquals("gems", pext.getString("productName"));
    }
}
