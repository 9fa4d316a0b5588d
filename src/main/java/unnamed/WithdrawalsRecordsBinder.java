/*
 * Data-binding class for one record row. The constructor takes the five views out of the layout by
 * binding index, setWithdrawalsRecord stores a record and marks it dirty, and executeBindings
 * later copies the record's bank name, time, amount and status into the text views. mDirtyFlags
 * carries the pending work: bit 1 means the record changed, bit 2 means everything must be
 * rebound, and the flags are read and cleared under the object's lock.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.WithdrawalsRecordBean;

/**
 * Binds one row of adapter_withdrawals_records, shared by the recharge and withdrawal records: bank
 * and card tail, time, amount and status come from a WithdrawalsRecordBean; the bank icon is
 * exposed for the list to load.
 */
public class WithdrawalsRecordsBinder extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with all bits set, so a new binder counts as pending before invalidateAll sets it to
     * 2.
     */
    private long mDirtyFlags = -1;

    private WithdrawalsRecordBean record;

    public final ImageView iconView;
    public final TextView bankNameView;
    public final TextView timeView;
    public final TextView amountView;
    public final TextView statusView;

    static {
        // Only the icon is mapped by id, to index 5; the four text views fill indexes 1 to 4
        // through their layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_icon, 5);
    }

    public WithdrawalsRecordsBinder(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 6 slots cover indexes 0 to 5; only 1 to 5 are read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.iconView = (ImageView) bindings[5];
        this.bankNameView = (TextView) bindings[1];
        // The tag only marks the view for mapBindings and is cleared once the view is found.
        this.bankNameView.setTag(null);
        this.timeView = (TextView) bindings[2];
        this.timeView.setTag(null);
        this.amountView = (TextView) bindings[3];
        this.amountView.setTag(null);
        this.statusView = (TextView) bindings[4];
        this.statusView.setTag(null);
        setRootTag(root);
        // Forces a first full bind, so with no record yet all four texts are set to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the full-rebind bit; executeBindings tests mask 3, so this bit alone makes it
            // refresh every view.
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
            // 19 is withdrawalsRecord, the variable the record lists bind.
            case 19:
                setWithdrawalsRecord((WithdrawalsRecordBean) variable);
                return true;
            default:
                return false;
        }
    }

    public void setWithdrawalsRecord(WithdrawalsRecordBean record) {
        this.record = record;
        synchronized (this) {
            // OR keeps a pending full rebind (bit 2) while adding the record bit 1.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so only setWithdrawalsRecord or invalidateAll start a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a record set while binding runs marks
            // fresh work instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WithdrawalsRecordBean record = this.record;
        String bankName = null;
        String addTime = null;
        String amount = null;
        Spanned status = null;
        // Mask 3 matches either bit; a null record leaves all four values null, which clears the
        // texts.
        if ((dirtyFlags & 3) != 0 && record != null) {
            bankName = record.getBankName();
            addTime = record.getAddTime();
            amount = record.amount;
            status = record.getTransatinStatus();
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.bankNameView, bankName);
            TextViewBindingAdapter.setText(this.timeView, addTime);
            TextViewBindingAdapter.setText(this.amountView, amount);
            TextViewBindingAdapter.setText(this.statusView, status);
        }
    }

    public static WithdrawalsRecordsBinder bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag written for this layout; any other view fails at once
        // instead of binding the wrong views.
        if (!"layout/adapter_withdrawals_records_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WithdrawalsRecordsBinder(bindingComponent, view);
    }
}
