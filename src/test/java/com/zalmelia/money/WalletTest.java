/*
 * Tests YlMoneyActivity and BillDetailActivity against the ApiServer; setUp starts the server and
 * parses a user with roleId 1 into Constants.mUserInfo, and tearDown stops the server and clears
 * that user. The wallet tests check the balance text as the sum of the two coin amounts at one
 * decimal place. The bill tests start BillDetailActivity, either from the intent the wallet's
 * record row starts or directly, and check what it shows and which page and dates it requests.
 */
package com.zalmelia.money;

import static com.zalmelia.AppTestSupport.startApi;
import static com.zalmelia.AppTestSupport.texts;
import static com.zalmelia.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalmelia.R;
import com.zalmelia.model.User;
import com.zalmelia.provincecity.WheelView;
import com.zalmelia.standin.ApiServer;
import com.zalmelia.ui.money.BillDetailActivity;
import com.zalmelia.ui.money.YlMoneyActivity;
import com.zalmelia.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The wallet: the coin balance from the server, and the coin records behind it. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = startApi();
        Constants.mUserInfo = JSON.parseObject(
                "{\"userId\":\"1001\",\"username\":\"张三\",\"roleId\":1,\"token\":\"token-1001\"}", User.class);
    }

    @After
    public void tearDown() {
        api.stop();
        Constants.mUserInfo = null;
    }

    @Test
    public void aUsersWalletShowsBothCoinKindsAddedUpAndOpensTheRecords() {
        api.answer("/api/coin/getCoinNumV2", "{\"result\":\"200\",\"msg\":\"ok\","
                + "\"info\":{\"myUcoinNum\":\"12.34\",\"myCoinNum\":\"0.5\"}}");
        YlMoneyActivity wallet = Robolectric.buildActivity(YlMoneyActivity.class).setup().get();
        TextView balance = wallet.findViewById(R.id.yilv_money_not_pay);
        // 12.34 + 0.5 = 12.84, shown at one decimal as "12.8"; until waits for that exact text.
        until(() -> "12.8".contentEquals(balance.getText()));
        assertEquals("钱包余额（亿律币）", ((TextView) wallet.findViewById(R.id.yilv_money_available)).getText().toString());

        api.answer("/api/coin/getMyCoinRecords", "{\"result\":\"200\",\"msg\":\"ok\",\"list\":["
                + "{\"orderNo\":\"NO-77\",\"num\":\"30\",\"remark\":\"律币支付\",\"remark2\":\"咨询订单\","
                + "\"remark3\":\"0\",\"tradingTime\":1552000000000}]}");
        wallet.findViewById(R.id.rl_in_ex_detail).performClick();
        // getNextStartedActivity returns the intent the click started without running it, so the
        // test builds BillDetailActivity from that intent itself.
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(BillDetailActivity.class.getName(), next.getComponent().getClassName());
        BillDetailActivity records = Robolectric.buildActivity(BillDetailActivity.class, next).setup().get();
        ListView list = records.findViewById(R.id.listview);
        // Waits until at least one record row exists beyond the headers and footers.
        until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        String shown = texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
        // The row joins remark2 and orderNo with a full-width colon, and the num of "30" appears
        // as "-30".
        assertTrue(shown, shown.contains("咨询订单：NO-77"));
        assertTrue(shown, shown.contains("-30"));
        assertTrue(shown, shown.contains("律币支付"));
        // The first load asks for page 1.
        assertEquals("1", api.last("/api/coin/getMyCoinRecords").param("cpage"));
    }

    @Test
    public void theAddedUpBalanceRoundsAHalfTenthUp() {
        api.answer("/api/coin/getCoinNumV2", "{\"result\":\"200\",\"msg\":\"ok\","
                + "\"info\":{\"myUcoinNum\":\"1.3\",\"myCoinNum\":\"0.05\"}}");
        YlMoneyActivity wallet = Robolectric.buildActivity(YlMoneyActivity.class).setup().get();
        TextView balance = wallet.findViewById(R.id.yilv_money_not_pay);
        // Waits for any text rather than a value, so a wrong rounding fails the assertEquals with
        // the shown value instead of timing out.
        until(() -> balance.getText().length() > 0);
        assertEquals("1.4", balance.getText().toString());
    }

    @Test
    public void aLawyersBillShowsWhatIsLeftToRepayAfterTheServiceCharge() {
        // With roleId 2 the screen asks for the lawyer's settlement info at this path instead of
        // coin records.
        Constants.mUserInfo.setRoleId(2);
        // The expected 70 left equals the income of 100 less the service charge of 30; the other
        // outgoing fields are zero.
        api.answer("/api/settlement/getLawyerSettleInfo", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":{"
                + "\"beginDate\":\"2026-12-01\",\"endDate\":\"2026-12-31\",\"totalValid\":\"70\",\"totalInCome\":\"100\","
                + "\"cashOut\":0,\"coinOut\":0,\"totalAppService\":0,\"totalMsService\":30,\"msRestMoney\":100,"
                + "\"bShow\":1,\"hasDetail\":0}}");
        BillDetailActivity bill = Robolectric.buildActivity(BillDetailActivity.class).setup().get();
        TextView left = bill.findViewById(R.id.micro_num);
        // The text view is only checked once it has become visible.
        until(() -> left.getVisibility() == View.VISIBLE);
        // The amount is shown with one decimal, inside parentheses.
        assertEquals("(剩余70.0待还款)", left.getText().toString());
    }

    @Test
    public void aYearPickedAgainAfterAllAsksForTheMonthTheMonthWheelShows() {
        String records = "/api/coin/getMyCoinRecords";
        // An empty list, so the first load only matters as a recorded request.
        api.answer(records, "{\"result\":\"200\",\"msg\":\"ok\",\"list\":[]}");
        BillDetailActivity bill = Robolectric.buildActivity(BillDetailActivity.class).setup().get();
        // The first request has to be recorded before picking, so the count of two below means one
        // more request from the picker.
        until(() -> api.last(records) != null);
        bill.findViewById(R.id.title_right_tv).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView years = picker.findViewById(R.id.dialog_wheelview);
        // The year wheel moves to index 3, then to the first item (all years), then back to 3,
        // while the month wheel is never touched and stays on its first month.
        years.setCurrentItem(3); // 2018年
        years.setCurrentItem(0); // 全部
        years.setCurrentItem(3); // back to 2018年, the month wheel still on 1月
        picker.findViewById(R.id.btn_confirm).performClick();
        // The second request to the records path is the one sent by the confirm button.
        until(() -> api.requests().stream().filter(r -> r.path.equals(records)).count() == 2);
        // The month shown, January 2018, becomes its first and last day as bdate and edate.
        assertEquals("2018-01-01", api.last(records).param("bdate"));
        assertEquals("2018-01-31", api.last(records).param("edate"));
    }
}
