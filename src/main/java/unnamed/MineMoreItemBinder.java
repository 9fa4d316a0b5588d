/*
 * Shows one InvestListBean in the fragment_mine_more_item row: a title, a numeric value printed as
 * text, the end time, the status, and btnText, whose enabled state and label both come from the
 * bean. setInvestBean stores the bean with dirty bit 0x1 and schedules a rebind, and invalidateAll
 * uses 0x2. executeBindings rewrites every bound view when either bit is set. The layoutInvestAll
 * view is found by id and exposed as a field but not bound here. Static inflate and bind helpers
 * build the binder; bind accepts only a view that carries this layout's root tag.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.branolix.app.R;
import cn.branolix.app.bean.InvestListBean;
import cn.branolix.app.view.XTextView;

public class MineMoreItemBinder extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // layoutInvestAll carries no binding tag, so it is mapped by id into slot 6, after the
        // tagged slots 0 to 5.
        VIEW_IDS.put(R.id.layout_invest_all, 6);
    }

    // views
    public final LinearLayout layoutInvestAll;

    private final LinearLayout rootLayout;
    private final XTextView projectTitleText;
    private final XTextView invSuccText;
    private final XTextView endTimeText;
    private final XTextView statusText;
    public final XTextView btnText;
    // variables
    private InvestListBean investBean;
    // dirty flags of pending rebinds
    private long mDirtyFlags = -1L;

    public MineMoreItemBinder(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root in 0, the tagged texts in 1 to 5, and the id-mapped layout in 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, INCLUDES, VIEW_IDS);

        this.layoutInvestAll = (LinearLayout) bindings[6];

        this.rootLayout = (LinearLayout) bindings[0];
        projectTitleText = (XTextView) bindings[1];
        projectTitleText.setTag(null);
        invSuccText = (XTextView) bindings[2];
        invSuccText.setTag(null);
        endTimeText = (XTextView) bindings[3];
        endTimeText.setTag(null);
        statusText = (XTextView) bindings[4];
        statusText.setTag(null);
        this.btnText = (XTextView) bindings[5];
        btnText.setTag(null);

        setRootTag(root);
        // A first pass runs at construction. Without a bean, the texts get null, the number shows
        // 0.0 and btnText is disabled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the full-refresh bit and shares the 0x3 mask with the bean bit.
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
        // Id 9 is the only variable here; anything else returns false.
        boolean variableSet = true;
        switch (variableId) {
            case 9:
                setInvestBean((InvestListBean) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setInvestBean(InvestListBean investBean) {
        // The bean is stored before bit 0x1 is set under the lock, so the next pass reads it.
        this.investBean = investBean;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public InvestListBean getInvestBean() {
        return investBean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a change inside the same bean appears only after setInvestBean
        // or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the bits under the lock, so a setter that arrives during this pass
            // schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String investBeanProjectEndTimeFormat = null;
        java.lang.String investBeanProjectStatus = null;
        // The zero default means a missing bean still prints 0.0 below.
        double investBeanInvSucc = 0;
        java.lang.String investBeanProjectTitle = null;
        cn.branolix.app.bean.InvestListBean investBean = this.investBean;
        java.lang.String investBeanBtnTitle = null;
        boolean investBeanCommentEnabled = false;

        if ((dirtyFlags & 0x3L) != 0) {
            // All six values are read in one go only when a bean is present; otherwise the null,
            // zero and false defaults stand.
            if (investBean != null) {
                // read investBean.projectEndTimeFormat()
                investBeanProjectEndTimeFormat = investBean.projectEndTimeFormat();
                // read investBean.projectStatus()
                investBeanProjectStatus = investBean.projectStatus();
                // read investBean.invSucc
                investBeanInvSucc = investBean.invSucc;
                // read investBean.projectTitle
                investBeanProjectTitle = investBean.projectTitle;
                // read investBean.getBtnTitle()
                investBeanBtnTitle = investBean.getBtnTitle();
                // read investBean.commentEnabled()
                investBeanCommentEnabled = investBean.commentEnabled();
            }
        }
        // Any pending bit rewrites the whole row; there is no finer split by field.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.projectTitleText, investBeanProjectTitle);
            // String.valueOf prints the double with no rounding or grouping. Example: 1500 becomes
            // 1500.0 and 12.5 stays 12.5.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.invSuccText, String.valueOf(investBeanInvSucc));
            BindingAdapters.setHtmlText(this.endTimeText, investBeanProjectEndTimeFormat);
            BindingAdapters.setHtmlText(this.statusText, investBeanProjectStatus);
            // A null bean gives false here, so btnText is disabled while its label is cleared.
            this.btnText.setEnabled(investBeanCommentEnabled);
            BindingAdapters.setHtmlText(this.btnText, investBeanBtnTitle);
        }
    }

    public static MineMoreItemBinder inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MineMoreItemBinder inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil creates the binder for fragment_mine_more_item; the cast depends on that
        // layout id.
        return ((MineMoreItemBinder) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_mine_more_item, root, attachToRoot, bindingComponent));
    }

    public static MineMoreItemBinder inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MineMoreItemBinder inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, then validates the root tag through bind.
        return bind(inflater.inflate(R.layout.fragment_mine_more_item, null, false), bindingComponent);
    }

    public static MineMoreItemBinder bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MineMoreItemBinder bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view of this layout carries this tag; any other view raises a
        // RuntimeException that names the tag found.
        if (!"layout/fragment_mine_more_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MineMoreItemBinder(bindingComponent, view);
    }
}
