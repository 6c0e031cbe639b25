package com.zalmelia.company;

import static com.zalmelia.AppTestSupport.dialogTexts;
import static com.zalmelia.AppTestSupport.startApi;
import static com.zalmelia.AppTestSupport.texts;
import static com.zalmelia.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.model.User;
import com.zalmelia.standin.ApiServer;
import com.zalmelia.ui.company.CompanyPayActivity;
import com.zalmelia.ui.company.ContracListActivity;
import com.zalmelia.ui.company.ContractDetailActivity;
import com.zalmelia.ui.company.ContractSearchActivity;
import com.zalmelia.ui.company.UserServiceAcitivity;
import com.zalmelia.ui.company.apply.ArgumentApplyActivity;
import com.zalmelia.ui.company.apply.LawsuitApplyActivity;
import com.zalmelia.ui.company.apply.SoftRegistApplyActivity;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Enterprise services: contract texts (search, detail, buying), an application form, enterprise pay. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

    /**
     * DOC is text 31 at 20.0, or 10.0 for members, sold 7 times; the detail page shows these as
     * 非会员价：￥20.0, 会员价：￥10.0 and 已售7份.
     */
    private static final String DOC = "{\"tid\":31,\"textTitle\":\"劳动合同范本\",\"textPrice\":20.0,\"vipTextPrice\":10.0,"
            + "\"saleNum\":7,\"directoryCode\":\"LD\",\"thumbnailPath\":\"\"}";

    private ApiServer api;
    /**
     * The test keeps the same User object that Constants.mUserInfo points to, so a later setIsVip
     * on it changes the signed-in user.
     */
    private User user;

    @Before
    public void setUp() {
        user = new User();
        user.setUserId("1001");
        user.setRoleId(1);
        Constants.mUserInfo = user;
        api = startApi();
        // Both storage permissions are granted before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // These answers hold for every test; a test that needs other related documents sets its
        // own answer, which replaces this one.
        api.answer("/api/document/getDocById", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":" + DOC + "}");
        api.answer("/api/document/getRelateDoc", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":[]}");
    }

    @After
    public void tearDown() {
        api.stop();
        // The user is cleared, so no later test starts with it.
        Constants.mUserInfo = null;
    }

    @Test
    public void searchingContractsShowsTheFoundTextsAndATapOpensTheText() {
        api.answer("/api/document/getDocList", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":{\"cpage\":1,\"totalPage\":1,\"content\":[" + DOC + "]}}");
        ContractSearchActivity search = Robolectric.buildActivity(ContractSearchActivity.class).setup().get();
        ((TextView) search.findViewById(R.id.contract_search_edt)).setText("劳动");
        search.findViewById(R.id.contract_search_btn).performClick();
        until(() -> texts(search).contains("劳动合同范本"));
        // The typed text goes to the list request as keyword.
        assertEquals("劳动", api.last("/api/document/getDocList").param("keyword"));

        ListView list = search.findViewById(R.id.contract_search_list);
        View row = null;
        // The row is looked up among the views on screen and then clicked as a view, not as a list
        // item.
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            if (texts(list.getChildAt(i)).contains("劳动合同范本")) {
                row = list.getChildAt(i);
            }
        }
        row.performClick();
        Intent detailIntent = shadowOf(search).getNextStartedActivity();
        assertEquals(ContractDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        // The started intent is fed into a new detail activity, so the id travels as it would in
        // the app, and the page asks for it as id 31.
        ContractDetailActivity detail = Robolectric.buildActivity(ContractDetailActivity.class, detailIntent).setup().get();
        until(() -> texts(detail).contains("已售7份"));
        assertEquals("31", api.last("/api/document/getDocById").param("id"));
        assertTrue(texts(detail).contains("会员价：￥10.0"));
        assertTrue(texts(detail).contains("非会员价：￥20.0"));
    }

    @Test
    public void buyingATextChargesMembersTheMemberPriceAndAFreeDownloadSkipsPayment() {
        api.answer("/api/document/buyDoc", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":{\"orderNo\":\"DOC1\"}}");
        // A free count of 0 and a user without membership mean paying the full price.
        api.answer("/api/document/getUserFreeBuyNum", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":\"0\"}");
        ContractDetailActivity plain = detail();
        plain.findViewById(R.id.btn_gm).performClick();
        until(() -> shadowOf(plain).peekNextStartedActivity() != null);
        // Without membership, textPrice is the plain 20.0 and isFree is 0, and the order DOC1 goes
        // to the payment screen.
        assertEquals("20.0", api.last("/api/document/buyDoc").param("textPrice"));
        assertEquals("0", api.last("/api/document/buyDoc").param("isFree"));
        Intent pay = shadowOf(plain).getNextStartedActivity();
        assertEquals(YYLPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("DOC1", pay.getStringExtra(YYLPayActivity.ORDER_NO_VALUE));

        // The user becomes a member and the server now reports 2 free downloads.
        user.setIsVip(1);
        api.answer("/api/document/getUserFreeBuyNum", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":\"2\"}");
        ContractDetailActivity member = detail();
        // the free count's answer is handled on the main thread, maybe after the details show
        until(() -> (int) ReflectionHelpers.getField(member, "isFree") == 1);
        // With isFree 1, the buy request carries the member price 10.0. No payment screen starts,
        // the button turns into 下载 and a dialog shows.
        member.findViewById(R.id.btn_gm).performClick();
        until(() -> "下载".contentEquals(((TextView) member.findViewById(R.id.btn_gm)).getText()));
        assertEquals("10.0", api.last("/api/document/buyDoc").param("textPrice"));
        assertEquals("1", api.last("/api/document/buyDoc").param("isFree"));
        assertNull(shadowOf(member).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void afterOpeningARecommendedTextAndComingBackBuyingChargesTheFirstText() {
        api.answer("/api/document/getRelateDoc", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":["
                + "{\"tid\":32,\"textTitle\":\"房屋租赁合同\"}]}");
        api.answer("/api/document/buyDoc", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":{\"orderNo\":\"DOC1\"}}");
        api.answer("/api/document/getUserFreeBuyNum", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":\"0\"}");
        ContractDetailActivity first = detail();
        // The related text, tid 32, shows as the only child of the flow layout.
        ViewGroup related = first.findViewById(R.id.flowlayout);
        until(() -> related.getChildCount() == 1);
        related.getChildAt(0).performClick();
        Intent open = shadowOf(first).getNextStartedActivity();
        // The second page, for text 32, runs its whole lifecycle and is destroyed; buying on the
        // first page afterwards must still send documentId 31.
        Robolectric.buildActivity(ContractDetailActivity.class, open).setup().pause().stop().destroy();

        first.findViewById(R.id.btn_gm).performClick();
        until(() -> shadowOf(first).peekNextStartedActivity() != null);
        assertEquals("31", api.last("/api/document/buyDoc").param("documentId"));
    }

    @Test
    public void aLawsuitApplicationSendsTheEnteredAmount() {
        api.answer("/api/lawsuitAssure/applyLawsuitAssure", "{\"result\":\"200\",\"msg\":\"ok\"}");
        LawsuitApplyActivity form = Robolectric.buildActivity(LawsuitApplyActivity.class).setup().get();
        ((TextView) form.findViewById(R.id.et_address_name)).setText("王五");
        ((TextView) form.findViewById(R.id.et_phone)).setText("13800000000");
        ((TextView) form.findViewById(R.id.et_price)).setText("50000");
        ((TextView) form.findViewById(R.id.detail_content)).setText("对方拖欠货款五万元，拟起诉追讨");
        // Name, phone, the amount 50000 and a description are filled in first; the success dialog
        // is recognised by its 知道了 button text.
        form.findViewById(R.id.btn).performClick();
        until(() -> dialogTexts().contains("知道了"));
        ApiServer.Request sent = api.last("/api/lawsuitAssure/applyLawsuitAssure");
        assertEquals("王五", sent.param("applyName"));
        assertEquals("50000", sent.param("price"));
    }

    @Test
    public void anArgumentApplicationPostsTheFormAndShowsTheResult() {
        api.answer("/api/expertDiscuss/applyExpertDiscuss", "{\"result\":\"200\",\"msg\":\"ok\"}");
        ArgumentApplyActivity form = Robolectric.buildActivity(ArgumentApplyActivity.class).setup().get();
        ((TextView) form.findViewById(R.id.theme)).setText("股权转让协议论证");
        // The time picker opens and is confirmed as shown, which picks 一周内.
        form.findViewById(R.id.iv_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        until(() -> "一周内".contentEquals(((TextView) form.findViewById(R.id.time)).getText()));
        ((TextView) form.findViewById(R.id.detail_content)).setText("短");
        // A one-character description is refused before any request, with a toast naming the
        // 10-character minimum.
        form.findViewById(R.id.btn).performClick();
        assertEquals("您的详细描述未满10字", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("/api/expertDiscuss/applyExpertDiscuss"));

        // Pending main-thread work from the refused attempt runs before the second try.
        ShadowLooper.idleMainLooper();
        ((TextView) form.findViewById(R.id.detail_content)).setText("公司拟转让百分之三十股权，请专家论证风险");
        form.findViewById(R.id.btn).performClick();
        until(() -> api.last("/api/expertDiscuss/applyExpertDiscuss") != null && dialogTexts().contains("知道了"));
        ApiServer.Request sent = api.last("/api/expertDiscuss/applyExpertDiscuss");
        assertEquals("股权转让协议论证", sent.param("topic"));
        assertEquals("一周内", sent.param("discussTime"));
        assertEquals("公司拟转让百分之三十股权，请专家论证风险", sent.param("description"));
        // The button in the result dialog closes the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void aSecondArgumentApplicationIsRefusedWithANotice() {
        // Here result is the number 302, not a string like the other answers; the form shows the
        // already-applied notice and stays open.
        api.answer("/api/expertDiscuss/applyExpertDiscuss", "{\"result\":302,\"msg\":\"exists\"}");
        ArgumentApplyActivity form = Robolectric.buildActivity(ArgumentApplyActivity.class).setup().get();
        ((TextView) form.findViewById(R.id.theme)).setText("股权转让协议论证");
        form.findViewById(R.id.iv_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Only a non-empty time is needed; which entry gets picked does not matter here.
        until(() -> ((TextView) form.findViewById(R.id.time)).getText().length() > 0);
        ((TextView) form.findViewById(R.id.detail_content)).setText("公司拟转让百分之三十股权，请专家论证风险");
        form.findViewById(R.id.btn).performClick();
        until(() -> dialogTexts().contains("您已申请过，请等待客服确认"));
        assertTrue(!form.isFinishing());
    }

    @Test
    public void aSecondSoftwareCopyrightApplicationIsRefusedWithANotice() {
        api.answer("/api/enterprise/applySoftwareRegist", "{\"result\":302,\"msg\":\"exists\"}");
        SoftRegistApplyActivity form = Robolectric.buildActivity(SoftRegistApplyActivity.class).setup().get();
        ((TextView) form.findViewById(R.id.et_name)).setText("王五");
        ((TextView) form.findViewById(R.id.et_phone)).setText("13800000000");
        ((TextView) form.findViewById(R.id.detail_content)).setText("申请一款记账软件的著作权登记");
        form.findViewById(R.id.btn).performClick();
        until(() -> dialogTexts().contains("您已申请过，请等待客服确认"));
        assertEquals("王五", api.last("/api/enterprise/applySoftwareRegist").param("applyName"));
        assertTrue(!form.isFinishing());
    }

    @Test
    public void anOrdinaryUserPayingForEnterpriseServiceGetsAnOrderToPay() {
        api.answer("/api/enterprise/transToEnterpriseUser", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":{\"orderNo\":\"ENT9\"}}");
        CompanyPayActivity pay = Robolectric.buildActivity(CompanyPayActivity.class).setup().get();
        // Paying as an ordinary user sends the transfer request, and its order ENT9 goes to the
        // payment screen.
        pay.findViewById(R.id.topay).performClick();
        until(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertTrue(api.last("/api/enterprise/transToEnterpriseUser") != null);
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(YYLPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ENT9", next.getStringExtra(YYLPayActivity.ORDER_NO_VALUE));
    }

    @Test
    public void theContractsPageListsEachRecommendedDirectoryWithItsTextsAndATextOpensItsPage() {
        // An empty directory list leaves only the recommendations to fill the list.
        api.answer("/api/document/getDirectory", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":[]}");
        api.answer("/api/document/getRecommendDoc", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":["
                + "{\"directoryName\":\"劳动用工\",\"documentList\":[{\"tid\":31,\"textTitle\":\"劳动合同范本\","
                + "\"textPrice\":20.0,\"saleNum\":7,\"isBought\":\"0\",\"thumbnailPath\":\"\"}]},"
                + "{\"directoryName\":\"房屋租赁\",\"documentList\":[{\"tid\":32,\"textTitle\":\"房屋租赁合同\","
                + "\"textPrice\":10.0,\"saleNum\":3,\"isBought\":\"1\",\"thumbnailPath\":\"\"}]}]}");
        ContracListActivity contracts = Robolectric.buildActivity(ContracListActivity.class).setup().get();
        ListView rows = contracts.findViewById(R.id.xlistview);
        // Each recommended directory is one list row, so two directories make two data rows
        // between the headers and footers.
        until(() -> rows.getCount() == rows.getHeaderViewsCount() + 2 + rows.getFooterViewsCount());
        View labour = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        View lease = rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows);
        assertTrue(texts(labour).contains("劳动用工"));
        assertTrue(texts(lease).contains("房屋租赁"));
        GridView labourTexts = labour.findViewById(R.id.gridview);
        GridView leaseTexts = lease.findViewById(R.id.gridview);
        assertTrue(texts(labourTexts.getAdapter().getView(0, null, labourTexts)).contains("劳动合同范本"));
        String leaseText = texts(leaseTexts.getAdapter().getView(0, null, leaseTexts));
        // The lease text has isBought 1 and shows 已购买 in its grid cell.
        assertTrue(leaseText, leaseText.contains("房屋租赁合同") && leaseText.contains("已购买"));

        // getView builds a fresh cell for text 31, and clicking that cell opens the detail page.
        labourTexts.getAdapter().getView(0, null, labourTexts).performClick();
        Intent open = shadowOf(contracts).getNextStartedActivity();
        assertEquals(ContractDetailActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(ContractDetailActivity.class, open).setup();
        until(() -> api.last("/api/document/getDocById") != null);
        // The detail page asks for the tapped text, id 31, which setUp's answer serves.
        assertEquals("31", api.last("/api/document/getDocById").param("id"));
    }

    @Test
    public void aServicePageLoadsItsOwnHostOnlyOverItsOwnScheme() {
        // With resouce_Id 1 the service page loads Constants.LAWSUIT_URL first.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserServiceAcitivity.class).putExtra("resouce_Id", 1);
        UserServiceAcitivity page = Robolectric.buildActivity(UserServiceAcitivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertEquals(Constants.LAWSUIT_URL, shadowOf(web).getLastLoadedUrl());

        String otherScheme = Constants.ARGUMENT_URL.startsWith("https:")
                ? "http:" + Constants.ARGUMENT_URL.substring(6) : "https:" + Constants.ARGUMENT_URL.substring(5);
        // shouldOverrideUrlLoading is called directly, as the WebView would on a link; the
        // other-scheme link must leave the last loaded URL alone, while ARGUMENT_URL over its own
        // scheme must load.
        client.shouldOverrideUrlLoading(web, otherScheme);
        assertEquals(Constants.LAWSUIT_URL, shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, Constants.ARGUMENT_URL);
        assertEquals(Constants.ARGUMENT_URL, shadowOf(web).getLastLoadedUrl());
    }

    private ContractDetailActivity detail() {
        ContractSearchActivity from = Robolectric.buildActivity(ContractSearchActivity.class).setup().get();
        // invoke starts the detail intent from the search screen; that intent is taken back to
        // build the detail page, which counts as ready once 已售7份 shows.
        ContractDetailActivity.invoke(from, 31);
        ContractDetailActivity detail = Robolectric.buildActivity(ContractDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        until(() -> texts(detail).contains("已售7份"));
        return detail;
    }
}
