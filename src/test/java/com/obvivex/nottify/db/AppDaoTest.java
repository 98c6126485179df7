package com.obvivex.nottify.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvivex.nottify.AppTestCase;
import com.obvivex.nottify.models.App;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

public class AppDaoTest extends AppTestCase {

    private static App app(String packageName, String name, boolean checked) {
        App row = new App();
        row.packageName = packageName;
        row.appName = name;
        row.setChecked(checked);
        return row;
    }

    @Test
    public void aScanKeepsTheChoicesAndDropsOnlyTheUnlistedApps() {
        AppDao dao = AppDatabase.Companion.getAppDatabase(app).appDao();
        dao.addApp(app("com.example.chat", "Chat", true));

        ArrayList<App> scanned = new ArrayList<>();
        scanned.add(app("com.example.chat", "Chat", false));
        scanned.add(app("com.example.mail", "Mail", false));
        dao.upsertApps(scanned);
        assertTrue(dao.findAppByPackageName("com.example.chat").isChecked());
        assertEquals(2, dao.getApps().size());

        dao.deleteUninstalledApps(Collections.singletonList("com.example.chat"));
        assertNull(dao.findAppByPackageName("com.example.mail"));
        assertEquals("Chat", dao.getApps().get(0).appName);
    }
}
