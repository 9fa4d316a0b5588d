/*
 * Binds the recharge header layout to two variables, a pay-way bean and a bank bean, and pushes
 * their values into an input hint, several texts and two visibilities. Each setter stores its
 * value, sets one bit in mDirtyFlags under the object's lock and requests a rebind.
 * executeBindings later snapshots and clears those bits and refreshes only the view groups whose
 * bits are set. Bit 0x1 marks the pay-way bean, 0x2 the bank bean and 0x4 a full refresh, so a
 * rebind reads the fields as they are at that moment. The static inflate and bind helpers build an
 * instance from the fragment_recharge_header layout.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.BankInfo;
import cn.branolix.app.bean.PayWayInfoBean;
import cn.branolix.app.view.XImageView;
import cn.branolix.app.view.XTextView;

public class RechargeHeaderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps the ids of views without binding expressions to slots 8 to 16 of the array built by
     * mapBindings; slots 0 to 7 are not listed here, so mapBindings finds those views by their
     * layout tags.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.tv_surpport_bank, 8);
        viewIdMap.put(R.id.ll_right, 9);
        viewIdMap.put(R.id.iv_bank_iamge, 10);
        viewIdMap.put(R.id.iv_right, 11);
        viewIdMap.put(R.id.layout_payType, 12);
        viewIdMap.put(R.id.select_payment_type, 13);
        viewIdMap.put(R.id.iv_icon, 14);
        viewIdMap.put(R.id.bt_withdraws, 15);
        viewIdMap.put(R.id.iv_iphone, 16);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows the flags to 0x4.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;
    public final Button btWithdraws;
    public final EditText etInput;
    public final XImageView ivBankIamge;
    public final XImageView ivIcon;
    public final XImageView ivIphone;
    public final ImageView ivRight;
    public final LinearLayout layoutPayType;
    public final RelativeLayout llRight;
    private BankInfo mBankInfo;
    private PayWayInfoBean mPayWayInfo;
    private final XTextView tvCardType;
    private final XTextView tvLimit;
    private final XTextView tvMonitor;
    public final RelativeLayout reBandingCard;
    public final RelativeLayout selectPaymentType;
    public final TextView tvUserBankCard;
    public final XTextView tvSurpportBank;
    public final TextView tvWarn;


    public RechargeHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The slot count 17 must exceed the highest index used, 16; each cast below throws
        // ClassCastException if the layout holds a different widget type in that slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, includes, viewIdMap);
        this.btWithdraws = (Button) bindings[15];
        this.etInput = (EditText) bindings[1];
        // Clears the tag that located this view, as is done for each view in slots 1 to 7.
        this.etInput.setTag(null);
        this.ivBankIamge = (XImageView) bindings[10];
        this.ivIcon = (XImageView) bindings[14];
        this.ivIphone = (XImageView) bindings[16];
        this.ivRight = (ImageView) bindings[11];
        this.layoutPayType = (LinearLayout) bindings[12];
        this.llRight = (RelativeLayout) bindings[9];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.tvCardType = (XTextView) bindings[5];
        this.tvCardType.setTag(null);
        this.tvLimit = (XTextView) bindings[6];
        this.tvLimit.setTag(null);
        this.tvMonitor = (XTextView) bindings[7];
        this.tvMonitor.setTag(null);
        this.reBandingCard = (RelativeLayout) bindings[4];
        this.reBandingCard.setTag(null);
        this.selectPaymentType = (RelativeLayout) bindings[13];
        this.tvUserBankCard = (TextView) bindings[3];
        this.tvUserBankCard.setTag(null);
        this.tvSurpportBank = (XTextView) bindings[8];
        this.tvWarn = (TextView) bindings[2];
        this.tvWarn.setTag(null);
        // Ties the root view to this binding; invalidateAll then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x4 falls inside both masks tested in executeBindings: 0x4 & 0x5 = 0x4 and 0x4 &
                // 0x6 = 0x4, so a full invalidation refreshes every bound view.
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
        boolean variableSet = true;
        // 16 and 5 are the ids that setPayWayInfo and setBankInfo pass to notifyPropertyChanged;
        // any other id returns false so the caller knows this layout has no such variable, and a
        // value of the wrong type fails the cast.
        if (16 == variableId) {
            setPayWayInfo((PayWayInfoBean) variable);
        }
        else if (5 == variableId) {
            setBankInfo((BankInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPayWayInfo(PayWayInfoBean PayWayInfo) {
        this.mPayWayInfo = PayWayInfo;
        synchronized(this) {
            // Set under the same lock executeBindings uses to take and clear the flags, so a
            // change made during a bind is kept for the next pass instead of being wiped.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public PayWayInfoBean getPayWayInfo() {
        return mPayWayInfo;
    }
    public void setBankInfo(BankInfo BankInfo) {
        // Null is accepted; executeBindings then treats the bank views as empty.
        this.mBankInfo = BankInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public BankInfo getBankInfo() {
        return mBankInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Works on a local copy, so the extra bits added below (0x8 to 0x40) never reach
            // mDirtyFlags.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean bankInfoNull = false;
        PayWayInfoBean payWayInfo = mPayWayInfo;
        BankInfo bankInfo = mBankInfo;
        String payWayInfoFloorHint = null;
        Spanned payWayInfoLimitSingleTrade = null;
        String payWayInfoLimitContent = null;
        String payWayInfoPayWayMonitor = null;
        String payWayInfoName = null;
        String bankInfoBankCardInfo = null;
        // Defaults kept when the bank bean is null: 0 equals View.VISIBLE, so reBandingCard is
        // shown while the card text is cleared.
        int bankInfoBindVisible = 0;
        int tvWarnVisibility = 0;

        // Runs on 0x1 or 0x4; with a null pay-way bean all five values stay null, which clears the
        // hint and the four texts below.
        if ((dirtyFlags & 0x5L) != 0 && payWayInfo != null) {
            payWayInfoFloorHint = payWayInfo.getFloorHint();
            payWayInfoLimitSingleTrade = payWayInfo.getlimitSingleTrade();
            payWayInfoLimitContent = payWayInfo.getLimitContent();
            payWayInfoPayWayMonitor = payWayInfo.payWayMonitor;
            payWayInfoName = payWayInfo.name;
        }
        // Runs on 0x2 or 0x4; a null bean adds 0x40 and a present bean adds 0x20, which selects
        // the bank-card check below.
        if ((dirtyFlags & 0x6L) != 0) {
            bankInfoNull = bankInfo == null;
            if((dirtyFlags & 0x6L) != 0) {
                if(bankInfoNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if (bankInfo != null) {
                bankInfoBindVisible = bankInfo.getBindVisible();
                bankInfoBankCardInfo = bankInfo.getBankCardInfo();
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Example: an empty or null bankCardNo gives GONE, any non-empty number gives VISIBLE.
            boolean bankCardNoEmpty = TextUtils.isEmpty(bankInfo != null ? bankInfo.bankCardNo : null);
            if((dirtyFlags & 0x20L) != 0) {
                if(bankCardNoEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            tvWarnVisibility = bankCardNoEmpty ? View.GONE : View.VISIBLE;
        }
        // a missing bank info always hides the warning
        if ((dirtyFlags & 0x6L) != 0) {
            if (bankInfoNull) {
                tvWarnVisibility = View.GONE;
            }
        }
        else {
            tvWarnVisibility = 0;
        }
        // tvWarn takes its text from the pay-way bean here but its visibility from the bank bean
        // below, so the two change under different bits.
        if ((dirtyFlags & 0x5L) != 0) {
            this.etInput.setHint(payWayInfoFloorHint);
            TextViewBindingAdapter.setText(this.tvCardType, payWayInfoName);
            TextViewBindingAdapter.setText(this.tvLimit, payWayInfoLimitContent);
            TextViewBindingAdapter.setText(this.tvMonitor, payWayInfoPayWayMonitor);
            TextViewBindingAdapter.setText(this.tvWarn, payWayInfoLimitSingleTrade);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The value is passed straight to setVisibility, so getBindVisible has to return one
            // of the View visibility constants.
            this.reBandingCard.setVisibility(bankInfoBindVisible);
            TextViewBindingAdapter.setText(this.tvUserBankCard, bankInfoBankCardInfo);
            this.tvWarn.setVisibility(tvWarnVisibility);
        }
    }
    public static RechargeHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RechargeHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RechargeHeaderBinding>inflate(inflater, R.layout.fragment_recharge_header, root, attachToRoot, bindingComponent);
    }
    public static RechargeHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RechargeHeaderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and does not attach, then checks the root's tag in bind.
        return bind(inflater.inflate(R.layout.fragment_recharge_header, null, false), bindingComponent);
    }
    public static RechargeHeaderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RechargeHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Refuses a view whose tag does not name this layout, failing at once with a
        // RuntimeException that reports the tag it found.
        if (!"layout/fragment_recharge_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RechargeHeaderBinding(bindingComponent, view);
    }
}
