/*
 * Tests the home screen's find-lawyer tab against the ApiServer from startApi, which answers each
 * registered path with the given JSON and records the requests sent to it. Each test registers an
 * answer for one of the two search paths, builds HomeActivity, taps the tab and moves the clock
 * before waiting on requests or list rows. setUp clears the shared Constants.mUserInfo before
 * logIn so no user from an earlier test carries over, and tearDown stops the server. Row counts
 * include the list's header and footer views, and row positions start after the headers, so only
 * lawyer rows are checked.
 */
package com.zalmelia.lawyer;

import static com.zalmelia.AppTestSupport.advance;
import static com.zalmelia.AppTestSupport.logIn;
import static com.zalmelia.AppTestSupport.startApi;
import static com.zalmelia.AppTestSupport.texts;
import static com.zalmelia.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zalmelia.R;
import com.zalmelia.standin.ApiServer;
import com.zalmelia.ui.HomeActivity;
import com.zalmelia.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The find-lawyer tab of the home screen: its filters and the lawyers it lists. */
@RunWith(RobolectricTestRunner.class)
public class FindLawyerTest {

    /**
     * The unfiltered search; FILTERED is the path a filtered search such as the same-city button
     * uses, and the first test asserts it is not the first request.
     */
    private static final String SEARCH = "/api/user/searchLawyersByContri";
    private static final String FILTERED = "/api/user/V61/searchLawyers";

    private ApiServer api;

    @Before
    public void setUp() {
        // Cleared before logIn, since the field is static and shared by every test class in the
        // run.
        Constants.mUserInfo = null;
        api = startApi();
        logIn();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void theFirstLoadWithNoFilterIsThePlainSearchAndListsItsLawyers() {
        // Two lawyers with scores, so the list should end up with exactly two rows between its
        // headers and footers.
        api.answer(SEARCH, "{\"result\":\"200\",\"list\":["
                + "{\"userId\":\"2002\",\"username\":\"李律师\",\"roleId\":2,\"law110Times\":3,\"comprehensiveScore\":4.5},"
                + "{\"userId\":\"2003\",\"username\":\"王律师\",\"roleId\":2,\"law110Times\":1,\"comprehensiveScore\":4.0}]}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_find_lawyer).performClick();
        // Moves the clock 300 ms so any work posted with a delay after the tab switch can run
        // before the waits below.
        advance(Duration.ofMillis(300));
        // Waits for either path so that a first request to the wrong path fails the assertNull
        // below instead of timing out.
        until(() -> api.last(SEARCH) != null || api.last(FILTERED) != null);
        assertNull(api.last(FILTERED));
        assertNull(api.last(SEARCH).param("isActive"));

        ListView rows = home.findViewById(R.id.find_lawyer_lawyers_list);
        // For example, with one header and one footer the list is complete at a count of 4.
        until(() -> rows.getCount() == rows.getHeaderViewsCount() + 2 + rows.getFooterViewsCount());
        int first = rows.getHeaderViewsCount();
        assertTrue(texts(rows.getAdapter().getView(first, null, rows)).contains("李律师"));
        assertTrue(texts(rows.getAdapter().getView(first + 1, null, rows)).contains("王律师"));
        String shown = texts(home);
        // The filter bar's labels, including the same-city button's text, must be on screen; the
        // message shows all the text if not.
        assertTrue(shown, shown.contains("地区") && shown.contains("咨询类型") && shown.contains("查看同城律师"));
    }

    @Test
    public void aLawyerWithoutAScoreIsStillListed() {
        // This record has no comprehensiveScore field, unlike those in the first test.
        api.answer(SEARCH, "{\"result\":\"200\",\"list\":["
                + "{\"userId\":\"2004\",\"username\":\"赵律师\",\"roleId\":2,\"law110Times\":0}]}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_find_lawyer).performClick();
        advance(Duration.ofMillis(300));

        ListView rows = home.findViewById(R.id.find_lawyer_lawyers_list);
        until(() -> rows.getCount() == rows.getHeaderViewsCount() + 1 + rows.getFooterViewsCount());
        assertTrue(texts(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows)).contains("赵律师"));
    }

    @Test
    public void aLoadMorePageWithoutAListKeepsTheLawyersShown() {
        StringBuilder page = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            // Builds ten records with userIds "300" to "309" and names ending 0 to 9, joined by
            // commas with none before the first.
            page.append(i == 0 ? "" : ",").append("{\"userId\":\"30" + i + "\",\"username\":\"律师" + i + "\",\"roleId\":2,\"law110Times\":0}");
        }
        api.answer(SEARCH, "{\"result\":\"200\",\"list\":[" + page + "]}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_find_lawyer).performClick();
        advance(Duration.ofMillis(300));
        ListView rows = home.findViewById(R.id.find_lawyer_lawyers_list);
        // A full first page of ten rows, so the footer offers another page.
        until(() -> rows.getCount() == rows.getHeaderViewsCount() + 10 + rows.getFooterViewsCount());

        // The next page answers with a null list.
        api.answer(SEARCH, "{\"result\":\"200\",\"list\":null}");
        // getView at the last position returns the footer view itself, so clicking it asks for the
        // next page.
        rows.getAdapter().getView(rows.getCount() - 1, null, rows).performClick(); // the list's "more" footer
        advance(Duration.ofMillis(300));
        // Waits for the page-2 request and for the loading dialog to close, so the null answer has
        // been handled before the rows are counted.
        until(() -> "2".equals(api.last(SEARCH).param("cpage")) && !ShadowDialog.getLatestDialog().isShowing());
        // The count is unchanged at headers + 10 + footers, so the null page neither cleared nor
        // shrank the list.
        assertEquals(rows.getHeaderViewsCount() + 10 + rows.getFooterViewsCount(), rows.getCount());
        assertTrue(texts(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows)).contains("律师0"));
    }

    @Test
    public void aRefreshWithoutAListLetsTheNextRefreshListItsLawyers() {
        Constants.mUserInfo.setLocation("北京");
        // The first refresh answers with a null list.
        api.answer(SEARCH, "{\"result\":\"200\",\"list\":null}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_find_lawyer).performClick();
        advance(Duration.ofMillis(300));
        // The loading dialog closing marks the null answer as handled before the second refresh
        // starts.
        until(() -> api.last(SEARCH) != null && !ShadowDialog.getLatestDialog().isShowing());

        // The same-city tap goes to the filtered path, answered with paging fields and one lawyer.
        api.answer(FILTERED, "{\"result\":\"200\",\"unActiveCount\":\"0\",\"cpage\":\"1\",\"totalPage\":\"1\","
                + "\"list\":[{\"userId\":\"2002\",\"username\":\"李律师\",\"roleId\":2,\"law110Times\":3}]}");
        home.findViewById(R.id.tv_is_same_city).performClick(); // 查看同城律师
        advance(Duration.ofMillis(300));
        ListView rows = home.findViewById(R.id.find_lawyer_lawyers_list);
        // One row after the null first answer shows that answer did not stop later refreshes from
        // filling the list.
        until(() -> rows.getCount() == rows.getHeaderViewsCount() + 1 + rows.getFooterViewsCount());
        assertTrue(texts(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows)).contains("李律师"));
    }
}
