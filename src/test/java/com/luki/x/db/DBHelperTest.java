/*
 * Stores beans with DBHelper in the Robolectric application's database and reads them back. The
 * first test saves messages keyed by their unique field, looks them up by bean and deletes one;
 * the second selects cities with a where clause whose value is passed as a parameter. Each test
 * builds its own DBHelper, and the small helpers fill in the fields a test needs.
 */
package com.luki.x.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import cn.branolix.app.bean.CityBean;
import cn.branolix.app.bean.MessageResultBean;


import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private static MessageResultBean message(long id, int isRead) {
        MessageResultBean bean = new MessageResultBean();
        bean.id = id;
        bean.isRead = isRead;
        bean.isOpen = true;
        return bean;
    }

    private static CityBean city(long id, long parentId, String name) {
        CityBean bean = new CityBean();
        bean.id = id;
        bean.parentId = parentId;
        bean.name = name;
        return bean;
    }

    @Test
    public void storesBeansByTheirUniqueFieldAndFindsThemAgain() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

        db.save(Arrays.asList(message(200, 0), message(201, 0)));
        // Saving id 200 again replaces its row instead of adding one, as the isRead of 1 below
        // shows.
        db.save(message(200, 1));

        // The probe has isRead 0, yet the stored value comes back, so only the id decides the
        // match.
        MessageResultBean stored = db.findByBean(message(200, 0));
        assertEquals(1, stored.isRead);
        assertFalse(stored.isOpen); // @Expose fields are not stored
        // delete returns the number of rows it removed, here 1.
        assertEquals(1, db.delete(message(201, 0)));
        assertNull(db.findByBean(message(201, 0)));
        // A bean with no field set still finds 200, the one row left.
        assertEquals(200, db.findByBean(new MessageResultBean()).id);
    }

    @Test
    public void selectsByAWhereClauseWithValuesAsParameters() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        DBSelection<CityBean> selection = new DBSelection<CityBean>();
        selection.selection = "parentId=?";
        selection.selectionArgs = new String[] {"0"};
        // On an empty table the result is null, not an empty list.
        assertNull(db.selectBySelection(CityBean.class, selection));

        db.save(Arrays.asList(city(1, 0, "Zhejiang"), city(2, 1, "Hangzhou"), city(3, 0, "Jiangsu")));

        List<CityBean> provinces = db.selectBySelection(CityBean.class, selection);
        // Only parentId 0 matches, so Hangzhou is left out; the list prints the names of Zhejiang
        // and Jiangsu.
        assertEquals("[Zhejiang, Jiangsu]", provinces.toString());
    }
}
