package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import app.model.RedeemCodeOrderInfo;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The redeem server's answer becomes an order only when it is accepted, unexpired and carries a token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FunctionSearchResponseParser2Test {

  private static RedeemCodeUtil.RedeemCodeSubmitResult parse(String body) {
    return new FunctionSearchResponseParser2()
        .invoke(ResponseBody.create(body, MediaType.get("application/json")));
  }

  @Test
  public void acceptedCodeGivesTheOrder() {
    long start = System.currentTimeMillis() - 60_000L;
    long expiry = System.currentTimeMillis() + 86_400_000L;
    // Times may come as numbers or as strings; the token is trimmed.
    RedeemCodeUtil.RedeemCodeSubmitResult result = parse(
        "{\"code\":0,\"message\":\"ok\",\"data\":{\"orderInfo\":{\"productId\":\"pro_yearly\","
            + "\"purchaseToken\":\"  tok-1 \",\"startTimeMillis\":\"" + start + "\","
            + "\"expiryTimeMillis\":" + expiry + "}}}");
    RedeemCodeOrderInfo order = result.getOrderInfo();
    assertNotNull(order);
    assertEquals("pro_yearly", order.getProductId());
    assertEquals("tok-1", order.getPurchaseToken());
    assertEquals(start, order.getStartTimeMillis());
    assertEquals(expiry, order.getExpiryTimeMillis());

    // An order at the top level (no "data") is read too.
    RedeemCodeUtil.RedeemCodeSubmitResult top = parse(
        "{\"code\":0,\"orderInfo\":{\"productId\":\"p\",\"purchaseToken\":\"t\","
            + "\"expiryTimeMillis\":" + expiry + "}}");
    assertNotNull(top.getOrderInfo());
  }

  @Test
  public void refusedExpiredOrUnreadableAnswersGiveNoOrder() {
    long past = System.currentTimeMillis() - 1_000L;
    long future = System.currentTimeMillis() + 86_400_000L;

    // Expired order.
    assertNull(parse("{\"code\":0,\"data\":{\"orderInfo\":{\"productId\":\"p\",\"purchaseToken\":\"t\","
        + "\"expiryTimeMillis\":" + past + "}}}").getOrderInfo());
    // No expiry at all counts as expired.
    assertNull(parse("{\"code\":0,\"data\":{\"orderInfo\":{\"productId\":\"p\",\"purchaseToken\":\"t\"}}}")
        .getOrderInfo());
    // Blank token.
    assertNull(parse("{\"code\":0,\"data\":{\"orderInfo\":{\"productId\":\"p\",\"purchaseToken\":\"   \","
        + "\"expiryTimeMillis\":" + future + "}}}").getOrderInfo());
    // Accepted but no order.
    assertNull(parse("{\"code\":0,\"data\":{}}").getOrderInfo());

    // The server refuses: its code and message are passed on, an order in the body is ignored.
    RedeemCodeUtil.RedeemCodeSubmitResult refused = parse(
        "{\"code\":40012,\"message\":\"used\",\"data\":{\"orderInfo\":{\"productId\":\"p\","
            + "\"purchaseToken\":\"t\",\"expiryTimeMillis\":" + future + "}}}");
    assertNull(refused.getOrderInfo());
    assertEquals(Integer.valueOf(40012), refused.getResponseCode());
    assertEquals("used", refused.getResponseMessage());

    // A body that is not JSON (an error page) is a failure, not a crash.
    RedeemCodeUtil.RedeemCodeSubmitResult unreadable = parse("<html>502</html>");
    assertNull(unreadable.getOrderInfo());
    assertNotNull(unreadable.getResponseCode());
  }
}
