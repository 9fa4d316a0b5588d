/*
 * Binds an InvestmentResultBean to the header view tree inflated from fragment_pay_success_header,
 * copying six strings into six text views with TextViewBindingAdapter.setText. The constructor
 * gathers nine view slots. setInvestmentResult records a change in mDirtyFlags and schedules a
 * rebind, and executeBindings takes and clears the flags under the lock before reading the bean
 * once. setVariable accepts a second variable id without storing it, and the fragment accessors
 * keep no state. Instances come from the static inflate and bind factories, which require this
 * layout's root tag.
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
import android.widget.ImageView;

import cn.branolix.app.R;
import cn.branolix.app.bean.InvestmentResultBean;
import cn.branolix.app.ui.fragment.BuySuccessFragment;
import cn.branolix.app.view.XTextView;
import cn.branolix.app.view.ZoomTextView;

public class PaySuccessHeaderBinder extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Only the icon and the mark view are found by id, into slots 7 and 8. Slots 1 to 6 come from
     * binding tags, and slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 0 (value 1) marks a new investmentResult and bit 2 (value 4) a full invalidation. Bit 1
     * (value 2) is never set or tested in this class.
     */
    private long mDirtyFlags = -1;

    public final XTextView amountView;
    public final XTextView buttonTitleView;
    public final XTextView interestView;

    private InvestmentResultBean investmentResult;

    private final FrameLayout frameLayout;
    public final XTextView paySuccessLayoutSlot;
    public final ImageView successIconView;

    public final ZoomTextView successMarkView;
    public final XTextView projectTitleView;
    public final XTextView totalView;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pay_success_icon, 7);
        sViewsWithIds.put(R.id.pay_success_mark, 8);
    }

    public PaySuccessHeaderBinder(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Array size 9 is one above the highest slot index, 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);

        this.frameLayout = (FrameLayout) bindings[0];
        // The slot 6 view later receives the button title. The view stored in buttonTitleView
        // (slot 2) receives the due time.
        this.paySuccessLayoutSlot = (XTextView) bindings[6];
        this.paySuccessLayoutSlot.setTag(null);
        this.successIconView = (ImageView) bindings[7];
        this.buttonTitleView = (XTextView) bindings[2];
        this.buttonTitleView.setTag(null);
        this.successMarkView = (ZoomTextView) bindings[8];
        this.amountView = (XTextView) bindings[3];
        this.amountView.setTag(null);
        this.projectTitleView = (XTextView) bindings[1];
        this.projectTitleView.setTag(null);
        this.totalView = (XTextView) bindings[5];
        this.totalView.setTag(null);
        this.interestView = (XTextView) bindings[4];
        this.interestView.setTag(null);

        setRootTag(root);
        // Schedules the first pass, so every text view is filled, with nulls if no bean has been
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 4 passes the mask 5 in executeBindings, and so does the variable bit 1. A
            // value of 2 would not pass.
            mDirtyFlags = 4;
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
            // Id 6 is reported as handled, but the passed object is discarded, so setting that
            // variable stores nothing and marks nothing dirty.
            case 6:
                return true;
            case 12:
                setInvestmentResult((InvestmentResultBean) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Stores nothing. getFragment therefore returns null whatever was passed here.
     */
    public void setFragment(BuySuccessFragment fragment) {
    }

    public BuySuccessFragment getFragment() {
        return null;
    }

    public void setInvestmentResult(InvestmentResultBean investmentResult) {
        this.investmentResult = investmentResult;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        // Notifies listeners on this binding that variable 12 changed. The rebind request then
        // schedules executeBindings instead of running it at once.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public InvestmentResultBean getInvestmentResult() {
        return investmentResult;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the constructor passes 0 to super, so this
        // never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {

       String investmentResultGetButtonTitle = null;
       String investmentResultGetDueTime = null;
       String investmentResultGetAmount = null;
       String investmentResultProjectTitle = null;
       String investmentResultGetTotal = null;
       String investmentResultGetInterest = null;

        long dirtyFlags;
        synchronized (this) {
            // Reading and zeroing in one locked step keeps a later setter call from being lost.
            // Example: setInvestmentResult right after construction leaves 4 | 1 = 5. This pass
            // reads 5, stores 0, and 5 & 5 is nonzero.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InvestmentResultBean investmentResult = this.investmentResult;

        // Mask 5 joins the variable bit and the invalidate bit.
        if ((dirtyFlags & 5) != 0) {
            // A null bean leaves all six strings null, so every text view is set to null.
            if (investmentResult != null) {
                investmentResultGetButtonTitle = investmentResult.getButtonTitle();
                investmentResultGetAmount = investmentResult.getAmount();
                investmentResultProjectTitle = investmentResult.projectTitle;
                investmentResultGetTotal = investmentResult.getTotal();
                investmentResultGetDueTime = investmentResult.getDueTime();
                investmentResultGetInterest = investmentResult.getInterest();
            }

        }
        if ((dirtyFlags & 5) != 0) {
            // The views follow this pairing rather than their field names. All six are written on
            // each pass that clears the mask check.
            TextViewBindingAdapter.setText(this.paySuccessLayoutSlot, investmentResultGetButtonTitle);
            TextViewBindingAdapter.setText(this.buttonTitleView, investmentResultGetDueTime);
            TextViewBindingAdapter.setText(this.amountView, investmentResultGetAmount);
            TextViewBindingAdapter.setText(this.projectTitleView, investmentResultProjectTitle);
            TextViewBindingAdapter.setText(this.totalView, investmentResultGetTotal);
            TextViewBindingAdapter.setText(this.interestView, investmentResultGetInterest);
        }
    }

    public static PaySuccessHeaderBinder inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PaySuccessHeaderBinder inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, optionally attaches it to root, and creates the
        // binding through its generated mapper.
        return DataBindingUtil.<PaySuccessHeaderBinder>inflate(inflater, R.layout.fragment_pay_success_header, root, attachToRoot, bindingComponent);
    }

    public static PaySuccessHeaderBinder inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static PaySuccessHeaderBinder inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then relies on bind to check the root tag.
        return bind(inflater.inflate(R.layout.fragment_pay_success_header, null, false), bindingComponent);
    }

    public static PaySuccessHeaderBinder bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PaySuccessHeaderBinder bind(View view, DataBindingComponent bindingComponent) {
        // A root from any other layout, or one without a tag, fails here with the tag shown in the
        // message.
        if (!"layout/fragment_pay_success_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PaySuccessHeaderBinder(bindingComponent, view);
    }
}
