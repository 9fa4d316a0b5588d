/*
 * Binds a WithdrawInfo and a BankInfo to the views of the withdrawals header layout. Each setter
 * stores its variable, sets its dirty bit and requests a rebind. executeBindings later takes and
 * clears the dirty bits under the lock and updates only the views whose inputs changed. Bit 0x1
 * stands for withdrawInfo, 0x2 for bankInfo and 0x4 for a full rebind, so mask 0x5 selects the
 * withdraw texts and mask 0x6 the bank views. Instances come from the static inflate and bind
 * methods, which route through the constructor.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import cn.branolix.app.R;
import cn.branolix.app.bean.BankInfo;
import cn.branolix.app.bean.WithdrawInfo;

public class WithdrawalsHeaderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids without binding expressions to their slots in the bindings array, 6 to 11;
     * slots 0 to 5 are views found by their binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    private WithdrawInfo mWithdrawInfo;
    private BankInfo mBankInfo;
    /**
     * Starts with every bit set, so hasPendingBindings is true even before invalidateAll runs in
     * the constructor.
     */
    private long mDirtyFlags = -1L;
    public final android.widget.Button btWithdraws;
    public final android.widget.EditText etPutMoney;
    public final cn.branolix.app.view.XImageView ivBankIamge;
    public final cn.branolix.app.view.XImageView ivPhone;
    public final android.widget.ImageView ivRight;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView5;
    public final android.widget.RelativeLayout rlBankInfo;
    public final android.widget.RelativeLayout rlNoBankLayout;
    public final android.widget.TextView tvCardDetail;
    public final android.widget.TextView tvSupportBank;
    public final android.widget.TextView tvWithdrawInfo;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.et_put_money, 6);
        sViewsWithIds.put(R.id.tv_support_bank, 7);
        sViewsWithIds.put(R.id.iv_bank_iamge, 8);
        sViewsWithIds.put(R.id.iv_right, 9);
        sViewsWithIds.put(R.id.bt_withdraws, 10);
        sViewsWithIds.put(R.id.iv_phone, 11);
    }

    public WithdrawalsHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills 12 slots, one per bound view; there are no included layouts, hence the null
        // sIncludes.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.btWithdraws = (android.widget.Button) bindings[10];
        this.etPutMoney = (android.widget.EditText) bindings[6];
        this.ivBankIamge = (cn.branolix.app.view.XImageView) bindings[8];
        this.ivPhone = (cn.branolix.app.view.XImageView) bindings[11];
        this.ivRight = (android.widget.ImageView) bindings[9];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView5 = (android.widget.TextView) bindings[5];
        // Tags on expression-bound views are cleared after lookup, so they no longer carry binding
        // tags.
        this.mboundView5.setTag(null);
        this.rlBankInfo = (android.widget.RelativeLayout) bindings[4];
        this.rlBankInfo.setTag(null);
        this.rlNoBankLayout = (android.widget.RelativeLayout) bindings[2];
        this.rlNoBankLayout.setTag(null);
        this.tvCardDetail = (android.widget.TextView) bindings[3];
        this.tvCardDetail.setTag(null);
        this.tvSupportBank = (android.widget.TextView) bindings[7];
        this.tvWithdrawInfo = (android.widget.TextView) bindings[1];
        this.tvWithdrawInfo.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the views show the initial null state: both withdraw texts
        // set to null and both bank layouts GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Replaces the flags rather than ORing them in, since 0x4 is inside both masks 0x5
                // and 0x6 and so already forces every view to rebind.
                mDirtyFlags = 0x4L;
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
        // Id 23 maps to withdrawInfo and 3 to bankInfo, the same ids each setter passes to
        // notifyPropertyChanged. Any other id returns false, so the caller knows it was not
        // handled.
        boolean variableSet = true;
        switch (variableId) {
            case 23 :
                setWithdrawInfo((WithdrawInfo) variable);
                break;
            case 3 :
                setBankInfo((BankInfo) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setWithdrawInfo(WithdrawInfo withdrawInfo) {
        this.mWithdrawInfo = withdrawInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    public WithdrawInfo getWithdrawInfo() {
        return mWithdrawInfo;
    }
    public void setBankInfo(BankInfo bankInfo) {
        this.mBankInfo = bankInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public BankInfo getBankInfo() {
        return mBankInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, since the constructor registered 0 local fields, so no
        // field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the flags and zeroing them under the lock means a setter that runs during binding
        // marks a fresh bit for the next pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String withdrawInfoWithdrawalsExplain = null;
        java.lang.String bankInfoGetBankCardInfo = null;
        cn.branolix.app.bean.WithdrawInfo withdrawInfo = mWithdrawInfo;
        boolean bankInfoBankCardNoEmpty = false;
        cn.branolix.app.bean.BankInfo bankInfo = mBankInfo;
        boolean bankInfoNull = false;
        int bankCardNoEmptyViewGONEViewVISIBLE = 0;
        int bankCardNoEmptyViewVISIBLEViewGONE = 0;
        android.text.Spanned withdrawInfoGetWithDrawInfo = null;
        int rlBankInfoVisibility = 0;
        int rlNoBankLayoutVisibility = 0;

        // Withdraw values are read only when withdrawInfo changed or everything was invalidated.
        // For example, setBankInfo alone gives flags 0x2, and 0x2 & 0x5 is 0, so these texts are
        // left as they are; a null withdrawInfo leaves both texts null.
        if ((dirtyFlags & 0x5L) != 0) {



                if (withdrawInfo != null) {
                    // read withdrawInfo.withdrawalsExplain
                    withdrawInfoWithdrawalsExplain = withdrawInfo.withdrawalsExplain;
                    // read withdrawInfo.getWithDrawInfo()
                    withdrawInfoGetWithDrawInfo = withdrawInfo.getWithDrawInfo();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {


                // read bankInfo == null
                bankInfoNull = (bankInfo) == (null);
            // A null bankInfo sets bits 0x10 and 0x400; a non-null one sets 0x8 and 0x200, which
            // gate the card-number check below.
            if((dirtyFlags & 0x6L) != 0) {
                if(bankInfoNull) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x200L;
                }
            }


                if (bankInfo != null) {
                    // read bankInfo.getBankCardInfo()
                    bankInfoGetBankCardInfo = bankInfo.getBankCardInfo();
                }
            }
        // 0x208 combines 0x200 and 0x8, both set only for a non-null bankInfo, so the card-number
        // check runs only when bankInfo exists.
        if ((dirtyFlags & 0x208L) != 0) {


                // read android.text.TextUtils.isEmpty(bankInfo == null ? null : bankInfo.bankCardNo)
                bankInfoBankCardNoEmpty = android.text.TextUtils.isEmpty(((bankInfo) != (null)) ? (bankInfo.bankCardNo) : (null));
            if((dirtyFlags & 0x200L) != 0) {
                if(bankInfoBankCardNoEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x8L) != 0) {
                if(bankInfoBankCardNoEmpty) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


            if ((dirtyFlags & 0x200L) != 0) {
                // read bankInfoBankCardNoEmpty ? View.GONE : View.VISIBLE
                bankCardNoEmptyViewGONEViewVISIBLE = ((bankInfoBankCardNoEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x8L) != 0) {
                // read bankInfoBankCardNoEmpty ? View.VISIBLE : View.GONE
                bankCardNoEmptyViewVISIBLEViewGONE = ((bankInfoBankCardNoEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // A null bankInfo hides both layouts. Otherwise a null or empty bankCardNo makes
        // rlBankInfo VISIBLE and rlNoBankLayout GONE, and a present card number swaps the two.
        if ((dirtyFlags & 0x6L) != 0) {


                // read bankInfoNull ? View.GONE : bankCardNoEmptyViewVISIBLEViewGONE
                rlBankInfoVisibility = ((bankInfoNull) ? (android.view.View.GONE) : (bankCardNoEmptyViewVISIBLEViewGONE));
                // read bankInfoNull ? View.GONE : bankCardNoEmptyViewGONEViewVISIBLE
                rlNoBankLayoutVisibility = ((bankInfoNull) ? (android.view.View.GONE) : (bankCardNoEmptyViewGONEViewVISIBLE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // A null value clears the text; tvWithdrawInfo receives the Spanned from
            // getWithDrawInfo, so its spans reach the view.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, withdrawInfoWithdrawalsExplain);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvWithdrawInfo, withdrawInfoGetWithDrawInfo);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The bank views are updated together under one mask, so tvCardDetail also rebinds
            // whenever the visibility does.
            this.rlBankInfo.setVisibility(rlBankInfoVisibility);
            this.rlNoBankLayout.setVisibility(rlNoBankLayoutVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCardDetail, bankInfoGetBankCardInfo);
        }
    }

    public static WithdrawalsHeaderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Inflate overloads without a component use DataBindingUtil's default one.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static WithdrawalsHeaderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate creates the binding through the layout's registered mapper; the
        // cast relies on this layout mapping to this class.
        return (WithdrawalsHeaderBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, cn.branolix.app.R.layout.fragment_withdrawals_header, root, attachToRoot, bindingComponent);
    }
    public static WithdrawalsHeaderBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static WithdrawalsHeaderBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attaches nothing, then binds the detached root.
        return bind(inflater.inflate(cn.branolix.app.R.layout.fragment_withdrawals_header, null, false), bindingComponent);
    }
    public static WithdrawalsHeaderBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static WithdrawalsHeaderBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag written for this layout, which shows the view came from it;
        // any other view throws RuntimeException.
        if (!"layout/fragment_withdrawals_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WithdrawalsHeaderBinding(bindingComponent, view);
    }
}
