/*
 * Empty ArrayList of CalendarItem that adds nothing but a final reference to the CalendarAdapter
 * given to its constructor.
 */
package cn.branolix.app.adapter;

import java.util.ArrayList;

import unnamed.CalendarAdapter;
import unnamed.CalendarItem;

public class CalendarAdapter$1 extends ArrayList<CalendarItem> {

    private static final long serialVersionUID = -5976649074350323408L;

    final CalendarAdapter adapter;

    public CalendarAdapter$1(CalendarAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
