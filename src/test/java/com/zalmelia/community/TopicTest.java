/*
 * Opens the lawyer's topic list for a logged-in user given role 2 and an open micro shop, with
 * getMyTopics answered by one topic. Tapping that row's front view must start the topic editor
 * with the topic's id. setUp only clears the user and starts the server. The test logs in itself
 * because it changes the user's fields first.
 */
package com.zalmelia.community;

import static com.zalmelia.AppTestSupport.advance;
import static com.zalmelia.AppTestSupport.logIn;
import static com.zalmelia.AppTestSupport.startApi;
import static com.zalmelia.AppTestSupport.texts;
import static com.zalmelia.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalmelia.R;
import com.zalmelia.standin.ApiServer;
import com.zalmelia.ui.topic.MyTopicActivity;
import com.zalmelia.ui.topic.TopicManagerActivity;
import com.zalmelia.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A lawyer's own topics (我的话题). */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    private ApiServer api;

    @Before
    public void setUp() {
        Constants.mUserInfo = null;
        api = startApi();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void aLawyerTapsATopicInTheListAndItsEditorOpensWithThatTopic() {
        // logIn returns the user it stored, so the role can be set before the activity reads it.
        logIn().setRoleId(2);
        Constants.mUserInfo.setIsOpenMicroShop(1);
        api.answer("/api/expert/getMyTopics", "{\"result\":\"200\",\"data\":["
                + "{\"tid\":\"51\",\"title\":\"劳动合同纠纷\",\"username\":\"李律师\",\"price\":50,\"status\":1}]}");
        MyTopicActivity topics = Robolectric.buildActivity(MyTopicActivity.class).setup().get();
        advance(Duration.ofMillis(300));
        ListView rows = topics.findViewById(R.id.list_sv);
        until(() -> rows.getChildCount() > rows.getHeaderViewsCount()
                && texts(rows).contains("劳动合同纠纷"));
        assertTrue(texts(topics).contains("我的话题"));
        // The first topic row is the child just after the headers. Its back view holds the 删除
        // action, and its front view is the one tapped below.
        View row = rows.getChildAt(rows.getHeaderViewsCount());
        assertEquals("删除", texts(row.findViewById(R.id.back)).trim());

        row.findViewById(R.id.front).performClick();
        Intent editor = shadowOf(topics).getNextStartedActivity();
        assertEquals(TopicManagerActivity.class.getName(), editor.getComponent().getClassName());
        // The id goes over as the string under TOPIC_ID, matching tid 51 in the answer.
        assertEquals("51", editor.getStringExtra("TOPIC_ID"));
    }
}
