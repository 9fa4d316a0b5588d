/*
 * Binds an InvestCalendar.RepaymentBean to the calendar screen inflated from
 * fragment_project_calendar. The only data-driven view is the sum text, filled from getSumStr
 * through BindingAdapters.setHtmlText. The list, banner, arrow, empty-text and progress views are
 * captured once and exposed for the caller to manage. setRepayment marks bit 0 of mDirtyFlags and
 * schedules a rebind, and executeBindings clears the flags under the lock before writing the sum.
 * Instances come from the static inflate and bind factories, which check this layout's root tag.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.InvestCalendar;
import cn.branolix.app.view.XListView;

public class ProjectCalendarBinder extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 0 (value 1) marks a new repayment and bit 1 (value 2) a full invalidation. The starting
     * value -1 is replaced with 2 by the constructor.
     */
    private long mDirtyFlags = -1;

    public final HorizontalScrollView horizontalScrollView;
    public final LinearLayout bannerLayout;
    public final ImageView arrowImage;

    private final ScrollView scrollView;
    private final LinearLayout contentLayout;
    private final TextView sumView;
    public final TextView emptyTripText;

    /**
     * Read only in executeBindings. When it is null, the sum text is set to null.
     */
    private InvestCalendar.RepaymentBean repayment;
    public final XListView listView;
    public final View progressLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 8 are found by id; slots 1 and 2 by tag. The array size 9 in the constructor
        // must stay one above slot 8.
        sViewsWithIds.put(R.id.check_repayment_arrow, 3);
        sViewsWithIds.put(R.id.xListView, 4);
        sViewsWithIds.put(R.id.tv_noEventTrip, 5);
        sViewsWithIds.put(R.id.banner_horizontal, 6);
        sViewsWithIds.put(R.id.banner_layout, 7);
        sViewsWithIds.put(R.id.custom_progressdialog, 8);
    }

    public ProjectCalendarBinder(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);

        this.horizontalScrollView = (HorizontalScrollView) bindings[6];
        this.bannerLayout = (LinearLayout) bindings[7];
        this.arrowImage = (ImageView) bindings[3];
        this.scrollView = (ScrollView) bindings[0];
        this.contentLayout = (LinearLayout) bindings[1];
        // Slot 1 is found by tag like sumView, so its tag is cleared too, although executeBindings
        // never writes to this layout.
        this.contentLayout.setTag(null);
        this.sumView = (TextView) bindings[2];
        this.sumView.setTag(null);
        this.emptyTripText = (TextView) bindings[5];
        this.listView = (XListView) bindings[4];
        this.progressLayout = (View) bindings[8];

        setRootTag(root);
        // Schedules the first pass, so the sum text is set even before any repayment is supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 2 passes the mask 3 in executeBindings, so the current repayment is read
            // again.
            mDirtyFlags = 2;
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
        switch (variableId) {
            // 20 is the generated id of this layout's repayment variable. Every other id returns
            // false.
            case 20:
                setRepayment((InvestCalendar.RepaymentBean) variable);
                return true;
            default:
                return false;
        }
    }

    public void setRepayment(InvestCalendar.RepaymentBean Repayment) {
        // The field is written outside the lock. executeBindings reads it after taking the flags,
        // so the latest value set before the pass is used.
        this.repayment = Repayment;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        // Notifies listeners on this binding that variable 20 changed, then schedules
        // executeBindings for later instead of running it here.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    public InvestCalendar.RepaymentBean getRepayment() {
        return repayment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        String RepaymentGetSumStr = null;

        long dirtyFlags;
        synchronized (this) {
            // Reading and zeroing together means a setter call that runs after this point starts
            // another pass. Example: setRepayment after construction gives 2 | 1 = 3. This pass
            // reads 3 and stores 0, and 3 & 3 is nonzero.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InvestCalendar.RepaymentBean Repayment = this.repayment;

        if ((dirtyFlags & 3) != 0) {
            // Without a repayment, RepaymentGetSumStr stays null.
            if (Repayment != null) {
                RepaymentGetSumStr = Repayment.getSumStr();
            }
        }
        if ((dirtyFlags & 3) != 0) {
            // Written on every pass that passes the mask, whether or not the sum changed.
            BindingAdapters.setHtmlText(this.sumView, RepaymentGetSumStr);
        }
    }

    public static ProjectCalendarBinder inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ProjectCalendarBinder inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the screen, optionally attaches it to root, and creates the
        // binding through its generated mapper.
        return DataBindingUtil.<ProjectCalendarBinder>inflate(inflater, R.layout.fragment_project_calendar, root, attachToRoot, bindingComponent);
    }

    public static ProjectCalendarBinder inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ProjectCalendarBinder inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then bind verifies the root tag.
        return bind(inflater.inflate(R.layout.fragment_project_calendar, null, false), bindingComponent);
    }

    public static ProjectCalendarBinder bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ProjectCalendarBinder bind(View view, DataBindingComponent bindingComponent) {
        // A root that lacks this layout's tag, or has no tag, throws here.
        if (!"layout/fragment_project_calendar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProjectCalendarBinder(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): Repayment
        flag 1 (0x2L): null
    flag mapping end*/
}
