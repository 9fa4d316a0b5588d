/*
 * Binds one InvestmentBean to five text views: title, status, amount, interest and add time. The
 * factories check the root tag, and the constructor maps six slots, clears or replaces their tags,
 * and forces a first pass. setInvestment stores the bean and sets bit 0x1. executeBindings
 * snapshots and clears the flags under the lock, reads the bean's fields and getters once, and
 * writes all five views. Status and add time come from getProjectStatus and getAddTime, while
 * title, amount and interest are read from fields directly.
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
import cn.branolix.app.bean.InvestmentBean;
import cn.branolix.app.view.XTextView;

public class HoldOnLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = null;

    // views
    private final LinearLayout rootLayout;
    public final XTextView statusText;
    private final XTextView titleText;
    private final XTextView amountText;
    private final XTextView interestText;
    private final XTextView timeText;
    // variables
    private InvestmentBean mInvestment;
    private long mDirtyFlags = -1L;

    public HoldOnLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot order follows the layout, not the field order. Status is slot 2 between title and
        // amount, and time is slot 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.titleText = (XTextView) bindings[1];
        // The title's tag is replaced with a fixed string, unlike the other four text views, whose
        // tags are cleared.
        this.titleText.setTag("lth");
        this.amountText = (XTextView) bindings[3];
        this.amountText.setTag(null);
        this.interestText = (XTextView) bindings[4];
        this.interestText.setTag(null);
        this.timeText = (XTextView) bindings[5];
        this.timeText.setTag(null);
        this.statusText = (XTextView) bindings[2];
        this.statusText.setTag(null);
        setRootTag(root);
        // The first pass writes null to all five views if no bean has been set yet.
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
            // 11 selects the bean. Any other id returns false, and a wrong type throws
            // ClassCastException.
            case 11:
                setInvestment((InvestmentBean) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setInvestment(InvestmentBean investment) {
        // Only the flag update is locked. The bean reference is stored before it and read later in
        // executeBindings.
        this.mInvestment = investment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public InvestmentBean getInvestment() {
        return mInvestment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The bean is not observed, so changes to its fields appear only after setInvestment is
        // called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.branolix.app.bean.InvestmentBean investment = mInvestment;
        java.lang.String investmentInterest = null;
        java.lang.String investmentAddTime = null;
        java.lang.String investmentAmount = null;
        java.lang.String investmentTitle = null;
        java.lang.String investmentProjectStatus = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null bean leaves all five strings null, so getProjectStatus and getAddTime are not
            // called at all.
            if (investment != null) {
                // read investment.projectStatus
                investmentProjectStatus = investment.getProjectStatus();
                // read investment.interest
                investmentInterest = investment.interest;
                // read investment.amount
                investmentAmount = investment.amount;
                // read investment.projectTitle
                investmentTitle = investment.projectTitle;
                // read investment.addTime
                investmentAddTime = investment.getAddTime();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, investmentTitle);
            TextViewBindingAdapter.setText(this.amountText, investmentAmount);
            TextViewBindingAdapter.setText(this.interestText, investmentInterest);
            TextViewBindingAdapter.setText(this.timeText, investmentAddTime);
            // Status is written last but uses the same dirty check, so it refreshes in the same
            // pass as the other four.
            TextViewBindingAdapter.setText(this.statusText, investmentProjectStatus);
        }
    }

    @NonNull
    public static HoldOnLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HoldOnLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HoldOnLayoutBinding) DataBindingUtil.<HoldOnLayoutBinding>inflate(inflater, R.layout.fragment_holdon_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HoldOnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HoldOnLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and goes through bind, so this path also checks the root tag.
        return bind(inflater.inflate(R.layout.fragment_holdon_layout, null, false), bindingComponent);
    }

    @NonNull
    public static HoldOnLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public static HoldOnLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from another layout throws a RuntimeException with the tag it found.
        if (!"layout/fragment_holdon_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HoldOnLayoutBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): investment
        flag 1 (0x2L): null
    flag mapping end*/
}
