/*
 * Wraps the project list item layout: it looks up sixteen views, including the root, and exposes
 * most of them as public fields, binding no values itself. Its variable and dirty-flag methods
 * keep the usual binding contract, so setVariable, invalidateAll and executeBindings can be called
 * as for any other binding, but executeBindings only clears the pending flags. The static inflate
 * and bind helpers build an instance from the fragment_ticket_details_item layout.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.view.IncreaseProgressBar;
import cn.branolix.app.view.XTextView;

public class TicketDetailsItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Every child view is found through this id map, in slots 1 to 15; slot 0 is the root, and no
     * view here has its tag cleared.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.project_list_item_rate, 1);
        viewIdMap.put(R.id.project_list_item_rate_percent, 2);
        viewIdMap.put(R.id.project_list_item_rate_name, 3);
        viewIdMap.put(R.id.project_list_item_leave_time, 4);
        viewIdMap.put(R.id.project_list_item_leave_time_name, 5);
        viewIdMap.put(R.id.project_item_available_balance, 6);
        viewIdMap.put(R.id.project_item_balabce_desc, 7);
        viewIdMap.put(R.id.project_list_item_increase_process, 8);
        viewIdMap.put(R.id.iv_tag1, 9);
        viewIdMap.put(R.id.iv_tag2, 10);
        viewIdMap.put(R.id.projiect_list_item_name, 11);
        viewIdMap.put(R.id.tv_add_rate, 12);
        viewIdMap.put(R.id.tv_add_income, 13);
        viewIdMap.put(R.id.project_list_item_tag, 14);
        viewIdMap.put(R.id.bootom_line, 15);
    }
    // views
    public final View bottomLine;
    public final XTextView availableBalanceText;
    public final XTextView balanceDescText;
    public final IncreaseProgressBar progressBar;
    public final XTextView leaveTimeText;
    public final XTextView leaveTimeNameText;
    private final FrameLayout rootLayout;
    public final XTextView ratePercentText;
    public final XTextView rateNameText;
    public final XTextView rateText;
    public final ImageView tagImage;
    public final TextView nameText;
    public final ImageView tag1Icon;
    public final ImageView tag2Icon;
    public final TextView addIncomeText;
    public final TextView addRateText;

    private long mDirtyFlags = -1L;

    public TicketDetailsItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The slot count 16 must exceed the highest mapped index, 15.
        Object[] bindings = mapBindings(bindingComponent, root, 16, includes, viewIdMap);
        // Each cast expects the layout to hold a widget of that type under the mapped id; a
        // mismatch throws ClassCastException here.
        this.bottomLine = (View) bindings[15];
        this.availableBalanceText = (XTextView) bindings[6];
        this.balanceDescText = (XTextView) bindings[7];
        this.progressBar = (IncreaseProgressBar) bindings[8];
        this.leaveTimeText = (XTextView) bindings[4];
        this.leaveTimeNameText = (XTextView) bindings[5];
        this.rootLayout = (FrameLayout) bindings[0];
        this.ratePercentText = (XTextView) bindings[2];
        this.rateNameText = (XTextView) bindings[3];
        this.rateText = (XTextView) bindings[1];
        this.tagImage = (ImageView) bindings[14];
        this.nameText = (TextView) bindings[11];
        this.tag1Icon = (ImageView) bindings[9];
        this.tag2Icon = (ImageView) bindings[10];
        this.addIncomeText = (TextView) bindings[13];
        this.addRateText = (TextView) bindings[12];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes hasPendingBindings true until the next executeBindings
                // clears it.
                mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 18 is accepted and returns true, so a caller setting it sees success; all other ids
        // return false.
        if (18 == variableId) {
            // accepted, but this layout binds nothing to it
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // the bean is not used by this layout
    public void setProjectBean(ProjectBean projectBean) {
    }
    public ProjectBean getProjectBean() {
        // Always null, regardless of setProjectBean.
        return null;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered (the superclass is given 0), so this never asks for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the pending flags under the lock so hasPendingBindings returns false afterwards;
        // no view is touched.
        synchronized(this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static TicketDetailsItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static TicketDetailsItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<TicketDetailsItemBinding>inflate(inflater, R.layout.fragment_ticket_details_item, root, attachToRoot, bindingComponent);
    }
    public static TicketDetailsItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static TicketDetailsItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and does not attach, then checks the root's tag in bind.
        return bind(inflater.inflate(R.layout.fragment_ticket_details_item, null, false), bindingComponent);
    }
    public static TicketDetailsItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static TicketDetailsItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag does not name this layout is refused with a RuntimeException that shows
        // the tag found.
        if (!"layout/fragment_ticket_details_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TicketDetailsItemBinding(bindingComponent, view);
    }
}
