/*
 * Checks that DaoExtender.set replaces a table's contents: an ORMLite table of Item rows, built by
 * a minimal AndroidDaoProvider, is filled with addList, then set with an overlapping list, after
 * which only the rows of the new list remain.
 */
package com.elberex.objectstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoExtenderTest {

    @DatabaseTable(tableName = "items")
    public static class Item {
        @DatabaseField(id = true)
        int id;
        @DatabaseField
        String name;

        /**
         * ORMLite builds rows read back from the table through this no-argument constructor.
         */
        Item() {
        }

        Item(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    static class ItemsDb extends AndroidDaoProvider {
        ItemsDb() {
            super(RuntimeEnvironment.getApplication(), "items", null, 1);
        }

        @Override
        protected Class<?>[] getTables() {
            return new Class<?>[]{Item.class};
        }
    }

    @Test
    public void setReplacesTheStoredObjects() {
        DaoExtender<Integer, Item> items = new DaoExtender<>(new ItemsDb(), Item.class);
        items.addList(Arrays.asList(new Item(1, "a"), new Item(2, "b")));

        // Id 1 is absent from the new list, id 2 changes its name and id 3 is new, so two rows
        // remain: 2 with "B" and 3 with "c".
        items.set(Arrays.asList(new Item(2, "B"), new Item(3, "c")));

        assertEquals(2, items.getList().size());
        assertNull(items.getObject(1));
        assertEquals("B", items.getObject(2).name);
        assertEquals("c", items.getObject(3).name);
    }
}
