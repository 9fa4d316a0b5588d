/*
 * Data binding for calendar_month_list: mapBindings finds the root LinearLayout and the XListView,
 * and setting the calendar variable only marks the binding dirty. The dirty bits are 0x1 for a new
 * calendar and 0x2 for invalidateAll. executeBindings writes no view and just clears them, so
 * hasPendingBindings returns false after each binding pass.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import cn.branolix.app.R;
import cn.branolix.app.bean.InvestCalendar;
import cn.branolix.app.view.XListView;

/**
 * Binds calendar_month_list, the page of one month of the invest calendar. The month's list is
 * filled by its adapter, so the calendar variable (id 4) is held for the page and binds no view.
 */
public class CalendarMonthListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // The list has no binding tag, so it is found by its id and placed at index 1 of the
        // bindings array.
        viewIdMap.put(R.id.xListView, 1);
    }

    /**
     * Starts at -1 so the binding counts as pending until the first pass; the constructor's
     * invalidateAll then sets it to 0x2.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;
    public final XListView xListView;
    private InvestCalendar calendar;

    public CalendarMonthListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        this.xListView = (XListView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, which tells the caller that this layout has no such
        // variable.
        if (4 == variableId) {
            setCalendar((InvestCalendar) variable);
            return true;
        }
        return false;
    }

    public void setCalendar(InvestCalendar calendar) {
        this.calendar = calendar;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public static CalendarMonthListBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from another layout, or one without this tag, is rejected here instead of being
        // cast wrongly in the constructor.
        if (!"layout/calendar_month_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CalendarMonthListBinding(bindingComponent, view);
    }
}
