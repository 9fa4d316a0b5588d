/*
 * Data binding for one account-record row: mapBindings finds the root, four text views by their
 * binding tags, and the icon by its id. setCapitalItem stores the item, sets bit 0x1 and asks for
 * a rebind. Later, executeBindings takes and clears the flags, then copies the item's title,
 * amount, add time and bank status into the four texts. The flags are read and written only while
 * holding the binder's lock, because the rebind runs later than the setter.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.branolix.app.R;
import cn.branolix.app.bean.CapitalItemBean;
import cn.branolix.app.view.XTextView;

/**
 * Binds fragment_capital_item (one account record) to a CapitalItemBean (variable 8, dirty bit
 * 0x1); bit 0x2 means "rebind everything". The list sets the icon and the colours itself.
 */
public class CapitalItemBinder extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Only the icon is found by id; it lands at index 5, after the root (0) and the four
        // tagged texts (1 to 4).
        viewIdMap.put(R.id.iv_icon, 5);
    }

    /**
     * -1 marks everything as pending until the constructor's invalidateAll sets it to 0x2.
     */
    private long mDirtyFlags = -1L;
    public final ImageView iconImage;
    private final LinearLayout rootLayout;
    public final XTextView titleText;
    public final XTextView amountText;
    private final XTextView timeText;
    private final XTextView statusText;
    private CapitalItemBean capitalItem;

    public CapitalItemBinder(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewIdMap);
        this.iconImage = (ImageView) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        this.titleText = (XTextView) bindings[1];
        // Clearing the binding tag after lookup leaves the view's tag free for other uses; the
        // same is done for each text below.
        this.titleText.setTag(null);
        this.amountText = (XTextView) bindings[2];
        this.amountText.setTag(null);
        this.timeText = (XTextView) bindings[3];
        this.timeText.setTag(null);
        this.statusText = (XTextView) bindings[4];
        this.statusText.setTag(null);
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
        if (8 == variableId) {
            setCapitalItem((CapitalItemBean) variable);
            return true;
        }
        return false;
    }

    public void setCapitalItem(CapitalItemBean capitalItem) {
        this.capitalItem = capitalItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and then zeroing under the lock means a setCapitalItem that arrives during
            // binding sets 0x1 again and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String capitalItemTitle = null;
        String capitalItemAmount = null;
        String capitalItemAddTime = null;
        String capitalItemBankStatus = null;
        CapitalItemBean capitalItem = this.capitalItem;

        // Either bit triggers a full rebind: 0x1 comes from a new item, 0x2 from invalidateAll.
        // For example, flags 0x2 with no item yet still runs and writes null to all four texts.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null item leaves all four values null, which clears the texts instead of keeping
            // the previous row's values.
            if (capitalItem != null) {
                capitalItemTitle = capitalItem.getTitle();
                capitalItemAmount = capitalItem.amount;
                capitalItemAddTime = capitalItem.getAddTime();
                capitalItemBankStatus = capitalItem.getBankStatus();
            }
            TextViewBindingAdapter.setText(this.titleText, capitalItemTitle);
            TextViewBindingAdapter.setText(this.amountText, capitalItemAmount);
            TextViewBindingAdapter.setText(this.timeText, capitalItemAddTime);
            TextViewBindingAdapter.setText(this.statusText, capitalItemBankStatus);
        }
    }

    public static CapitalItemBinder bind(View view, DataBindingComponent bindingComponent) {
        // The tag check rejects views that were not inflated from fragment_capital_item.
        if (!"layout/fragment_capital_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CapitalItemBinder(bindingComponent, view);
    }
}
