/*
 * Binds a MineBean and one click listener to the fragment_mine_header layout. The bean drives a
 * badge's visibility and two rich-text labels, and the listener goes on sixteen clickable views.
 * Setters record each change as a dirty bit (bean 0x1, listener 0x2, full refresh 0x4) and request
 * a rebind; executeBindings then applies only the groups whose bits are set. Views found by id are
 * exposed as fields, but nothing here sets their content. The static inflate and bind methods
 * create the binder from the layout or from a view whose root tag matches.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.MineBean;
import cn.branolix.app.view.XImageView;
import cn.branolix.app.view.XTextView;
import cn.branolix.app.view.ZoomTextView;

public class MineHeaderBinder extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // Id-only views take slots 20 to 30, after the twenty tagged views in slots 0 to 19. The
        // constructor's array size of 31 must exceed the largest slot.
        VIEW_IDS.put(R.id.image_bg, 20);
        VIEW_IDS.put(R.id.message_num, 21);
        VIEW_IDS.put(R.id.mine_avatar_img_ticket, 22);
        VIEW_IDS.put(R.id.mine_mobile, 23);
        VIEW_IDS.put(R.id.iv_sum, 24);
        VIEW_IDS.put(R.id.mine_total_money, 25);
        VIEW_IDS.put(R.id.mine_interest_money, 26);
        VIEW_IDS.put(R.id.available_money, 27);
        VIEW_IDS.put(R.id.onway_money, 28);
        VIEW_IDS.put(R.id.mine_top_layout, 29);
        VIEW_IDS.put(R.id.tv_ticket_have, 30);
    }

    // views
    public final XTextView availableMoney;
    public final android.widget.ImageView imageBg;
    public final XImageView ivSum;
    public final LinearLayout balanceLayout;
    public final LinearLayout interestLayout;
    public final LinearLayout totalLayout;
    private final LinearLayout rootLayout;
    /**
     * Shown only when bean.isRead equals 1.
     */
    private final TextView couponNumText;
    /**
     * Receives the bean's Spanned coupon description, so any styling in it is kept.
     */
    private final ZoomTextView couponDescText;
    private final ZoomTextView inviteFriendText;
    private final XTextView mobileText;
    public final TextView messageNum;
    public final LinearLayout ticketLayout;
    public final XImageView ivTicket;
    public final LinearLayout inviteLayout;
    public final ZoomTextView interestMoney;
    public final LinearLayout messageLayout;
    public final XTextView mineMobile;
    public final RelativeLayout topBackground;
    public final LinearLayout orderLayout;
    public final LinearLayout payLayout;
    public final LinearLayout bgLayout;
    public final LinearLayout topLayout;
    public final LinearLayout helpLayout;
    public final ZoomTextView totalMoney;
    public final XTextView onwayMoney;
    public final LinearLayout layoutTwo;
    public final LinearLayout layoutThree;
    public final LinearLayout layoutFour;
    public final LinearLayout layoutFive;
    public final LinearLayout ticketHave;
    // variables
    private MineBean bean;
    /**
     * Shared by every clickable view; the listener learns which view was clicked from the onClick
     * argument.
     */
    private View.OnClickListener clickListener;
    // listeners
    private OnClickListenerWrapper listenerWrapper;
    // dirty flags of pending rebinds
    private long mDirtyFlags = -1L;

    public MineHeaderBinder(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Thirty-one slots: binding-tagged views fill 0 to 19 and the VIEW_IDS entries fill 20 to
        // 30.
        final Object[] bindings = mapBindings(bindingComponent, root, 31, INCLUDES, VIEW_IDS);

        this.availableMoney = (XTextView) bindings[27];
        this.imageBg = (android.widget.ImageView) bindings[20];
        this.ivSum = (XImageView) bindings[24];
        this.balanceLayout = (LinearLayout) bindings[15];
        // Only tagged views have their tag cleared; views found by id, such as imageBg, never
        // carried a binding tag.
        balanceLayout.setTag(null);
        interestLayout = (LinearLayout) bindings[6];
        interestLayout.setTag(null);
        totalLayout = (LinearLayout) bindings[7];
        totalLayout.setTag(null);

        this.rootLayout = (LinearLayout) bindings[0];
        couponNumText = (TextView) bindings[11];
        couponNumText.setTag(null);
        couponDescText = (ZoomTextView) bindings[12];
        couponDescText.setTag(null);
        inviteFriendText = (ZoomTextView) bindings[18];
        inviteFriendText.setTag(null);
        mobileText = (XTextView) bindings[4];
        mobileText.setTag(null);
        this.messageNum = (TextView) bindings[21];
        ticketLayout = (LinearLayout) bindings[2];
        ticketLayout.setTag(null);
        this.ivTicket = (XImageView) bindings[22];
        inviteLayout = (LinearLayout) bindings[5];
        inviteLayout.setTag(null);
        this.interestMoney = (ZoomTextView) bindings[26];
        messageLayout = (LinearLayout) bindings[17];
        messageLayout.setTag(null);
        this.mineMobile = (XTextView) bindings[23];
        topBackground = (RelativeLayout) bindings[1];
        topBackground.setTag(null);
        orderLayout = (LinearLayout) bindings[8];
        orderLayout.setTag(null);
        payLayout = (LinearLayout) bindings[9];
        payLayout.setTag(null);
        bgLayout = (LinearLayout) bindings[19];
        bgLayout.setTag(null);
        // Found by id, so there is no binding tag to clear.
        topLayout = (LinearLayout) bindings[29];

        helpLayout = (LinearLayout) bindings[3];
        helpLayout.setTag(null);
        this.totalMoney = (ZoomTextView) bindings[25];
        onwayMoney = (XTextView) bindings[28];
        layoutTwo = (LinearLayout) bindings[14];
        layoutTwo.setTag(null);
        layoutThree = (LinearLayout) bindings[13];
        layoutThree.setTag(null);
        layoutFour = (LinearLayout) bindings[16];
        layoutFour.setTag(null);
        layoutFive = (LinearLayout) bindings[10];
        layoutFive.setTag(null);
        ticketHave = (LinearLayout) bindings[30];

        setRootTag(root);
        // Starts with the full-refresh bit so the first pass binds both the bean group and the
        // listener group.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone triggers both groups, because the bean checks use mask 0x5 and the
            // listener checks use 0x6.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any unconsumed bit means executeBindings still has views to update.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 15 sets the bean and id 22 the listener. Other ids return false, so callers can see
        // that this layout has no such variable.
        boolean variableSet = true;
        switch (variableId) {
            case 15:
                setBean((MineBean) variable);
                break;
            case 22:
                setClickListener((View.OnClickListener) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setBean(MineBean bean) {
        // The bean is stored before bit 0x1 is set under the lock, so a rebind that finds the bit
        // reads the new bean.
        this.bean = bean;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public MineBean getBean() {
        return bean;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        // Same pattern with bit 0x2: the listener is stored first, then marked dirty.
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a change inside the same bean appears only after setBean or
        // invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and resets the bits under the lock; a change that arrives during this pass
            // sets new bits and schedules another.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when bean is null: isRead 0 and both texts null.
        int beanIsRead = 0;
        boolean beanIsRead1 = false;
        cn.branolix.app.bean.MineBean bean = this.bean;
        View.OnClickListener clickListener = this.clickListener;
        Spanned beanCouponNumDesc = null;
        Spanned beanInviteFriend = null;
        int beanIsReadGONEBeanIsReadVISIBLE = 0;
        OnClickListenerWrapper clickListenerOnClick = null;
        if ((dirtyFlags & 0x5L) != 0) {
            // A null bean leaves isRead at 0, so the badge ends up hidden and both labels are
            // cleared.
            if (bean != null) {
                // read bean.isRead
                beanIsRead = bean.isRead;
                // read bean.couponNumDesc
                beanCouponNumDesc = bean.getCouponNumDesc();
                // read bean.inviteFriend
                beanInviteFriend = bean.getInviteFriend();
            }

            // read bean.isRead == 1
            beanIsRead1 = (beanIsRead == 1);
            // Bits 0x10 and 0x8 record the isRead branch in this local copy only and never reach
            // mDirtyFlags.
            if ((dirtyFlags & 0x5L) != 0) {
                if (beanIsRead1) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            // read bean.isRead == 1 ? View.VISIBLE : View.GONE
            beanIsReadGONEBeanIsReadVISIBLE = beanIsRead1 ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // A null listener leaves clickListenerOnClick null, which clears the listener on all
            // sixteen views below.
            if (clickListener != null) {
                // read clickListener::onClick
                if (listenerWrapper == null) {
                    // Created once and reused; later rebinds only replace its delegate.
                    listenerWrapper = new OnClickListenerWrapper();
                    clickListenerOnClick = listenerWrapper.setOnClickListener(clickListener);
                } else {
                    clickListenerOnClick = listenerWrapper.setOnClickListener(clickListener);
                }
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Only couponNumText has its visibility bound. The two label views keep their
            // visibility and just receive new text.
            this.couponNumText.setVisibility(beanIsReadGONEBeanIsReadVISIBLE);
            // The text adapter passes the Spanned value through, so its styling is kept, and it
            // skips the call when the content is unchanged.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.couponDescText, beanCouponNumDesc);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.inviteFriendText, beanInviteFriend);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Runs only on a listener change or a full refresh, not on a bean change, so setBean
            // never touches these sixteen listeners.
            this.balanceLayout.setOnClickListener(clickListenerOnClick);
            this.interestLayout.setOnClickListener(clickListenerOnClick);
            this.totalLayout.setOnClickListener(clickListenerOnClick);
            this.mobileText.setOnClickListener(clickListenerOnClick);
            this.ticketLayout.setOnClickListener(clickListenerOnClick);
            this.inviteLayout.setOnClickListener(clickListenerOnClick);
            this.messageLayout.setOnClickListener(clickListenerOnClick);
            this.topBackground.setOnClickListener(clickListenerOnClick);
            this.orderLayout.setOnClickListener(clickListenerOnClick);
            this.payLayout.setOnClickListener(clickListenerOnClick);
            this.bgLayout.setOnClickListener(clickListenerOnClick);
            this.helpLayout.setOnClickListener(clickListenerOnClick);
            this.layoutTwo.setOnClickListener(clickListenerOnClick);
            this.layoutThree.setOnClickListener(clickListenerOnClick);
            this.layoutFour.setOnClickListener(clickListenerOnClick);
            this.layoutFive.setOnClickListener(clickListenerOnClick);
        }
    }

    public static MineHeaderBinder inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component set for the app.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MineHeaderBinder inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil creates the binder for fragment_mine_header; the cast depends on that
        // layout id.
        return ((MineHeaderBinder) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_mine_header, root, attachToRoot, bindingComponent));
    }

    public static MineHeaderBinder inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MineHeaderBinder inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, then validates the root tag through bind.
        return bind(inflater.inflate(R.layout.fragment_mine_header, null, false), bindingComponent);
    }

    public static MineHeaderBinder bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MineHeaderBinder bind(View view, DataBindingComponent bindingComponent) {
        // Example: passing a view inflated from fragment_mine fails here, because its root tag
        // names that layout instead.
        if (!"layout/fragment_mine_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MineHeaderBinder(bindingComponent, view);
    }

    // Forwards clicks to the bound listener; yields null when no listener is bound
    public static class OnClickListenerWrapper implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener value;

        public OnClickListenerWrapper setOnClickListener(android.view.View.OnClickListener value) {
            // The new value is stored before the null check, so passing null also drops the
            // previous delegate.
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Calls the delegate stored by the most recent listener rebind.
            this.value.onClick(arg0);
        }
    }
}
