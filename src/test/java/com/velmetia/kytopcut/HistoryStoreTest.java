/*
 * Checks that the history store keys every change by image path. Adding a path that already exists
 * replaces its type and moves the entry after the others, so a path never gives two rows. delByID
 * takes a path, and searchAll lists entries in the order they were last written.
 */
package com.velmetia.kytopcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velmetia.kytopcut.AD.MyApp;
import com.velmetia.kytopcut.Bean.SQL.HistoryBean;
import com.velmetia.kytopcut.Bean.SQL.HistoryBeanSqlUtil;

import org.junit.Test;

import java.util.List;

public class HistoryStoreTest extends AppTest {

    @Test
    public void pathIsTheKeyOfEveryChange() {
        MyApp.getInstance().init();
        HistoryBeanSqlUtil store = HistoryBeanSqlUtil.getInstance();
        store.addImg("/a.jpg", "full");
        store.addImg("/b.jpg", "rect");
        // /a.jpg already exists, so this call leaves two rows, with /a.jpg retyped as "mark" and
        // now listed after /b.jpg.
        store.add(new HistoryBean("/a.jpg", "mark"));
        List<HistoryBean> all = store.searchAll();
        assertEquals(2, all.size());
        assertEquals("/b.jpg", all.get(0).getImgPath());
        assertEquals("mark", all.get(1).getType());

        store.addImg("/c.jpg", "full");
        // Deleting /b.jpg leaves /a.jpg and then /c.jpg, in write order.
        store.delByID("/b.jpg");
        all = store.searchAll();
        assertEquals(2, all.size());
        assertEquals("/a.jpg", all.get(0).getImgPath());
        assertEquals("/c.jpg", all.get(1).getImgPath());

        store.delAll();
        assertTrue(store.searchAll().isEmpty());
    }
}
