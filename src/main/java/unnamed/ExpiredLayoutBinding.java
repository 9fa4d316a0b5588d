/*
 * Binds one InvestmentBean to four text views (title, amount, interest and the bean's real time)
 * and also looks up a fifth text view by id that it never writes to. The inflate and bind
 * factories check the root tag and then run the constructor, which maps the views and marks the
 * whole binding dirty. setInvestment or setVariable stores the bean and sets a dirty bit. The
 * framework later calls executeBindings, which reads the bean once and writes all four strings.
 * The dirty-flag field is the state shared across threads, and it is always read and written under
 * the binding's own lock.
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

public class ExpiredLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Only the bank view is found by id. It has no binding expression, so it takes slot 5,
        // while slots 0 to 4 are found through the tags the layout puts on bound views.
        viewIds.put(R.id.mine_item_bank, 5);
    }

    // views
    public final XTextView bankText;
    private final LinearLayout rootLayout;
    private final XTextView titleText;
    private final XTextView amountText;
    private final XTextView interestText;
    private final XTextView timeText;
    // variables
    private InvestmentBean mInvestment;
    /**
     * Bit 0x1 means the bean was replaced and 0x2 means a full refresh. The starting all-ones
     * value is overwritten by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public ExpiredLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills six slots in one walk of the view tree, with slot 0 as the root. The casts below
        // must match the layout, or construction throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.titleText = (XTextView) bindings[1];
        // Unlike the other bound views, the title's tag is replaced with a fixed string instead of
        // being cleared.
        this.titleText.setTag("lth");
        this.amountText = (XTextView) bindings[2];
        this.amountText.setTag(null);
        this.interestText = (XTextView) bindings[3];
        this.interestText.setTag(null);
        this.timeText = (XTextView) bindings[4];
        this.timeText.setTag(null);
        this.bankText = (XTextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so an earlier 0x1 bit is dropped. Nothing is lost,
            // because executeBindings tests 0x1 and 0x2 together.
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
            // Any id other than 11 returns false and leaves the binding untouched. A value of the
            // wrong type throws ClassCastException in the cast.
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags in one locked step. A setter that runs during this pass
            // sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String investmentAmount = null;
        cn.branolix.app.bean.InvestmentBean investment = mInvestment;
        java.lang.String investmentInterest = null;
        java.lang.String investmentTitle = null;
        java.lang.String investmentRealTime = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null bean leaves all four strings null, so the views receive null rather than
            // keeping their old text.
            if (investment != null) {
                // read investment.interest
                investmentInterest = investment.interest;
                // read investment.amount
                investmentAmount = investment.amount;
                // read investment.projectTitle
                investmentTitle = investment.projectTitle;
                // read investment.realTime
                investmentRealTime = investment.getRealTime();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, investmentTitle);
            TextViewBindingAdapter.setText(this.amountText, investmentAmount);
            TextViewBindingAdapter.setText(this.interestText, investmentInterest);
            TextViewBindingAdapter.setText(this.timeText, investmentRealTime);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so edits to the bean's fields after setInvestment do
        // not reach the views until setInvestment is called again.
        return false;
    }

    @NonNull
    public static ExpiredLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ExpiredLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ExpiredLayoutBinding) DataBindingUtil.<ExpiredLayoutBinding>inflate(inflater, R.layout.fragment_expired_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ExpiredLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ExpiredLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_expired_layout, null, false), bindingComponent);
    }

    @NonNull
    public static ExpiredLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public static ExpiredLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from any other layout fails here with a RuntimeException that reports
        // the tag it found.
        if (!"layout/fragment_expired_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ExpiredLayoutBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): investment
        flag 1 (0x2L): null
    flag mapping end*/
}
