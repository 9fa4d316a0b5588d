/*
 * Binds one IncomeBean to a three-text-view row. The factories check the root tag, and the
 * constructor maps four slots, clears the bound views' tags, and schedules a full first pass.
 * setIncome stores the bean, sets bit 0x1 and requests a rebind. executeBindings takes and clears
 * the flags under the lock, calls projectEndTimeFormat and reads title and amount once, and then
 * writes the views. Its only shared state is the dirty-flag field, which is guarded by the
 * binding's lock.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.branolix.app.R;
import cn.branolix.app.bean.IncomeBean;
import cn.branolix.app.view.XTextView;

/**
 * Binds an IncomeBean to title, end time and amount text; the title goes through
 * BindingAdapters.setHtmlText instead of the stock adapter.
 */
public class IncomeItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includes = null;
    /**
     * With no id map, the three text views are located only through the tags the layout gives
     * bound views.
     */
    @Nullable
    private static final SparseIntArray viewIds = null;

    // views
    private final LinearLayout rootLayout;
    private final XTextView titleText;
    private final XTextView timeText;
    private final XTextView amountText;
    // variables
    private IncomeBean mIncome;
    /**
     * 0x1 marks a new bean and 0x2 a full refresh. The starting all-ones value is replaced by
     * invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public IncomeItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root at 0, then title, time and amount at 1 to 3. A type mismatch with
        // the layout throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.titleText = (XTextView) bindings[1];
        this.titleText.setTag(null);
        this.timeText = (XTextView) bindings[2];
        this.timeText.setTag(null);
        this.amountText = (XTextView) bindings[3];
        this.amountText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x2 outright drops an earlier 0x1, which is harmless because executeBindings
            // tests both bits with the same mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 9 is the only accepted variable id. Others return false, and a value that is not an
            // IncomeBean throws ClassCastException.
            case 9:
                setIncome((IncomeBean) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setIncome(IncomeBean income) {
        this.mIncome = income;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners observing the binding. The views themselves are refreshed by the
        // rebind requested next.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public IncomeBean getIncome() {
        return mIncome;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The bean is not observed, so later edits to its fields need another setIncome call to
        // reach the screen.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String incomeProjectEndTimeFormat = null;
        java.lang.String incomeTitle = null;
        cn.branolix.app.bean.IncomeBean income = mIncome;
        java.lang.String incomeAmount = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null bean skips projectEndTimeFormat and leaves all three values null.
            if (income != null) {
                // read income.projectEndTimeFormat()
                incomeProjectEndTimeFormat = income.projectEndTimeFormat();
                // read income.title
                incomeTitle = income.title;
                // read income.amount
                incomeAmount = income.amount;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The title uses the app's text adapter; how it handles null is defined there, not
            // by TextViewBindingAdapter.
            BindingAdapters.setHtmlText(this.titleText, incomeTitle);
            TextViewBindingAdapter.setText(this.timeText, incomeProjectEndTimeFormat);
            // Time and amount use the stock adapter, unlike the title above.
            TextViewBindingAdapter.setText(this.amountText, incomeAmount);
        }
    }

    @NonNull
    public static IncomeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncomeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (IncomeItemBinding) DataBindingUtil.<IncomeItemBinding>inflate(inflater, R.layout.fragment_income_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static IncomeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncomeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the root tag is checked on this
        // path too.
        return bind(inflater.inflate(R.layout.fragment_income_item, null, false), bindingComponent);
    }

    @NonNull
    public static IncomeItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public static IncomeItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root tag from any other layout throws a RuntimeException that reports the tag it
        // found.
        if (!"layout/fragment_income_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncomeItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): income
        flag 1 (0x2L): null
    flag mapping end*/
}
