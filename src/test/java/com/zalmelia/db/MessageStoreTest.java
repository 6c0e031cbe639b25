/*
 * Opens the greenDAO database directly through DevOpenHelper, stores three messages across two
 * sessions, and reads one session back through a query builder to check the session filter and the
 * time order.
 */
package com.zalmelia.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zalmelia.db.dao.DaoMaster;
import com.zalmelia.db.dao.DaoSession;
import com.zalmelia.db.dao.MessageDao;
import com.zalmelia.model.MessageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Chat messages kept in the per-user greenDAO database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageStoreTest {

    @Test
    public void storedMessagesComeBackBySessionInTimeOrder() {
        // With a plain Application set by @Config, only the DAO layer runs, not the app's own
        // start-up.
        DaoSession session = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(),
                "yilv_7_db.db", null).getWritableDatabase()).newSession();
        MessageDao dao = session.getMessageDao();
        dao.insertOrReplace(message("s1", "later", 2000L));
        dao.insertOrReplace(message("s2", "other session", 1500L));
        // This message is inserted last but has the smallest time, so a result in insertion order
        // would fail.
        dao.insertOrReplace(message("s1", "earlier", 1000L));

        // The s2 message at 1500 falls between the two s1 times and must be dropped by the session
        // filter.
        List<MessageEntity> found = dao.queryBuilder().where(MessageDao.Properties.SessionId.eq("s1"))
                .orderAsc(MessageDao.Properties.CreateTime).list();

        assertEquals(2, found.size());
        assertEquals("earlier", found.get(0).getContent());
        assertEquals("later", found.get(1).getContent());
    }

    private static MessageEntity message(String sessionId, String content, long time) {
        MessageEntity entity = new MessageEntity();
        // The content doubles as the uuid, so the three messages get distinct uuids.
        entity.setUuid(content);
        entity.setExt("");
        entity.setSaveDir("");
        entity.setSessionId(sessionId);
        entity.setContent(content);
        entity.setCreateTime(time);
        return entity;
    }
}
