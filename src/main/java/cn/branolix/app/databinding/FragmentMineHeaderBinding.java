/*
 * Binds the header layout of a user account screen to a UserBean and one shared click listener.
 * The constructor finds the views once through mapBindings and schedules a first full binding.
 * setUserBean and setView each set a dirty bit and request a rebind. executeBindings later reads
 * and clears those bits under the object's lock and refreshes only the affected views: bit 0x1
 * drives the seven text views, bit 0x2 drives the ten click targets, and bit 0x4, set by
 * invalidateAll, refreshes both. The static inflate and bind methods are the entry points, and
 * bind rejects any root whose tag does not belong to this layout.
 */
package cn.branolix.app.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import cn.branolix.app.R;

public class FragmentMineHeaderBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views found by id rather than by binding
     * tag. Slots 18 to 23 are the six views that only get a public field; executeBindings binds no
     * data or listener to them.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mine_avatar_img_ticket, 18);
        sViewsWithIds.put(R.id.mine_top_layout, 19);
        sViewsWithIds.put(R.id.iv_investment_record, 20);
        sViewsWithIds.put(R.id.iv_img_have_ticket, 21);
        sViewsWithIds.put(R.id.iv_go_riggt, 22);
        sViewsWithIds.put(R.id.invate_friend, 23);
    }
    // views
    public final cn.branolix.app.view.XImageView invateFriend;
    public final android.widget.ImageView ivGoRiggt;
    public final cn.branolix.app.view.XImageView ivImgHaveTicket;
    public final android.widget.ImageView ivInvestmentRecord;
    public final android.widget.RelativeLayout ivMineSetting;
    /**
     * Slot 0 is the root view itself; it is held here but never bound.
     */
    private final android.widget.LinearLayout rootLayout;
    private final cn.branolix.app.view.XTextView phoneNumberText;
    private final cn.branolix.app.view.ZoomTextView dueSumInterestText;
    public final android.widget.LinearLayout mineAvatar;
    public final cn.branolix.app.view.XImageView mineAvatarImgTicket;
    public final android.widget.LinearLayout mineInterestLayout;
    public final cn.branolix.app.view.ZoomTextView mineInterestMoney;
    public final android.widget.RelativeLayout mineIvate;
    public final android.widget.LinearLayout minePrincipalLayout;
    public final cn.branolix.app.view.XTextView minePrincipalMoney;
    public final android.widget.LinearLayout mineTopLayout;
    public final android.widget.LinearLayout mineTotalLayout;
    public final cn.branolix.app.view.ZoomTextView mineTotalMoney;
    public final android.widget.LinearLayout mineWaitincomeLayout;
    public final cn.branolix.app.view.ZoomTextView mineWallet;
    public final android.widget.LinearLayout mineWalletLayout;
    public final android.widget.RelativeLayout reInvestmentRecord;
    public final android.widget.RelativeLayout rlTicketHave;
    public final cn.branolix.app.view.XTextView tvTicketAomunt;
    // variables
    private cn.branolix.app.bean.UserBean mUserBean;
    /**
     * Listener that executeBindings wraps in mClickListenerImpl and attaches to every clickable
     * header view; a null value detaches them all. The wrapper is created on the first non-null
     * listener and then reused, so later setView calls only swap its delegate.
     */
    private android.view.View.OnClickListener mView;
    // listeners
    private OnClickListenerImpl mClickListenerImpl;

    // requirement flags
    private long mDirtyFlags = -1;

    /**
     * Passes 0 observable fields to the superclass, so no field change ever triggers a rebind.
     * mapBindings fills 24 slots: 0 is the root, 1 to 17 are the bound views, and 18 to 23 come
     * from sViewsWithIds. Tags on bound views are cleared after lookup. invalidateAll replaces the
     * initial -1 dirty value with the full-refresh bit, so the first executeBindings pass fills
     * every view.
     */
    public FragmentMineHeaderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.invateFriend = (cn.branolix.app.view.XImageView) bindings[23];
        this.ivGoRiggt = (android.widget.ImageView) bindings[22];
        this.ivImgHaveTicket = (cn.branolix.app.view.XImageView) bindings[21];
        this.ivInvestmentRecord = (android.widget.ImageView) bindings[20];
        this.ivMineSetting = (android.widget.RelativeLayout) bindings[1];
        this.ivMineSetting.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.phoneNumberText = (cn.branolix.app.view.XTextView) bindings[3];
        // Unlike the other bound views, this one gets a fixed string tag instead of having its tag
        // cleared to null.
        this.phoneNumberText.setTag("lth");
        this.dueSumInterestText = (cn.branolix.app.view.ZoomTextView) bindings[9];
        this.dueSumInterestText.setTag(null);
        this.mineAvatar = (android.widget.LinearLayout) bindings[2];
        this.mineAvatar.setTag(null);
        this.mineAvatarImgTicket = (cn.branolix.app.view.XImageView) bindings[18];
        this.mineInterestLayout = (android.widget.LinearLayout) bindings[6];
        this.mineInterestLayout.setTag(null);
        this.mineInterestMoney = (cn.branolix.app.view.ZoomTextView) bindings[7];
        this.mineInterestMoney.setTag(null);
        this.mineIvate = (android.widget.RelativeLayout) bindings[17];
        this.mineIvate.setTag(null);
        this.minePrincipalLayout = (android.widget.LinearLayout) bindings[10];
        this.minePrincipalLayout.setTag(null);
        this.minePrincipalMoney = (cn.branolix.app.view.XTextView) bindings[11];
        this.minePrincipalMoney.setTag(null);
        this.mineTopLayout = (android.widget.LinearLayout) bindings[19];
        this.mineTotalLayout = (android.widget.LinearLayout) bindings[4];
        this.mineTotalLayout.setTag(null);
        this.mineTotalMoney = (cn.branolix.app.view.ZoomTextView) bindings[5];
        this.mineTotalMoney.setTag(null);
        this.mineWaitincomeLayout = (android.widget.LinearLayout) bindings[8];
        this.mineWaitincomeLayout.setTag(null);
        this.mineWallet = (cn.branolix.app.view.ZoomTextView) bindings[13];
        this.mineWallet.setTag(null);
        this.mineWalletLayout = (android.widget.LinearLayout) bindings[12];
        this.mineWalletLayout.setTag(null);
        this.reInvestmentRecord = (android.widget.RelativeLayout) bindings[14];
        this.reInvestmentRecord.setTag(null);
        this.rlTicketHave = (android.widget.RelativeLayout) bindings[15];
        this.rlTicketHave.setTag(null);
        this.tvTicketAomunt = (cn.branolix.app.view.XTextView) bindings[16];
        this.tvTicketAomunt.setTag(null);
        // Stores this binding on the root view so the library can find it again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4 alone covers both the userBean and view branches
                // because executeBindings tests the masks 0x5 and 0x6.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit remains, that is, until executeBindings has consumed the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic setter keyed by variable id: 4 goes to setUserBean and 5 goes to setView. Any other
     * id is ignored and reported with false. A value of the wrong type fails at the cast.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // 4: userBean, 5: view
            if (4 == variableId) {
                setUserBean((cn.branolix.app.bean.UserBean) variable);
            }
            else if (5 == variableId) {
                setView((android.view.View.OnClickListener) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    /**
     * The views do not change here. The bean is only read when executeBindings runs after the
     * requested rebind, so if it is set twice before then, only the later bean is shown.
     */
    public void setUserBean(cn.branolix.app.bean.UserBean userBean) {
        this.mUserBean = userBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public cn.branolix.app.bean.UserBean getUserBean() {
        return mUserBean;
    }
    /**
     * Same deferred pattern as setUserBean, but it sets bit 0x2, which refreshes only the
     * listeners and not the texts.
     */
    public void setView(android.view.View.OnClickListener view) {
        this.mView = view;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public android.view.View.OnClickListener getView() {
        return mView;
    }

    /**
     * Always false because no observable fields were registered.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes a snapshot of the dirty flags and zeroes them inside the lock. A setter called during
     * binding therefore sets fresh bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        double userBeanCurrentInterest = 0;
        double userBeanDueSumInterest = 0;
        cn.branolix.app.bean.UserBean userBean = mUserBean;
        android.view.View.OnClickListener viewGetValueJavaLangObj = null;
        java.lang.String userBeanDueSumInterestJavaLangObjectUiUtilsFormatDueSumInterest = null;
        java.lang.String userBeanCurrentInterestJavaLangObjectUiUtilsFormatCurrentInterest = null;
        java.lang.String userBeanPhoneNumberUserBeanGetPhoneNumber = null;
        java.lang.String userBeanCouponNumUserBeanGetCouponNum = null;
        double userBeanWalletTotle = 0;
        double userBeanAllInterest = 0;
        java.lang.String userBeanWalletTotleJavaLangObjectUiUtilsFormatWalletTotle = null;
        java.lang.String userBeanAllInterestJavaLangObjectUiUtilsFormatAllInterest = null;
        double userBeanDueSumCapital = 0;
        java.lang.String userBeanDueSumCapitalJavaLangObjectUiUtilsFormatDueSumCapital = null;
        android.view.View.OnClickListener viewGetValue = mView;

        // Runs when userBean or the full-refresh bit is set. With a null bean, the five doubles
        // stay 0 and are still passed to formatDouble, while the phone and coupon strings stay
        // null and are bound as null.
        if ((dirtyFlags & 0x5) != 0) {



                if (userBean != null) {
                    // read userBean.currentInterest
                    userBeanCurrentInterest = userBean.currentInterest;
                    // read userBean.dueSumInterest
                    userBeanDueSumInterest = userBean.dueSumInterest;
                    // read userBean.phoneNumber
                    userBeanPhoneNumberUserBeanGetPhoneNumber = userBean.getPhoneNumber();
                    // read userBean.couponNum
                    userBeanCouponNumUserBeanGetCouponNum = userBean.getCouponNum();
                    // read userBean.walletTotle
                    userBeanWalletTotle = userBean.walletTotle;
                    // read userBean.allInterest
                    userBeanAllInterest = userBean.allInterest;
                    // read userBean.dueSumCapital
                    userBeanDueSumCapital = userBean.dueSumCapital;
                }


                // read UIUtils.formatDouble(userBean.currentInterest)
                userBeanCurrentInterestJavaLangObjectUiUtilsFormatCurrentInterest = cn.branolix.app.utils.UIUtils.formatDouble(userBeanCurrentInterest);
                // read UIUtils.formatDouble(userBean.dueSumInterest)
                userBeanDueSumInterestJavaLangObjectUiUtilsFormatDueSumInterest = cn.branolix.app.utils.UIUtils.formatDouble(userBeanDueSumInterest);
            // read UIUtils.formatDouble(userBean.walletTotle)
            userBeanWalletTotleJavaLangObjectUiUtilsFormatWalletTotle = cn.branolix.app.utils.UIUtils.formatDouble(userBeanWalletTotle);
            // read UIUtils.formatDouble(userBean.allInterest)
            userBeanAllInterestJavaLangObjectUiUtilsFormatAllInterest = cn.branolix.app.utils.UIUtils.formatDouble(userBeanAllInterest);
            // read UIUtils.formatDouble(userBean.dueSumCapital)
            userBeanDueSumCapitalJavaLangObjectUiUtilsFormatDueSumCapital = cn.branolix.app.utils.UIUtils.formatDouble(userBeanDueSumCapital);
        }
        // Wraps the listener only when it is non-null. Otherwise the local value stays null and
        // the next block detaches the listeners from all ten views.
        if ((dirtyFlags & 0x6) != 0) {



                    if (viewGetValue != null) {
                        // read view::setValue
                        viewGetValueJavaLangObj = (((mClickListenerImpl == null) ? (mClickListenerImpl = new OnClickListenerImpl()) : mClickListenerImpl).setValue(viewGetValue));
                    }
        }
        // All ten views share one wrapper instance. The delegate receives the clicked view as its
        // argument and can tell them apart by it.
        if ((dirtyFlags & 0x6) != 0) {

            this.ivMineSetting.setOnClickListener(viewGetValueJavaLangObj);
            this.mineAvatar.setOnClickListener(viewGetValueJavaLangObj);
            this.mineInterestLayout.setOnClickListener(viewGetValueJavaLangObj);
            this.mineIvate.setOnClickListener(viewGetValueJavaLangObj);
            this.minePrincipalLayout.setOnClickListener(viewGetValueJavaLangObj);
            this.mineTotalLayout.setOnClickListener(viewGetValueJavaLangObj);
            this.mineWaitincomeLayout.setOnClickListener(viewGetValueJavaLangObj);
            this.mineWalletLayout.setOnClickListener(viewGetValueJavaLangObj);
            this.reInvestmentRecord.setOnClickListener(viewGetValueJavaLangObj);
            this.rlTicketHave.setOnClickListener(viewGetValueJavaLangObj);
        }
        // minePrincipalMoney goes through the app's setTextEx adapter, while the other six views
        // use the standard TextViewBindingAdapter.
        if ((dirtyFlags & 0x5) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.phoneNumberText, userBeanPhoneNumberUserBeanGetPhoneNumber);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dueSumInterestText, userBeanDueSumInterestJavaLangObjectUiUtilsFormatDueSumInterest);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mineInterestMoney, userBeanCurrentInterestJavaLangObjectUiUtilsFormatCurrentInterest);
            cn.branolix.app.adapter.base.AppAttributeBindingAdapter.setTextEx(this.minePrincipalMoney, userBeanDueSumCapitalJavaLangObjectUiUtilsFormatDueSumCapital);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mineTotalMoney, userBeanAllInterestJavaLangObjectUiUtilsFormatAllInterest);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mineWallet, userBeanWalletTotleJavaLangObjectUiUtilsFormatWalletTotle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTicketAomunt, userBeanCouponNumUserBeanGetCouponNum);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Current delegate. It is replaced in place on each rebind, so the views keep the same
         * listener object.
         */
        private android.view.View.OnClickListener value;
        /**
         * Returns null for a null delegate, so the result can go straight to setOnClickListener to
         * clear it. executeBindings here only calls it with a non-null value.
         */
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view unchanged to the delegate.
            this.value.onClick(arg0);
        }
    }

    /**
     * Uses the default binding component; the four-argument form lets DataBindingUtil inflate
     * under a parent.
     */
    public static FragmentMineHeaderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMineHeaderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentMineHeaderBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, cn.branolix.app.R.layout.fragment_mine_header, root, attachToRoot, bindingComponent);
    }
    public static FragmentMineHeaderBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMineHeaderBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the root tag
        // check still applies.
        return bind(inflater.inflate(cn.branolix.app.R.layout.fragment_mine_header, null, false), bindingComponent);
    }
    public static FragmentMineHeaderBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMineHeaderBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag is the marker on this layout's root. Any other view, including one from a
        // different layout, throws before any slot is cast.
        if (!"layout/fragment_mine_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMineHeaderBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): userBean
        flag 1 (0x2L): view
        flag 2 (0x4L): null
    flag mapping end*/
}
