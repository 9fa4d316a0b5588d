/*
 * Binds a PayWayInfoBean to a row view inflated from fragment_payment_adapter_item, showing its
 * name and its getLimitContent text in two text views. The check box and icon are exposed for the
 * caller to drive. setPayWayInfo stores the bean, sets bit 0 of mDirtyFlags and schedules a
 * rebind, and executeBindings takes and clears the flags under the lock and writes both texts. The
 * static inflate and bind factories create instances and reject roots whose tag does not match
 * this layout.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.branolix.app.R;
import cn.branolix.app.bean.PayWayInfoBean;
import cn.branolix.app.view.XImageView;
import cn.branolix.app.view.XTextView;

public class PaymentAdapterItemBinder extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * The icon and the check box are found by id into slots 3 and 4. The text views in slots 1 and
     * 2 come from binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 0 (value 1) marks a new payWayInfo and bit 1 (value 2) a full invalidation. -1 sets both
     * bits until the constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = -1;

    private PayWayInfoBean payWayInfo;

    public final CheckBox checkBox;
    public final XImageView iconView;

    public final XTextView limitContentView;
    public final XTextView nameView;

    private final LinearLayout rootLayout;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_icon, 3);
        sViewsWithIds.put(R.id.check, 4);
    }

    public PaymentAdapterItemBinder(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Array size 5 is one above the highest slot index, 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);

        this.checkBox = (CheckBox) bindings[4];
        this.iconView = (XImageView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.limitContentView = (XTextView) bindings[2];
        // The marker tag on each tag-found view is cleared after capture.
        this.limitContentView.setTag(null);
        this.nameView = (XTextView) bindings[1];
        this.nameView.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so both texts are set, to null if no bean is present yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 2 passes the mask 3 in executeBindings, so the current bean is reloaded.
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
            // 16 is the generated id of this layout's payWayInfo variable. Other ids return false
            // because the layout does not use them.
            case 16:
                setPayWayInfo((PayWayInfoBean) variable);
                return true;
            default:
                return false;
        }
    }

    public void setPayWayInfo(PayWayInfoBean payWayInfo) {
        // Only the flag update is locked. The field is read again in executeBindings after the
        // flags are taken.
        this.payWayInfo = payWayInfo;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public PayWayInfoBean getPayWayInfo() {
        return payWayInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so nothing here marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {

        String payWayInfoGetLimitContent = null;
        String payWayInfoName = null;

        long dirtyFlags;
        synchronized (this) {
            // Calls that arrive before a pass merge into one. Example: two setPayWayInfo calls
            // after construction leave 2 | 1 | 1 = 3, and a single pass binds whichever bean was
            // set last.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PayWayInfoBean payWayInfo = this.payWayInfo;

        if ((dirtyFlags & 3) != 0) {
            // A null bean leaves both strings null, so both text views are cleared.
            if (payWayInfo != null) {
                payWayInfoGetLimitContent = payWayInfo.getLimitContent();
                payWayInfoName = payWayInfo.name;
            }
        }
        // Both texts are written together on every pass that passes the mask.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.limitContentView, payWayInfoGetLimitContent);
            TextViewBindingAdapter.setText(this.nameView, payWayInfoName);
        }
    }

    public static PaymentAdapterItemBinder inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PaymentAdapterItemBinder inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the row, optionally attaches it to root, and builds the binding
        // through its generated mapper.
        return DataBindingUtil.<PaymentAdapterItemBinder>inflate(inflater, R.layout.fragment_payment_adapter_item, root, attachToRoot, bindingComponent);
    }

    public static PaymentAdapterItemBinder inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static PaymentAdapterItemBinder inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the row is not attached. bind checks the root tag.
        return bind(inflater.inflate(R.layout.fragment_payment_adapter_item, null, false), bindingComponent);
    }

    public static PaymentAdapterItemBinder bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PaymentAdapterItemBinder bind(View view, DataBindingComponent bindingComponent) {
        // Any other root tag, including none, throws before the constructor runs.
        if (!"layout/fragment_payment_adapter_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PaymentAdapterItemBinder(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): payWayInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
