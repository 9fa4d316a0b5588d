/*
 * Binds an InvestLogBean to a list row inflated from fragment_project_detail_invest_log_item. The
 * bean's mobile and amount fields are shown as plain text and its formatTime result through
 * BindingAdapters.setHtmlText. All three text views are private, so from outside the bean is the
 * only way to change them. setInvestLog marks bit 0 of mDirtyFlags and schedules a rebind, and
 * executeBindings takes and clears the flags under the lock and writes all three views. Instances
 * come from the static inflate and bind factories, which check the root tag.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.branolix.app.R;
import cn.branolix.app.bean.InvestLogBean;
import cn.branolix.app.view.XTextView;

public class ProjectDetailInvestLogItemBinder extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * There is no id table: all four slots, the root and the three text views, are found through
     * binding tags, which is why each text view's tag is cleared.
     */
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 0 (value 1) marks a new investLog and bit 1 (value 2) a full invalidation. The starting
     * value -1 is replaced with 2 by the constructor.
     */
    private long mDirtyFlags = -1;

    private final XTextView amountView;
    private InvestLogBean investLog;
    private final FrameLayout frameLayout;
    private final XTextView mobileView;
    private final XTextView timeView;

    public ProjectDetailInvestLogItemBinder(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Array size 4 is one above the highest slot index, 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);

        this.frameLayout = (FrameLayout) bindings[0];
        this.mobileView = (XTextView) bindings[1];
        this.mobileView .setTag(null);
        this.timeView = (XTextView) bindings[2];
        this.timeView.setTag(null);
        this.amountView = (XTextView) bindings[3];
        this.amountView.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the three views are set, to null if no bean is present.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 2 passes the mask 3 in executeBindings, so the current investLog is
            // reloaded.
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
            // 10 is the generated id of this layout's investLog variable. Other ids return false.
            case 10:
                setInvestLog((InvestLogBean) variable);
                return true;
            default:
                return false;
        }
    }

    public void setInvestLog(InvestLogBean investLog) {
        // Only the flag update is locked. The field is re-read after executeBindings takes the
        // flags.
        this.investLog = investLog;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public InvestLogBean getInvestLog() {
        return investLog;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {

       String investLogAmount = null;
       String investLogMobile = null;
       String investLogFormatTime = null;

        long dirtyFlags;
        synchronized (this) {
            // A row rebound for a new bean before the pass runs needs only one pass. Example:
            // flags 2 | 1 = 3 are read, zeroed, and 3 & 3 is nonzero, so the last bean set is the
            // one drawn.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InvestLogBean investLog = this.investLog;

        if ((dirtyFlags & 3) != 0) {
            // A null bean leaves all three strings null, and each view is set to null.
            if (investLog != null) {
                investLogFormatTime = investLog.formatTime();
                investLogMobile = investLog.mobile;
                investLogAmount = investLog.amount;
            }
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.mobileView, investLogMobile);
            // Only the time goes through the HTML adapter. Mobile and amount are set as plain
            // text.
            BindingAdapters.setHtmlText(this.timeView, investLogFormatTime);
            TextViewBindingAdapter.setText(this.amountView, investLogAmount);
        }
    }

    public static ProjectDetailInvestLogItemBinder inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ProjectDetailInvestLogItemBinder inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the row, optionally attaches it to root, and builds the binding
        // through its generated mapper.
        return DataBindingUtil.<ProjectDetailInvestLogItemBinder>inflate(inflater, R.layout.fragment_project_detail_invest_log_item, root, attachToRoot, bindingComponent);
    }

    public static ProjectDetailInvestLogItemBinder inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ProjectDetailInvestLogItemBinder inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then relies on bind to check the root tag.
        return bind(inflater.inflate(R.layout.fragment_project_detail_invest_log_item, null, false), bindingComponent);
    }

    public static ProjectDetailInvestLogItemBinder bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ProjectDetailInvestLogItemBinder bind(View view, DataBindingComponent bindingComponent) {
        // A root from another layout, or one without a tag, throws before construction.
        if (!"layout/fragment_project_detail_invest_log_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProjectDetailInvestLogItemBinder(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): investLog
        flag 1 (0x2L): null
    flag mapping end*/
}
