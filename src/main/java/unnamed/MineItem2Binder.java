/*
 * Fills five text views of the fragment_mine_item2 row from a CalendarMarkItemBean. setItem stores
 * the bean, sets dirty bit 0x1 and requests a rebind; invalidateAll sets 0x2. executeBindings
 * rewrites all five texts when either bit is set. Two of the values go through
 * BindingAdapters.setHtmlText and the other three through the plain text adapter. The row is built
 * by the inflate methods, or attached to an existing view with bind, which checks the root tag.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.R;
import cn.branolix.app.bean.CalendarMarkItemBean;
import cn.branolix.app.view.XTextView;

public class MineItem2Binder extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Every bound view carries a binding tag, so no id lookup table is needed.
     */
    private static final SparseIntArray VIEW_IDS = null;

    // views
    private final android.widget.LinearLayout rootLayout;
    private final XTextView titleText;
    private final XTextView fundText;
    private final XTextView amountText2;
    private final XTextView rateText;
    public final XTextView amountText;
    // variables
    private CalendarMarkItemBean item;
    // dirty flags of pending rebinds
    private long mDirtyFlags = -1L;

    public MineItem2Binder(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root in 0 and the tagged text views in 1 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, INCLUDES, VIEW_IDS);

        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        titleText = (XTextView) bindings[1];
        // Instead of having its tag cleared like the other views, titleText gets this fixed
        // string, so anything reading that view's tag finds the string rather than null.
        titleText.setTag("lth");
        fundText = (XTextView) bindings[3];
        fundText.setTag(null);
        amountText2 = (XTextView) bindings[4];
        amountText2.setTag(null);
        rateText = (XTextView) bindings[5];
        rateText.setTag(null);
        this.amountText = (XTextView) bindings[2];
        amountText.setTag(null);

        setRootTag(root);
        // The first pass runs even before setItem; with no item, every text receives null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the full-refresh bit and falls inside the same 0x3 mask as the item bit.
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
        // Id 7 is the only variable this row uses; any other id returns false.
        boolean variableSet = true;
        switch (variableId) {
            case 7:
                setItem((CalendarMarkItemBean) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setItem(CalendarMarkItemBean item) {
        // The item is stored before bit 0x1 is set under the lock, so the next pass reads the new
        // item.
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public CalendarMarkItemBean getItem() {
        return item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so edits inside the same item appear only after setItem or
        // invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and resets the bits under the lock, so a setItem that arrives during this pass
            // schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemFund = null;
        java.lang.String itemCardLastString = null;
        java.lang.String itemRate1 = null;
        java.lang.String itemAmount = null;
        java.lang.String itemProjectTitle = null;
        cn.branolix.app.bean.CalendarMarkItemBean item = this.item;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null item leaves all five values null before they are applied.
            if (item != null) {
                // read item.fund
                itemFund = item.getFund();
                // read item.cardLastString()
                itemCardLastString = item.cardLastString();
                // read item.rate1
                itemRate1 = item.getRate1();
                // read item.amount
                itemAmount = item.amount;
                // read item.projectTitle
                itemProjectTitle = item.projectTitle;
            }
        }
        // Mask 0x3 covers both a new item and a full refresh, so either path rewrites every text.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemProjectTitle);
            // These two values go through the HTML adapter in BindingAdapters instead of the plain
            // text adapter.
            BindingAdapters.setHtmlText(this.fundText, itemAmount);
            BindingAdapters.setHtmlText(this.amountText2, itemFund);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rateText, itemRate1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.amountText, itemCardLastString);
        }
    }

    public static MineItem2Binder inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MineItem2Binder inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil creates the binder for fragment_mine_item2; the cast depends on that
        // layout id.
        return (MineItem2Binder) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_mine_item2, root, attachToRoot, bindingComponent);
    }

    public static MineItem2Binder inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MineItem2Binder inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, then validates the root tag through bind.
        return bind(inflater.inflate(R.layout.fragment_mine_item2, null, false), bindingComponent);
    }

    public static MineItem2Binder bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MineItem2Binder bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag differs from this layout's tag, and names the tag found.
        if (!"layout/fragment_mine_item2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MineItem2Binder(bindingComponent, view);
    }
}
