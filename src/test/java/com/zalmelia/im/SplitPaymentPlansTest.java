/*
 * Tests split payment on a one-to-one delegation order. The first test opens MultipayListActivity
 * for order 14001 as the user, checks the hint lines and agrees to the lawyer's plan. The second
 * calls LawyerFreeModelApi.promoteMultipayPlan directly and checks both the request sent and the
 * callback. The server is started per test instance in a field initializer, each test logs in
 * itself, and tearDown stops the server, closes the database and clears the static user.
 */
package com.zalmelia.im;

import static com.zalmelia.AppTestSupport.logIn;
import static com.zalmelia.AppTestSupport.startApi;
import static com.zalmelia.AppTestSupport.texts;
import static com.zalmelia.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zalmelia.R;
import com.zalmelia.db.DBManager;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.Order;
import com.zalmelia.parser.newapi.LawyerFreeModelApi;
import com.zalmelia.standin.ApiServer;
import com.zalmelia.ui.delegation.MultipayListActivity;
import com.zalmelia.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The split-payment plans of a one-to-one delegation, shown with the chat's multipay cells. */
@RunWith(RobolectricTestRunner.class)
public class SplitPaymentPlansTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own server.
     */
    private final ApiServer api = startApi();

    @After
    public void tearDown() {
        api.stop();
        // This class has no setUp, so the database and the static user are reset here after every
        // test.
        DBManager.instance().close();
        Constants.mUserInfo = null;
    }

    @Test
    public void theUserSeesTheAgreedRequestAndTheLawyersPlanAndAgreesToThePlan() {
        logIn();
        // One plan, tid 9, of 500 for order 14001 between user 1001 and lawyer 2002.
        api.answer("/api/lawyerFee/getMultipayDetail", "{\"result\":\"200\",\"data\":{\"multipaylist\":"
                + "[{\"tid\":9,\"orderNo\":\"14001\",\"publisherUid\":1001,\"competitorUid\":2002,"
                + "\"amount\":500,\"createTime\":1714528800000,\"states\":0}]}}");
        // Order 14001 between the same user and lawyer as the plan, passed to the screen under the
        // order extra.
        Order order = new Order();
        order.setOrderNo("14001");
        order.setOrderType(14);
        order.setStatus(-7);
        order.setUserId(1001L);
        order.setLawyerId(2002L);
        // as the user's delegation row opens it (分次支付)
        MultipayListActivity plans = Robolectric.buildActivity(MultipayListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MultipayListActivity.class)
                        .putExtra("order", order).putExtra("title", "分次支付")).setup().get();

        // The plan's amount shows as 500元 once the answer is handled.
        until(() -> texts(plans).contains("500元"));
        String shown = texts(plans);
        // The screen shows the user's request, the other party's agreement and the lawyer's 500
        // plan, each as a hint line.
        assertTrue(shown, shown.contains("提示：您已发起了分次支付申请，等待对方同意。"));
        assertTrue(shown, shown.contains("提示：对方已同意了您的分次支付请求，请等待律师发起付款。"));
        assertTrue(shown, shown.contains("提示：对方请求您本次支付500元委托费，是否同意对方的请求？"));

        View agree = plans.findViewById(R.id.btn_confirm);
        // Agreeing posts the plan's tid 9 as multiid.
        agree.performClick();
        until(() -> api.last("/api/lawyerFee/agreeMultipayPlan") != null);
        assertEquals("9", api.last("/api/lawyerFee/agreeMultipayPlan").param("multiid"));
    }

    @Test
    public void theLawyersNewPlanIsPostedToThePromoteEndpointWithItsMoneyNotToTheRejectOne() {
        logIn();
        api.answer("/api/lawyerFee/promoteMultipayPlan", "{\"result\":\"200\",\"msg\":\"ok\"}");
        List<String> answered = new ArrayList<>();
        // The arguments are user, lawyer, order number and amount; the listener records one entry
        // per callback, with the code on error.
        new LawyerFreeModelApi().promoteMultipayPlan("1001", "2002", "14001", "500", new HttpListener() {
            @Override
            protected void success(FastJsonConverter result) {
                answered.add("success");
            }

            @Override
            protected void error(FastJsonConverter result) {
                answered.add("error " + result.getCode());
            }
        });

        // The callback arrives asynchronously, so the test waits for the first entry.
        until(() -> !answered.isEmpty());
        ApiServer.Request sent = api.last("/api/lawyerFee/promoteMultipayPlan");
        // The failure message lists every recorded request.
        assertNotNull("sent: " + api.requests(), sent);
        assertEquals("500", sent.param("money"));
        assertEquals("14001", sent.param("orderNo"));
        // The reject endpoint gets no request.
        assertNull(api.last("/api/lawyerFee/rejectMultipayRequest"));
        // Exactly one success callback and no error.
        assertEquals("[success]", answered.toString());
    }
}
