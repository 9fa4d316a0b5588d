/*
 * Binds one ticket list item layout to a TicketDetailBean. setTickectbean stores the bean and sets
 * dirty bit 0x1, and invalidateAll sets 0x2. executeBindings reads and clears the flags, copies
 * the bean's text values into eight text views and chooses what tvRate shows by ticket type. For
 * type 1 it shows the rate, and for any other type it shows the amount cut to an int. The choice
 * is made by adding bit 0x8 or 0x4 to a local copy of the flags, so only the needed string is
 * built.
 */
package cn.branolix.app.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import cn.branolix.app.R;

public class FragmentMineTicketItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 10 to 12 are found by id and exposed as public fields only; executeBindings never
     * writes to them.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.re_backgoud, 10);
        sViewsWithIds.put(R.id.selectedImg, 11);
        sViewsWithIds.put(R.id.right_image, 12);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    private final cn.branolix.app.view.XTextView unitText;
    private final android.widget.TextView fromTitleText;
    private final cn.branolix.app.view.XTextView titleText;
    private final cn.branolix.app.view.XTextView fromAmountText;
    private final cn.branolix.app.view.XTextView productTimeText;
    private final cn.branolix.app.view.XTextView tagText;
    private final cn.branolix.app.view.XTextView startTimeText;
    private final cn.branolix.app.view.XTextView endTimeText;
    public final android.widget.RelativeLayout reBackgoud;
    public final android.widget.ImageView rightImage;
    public final android.widget.ImageView selectedImg;
    public final cn.branolix.app.view.XTextView tvRate;
    // variables
    private cn.branolix.app.bean.TicketDetailBean mTickectbean;

    // requirement flags
    private long mDirtyFlags = -1;

    /**
     * Registers no observable fields and maps 13 slots. It clears the tags on the nine bound text
     * views and schedules a full first binding through invalidateAll.
     */
    public FragmentMineTicketItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.unitText = (cn.branolix.app.view.XTextView) bindings[2];
        this.unitText.setTag(null);
        this.fromTitleText = (android.widget.TextView) bindings[3];
        this.fromTitleText.setTag(null);
        this.titleText = (cn.branolix.app.view.XTextView) bindings[4];
        this.titleText.setTag(null);
        this.fromAmountText = (cn.branolix.app.view.XTextView) bindings[5];
        this.fromAmountText.setTag(null);
        this.productTimeText = (cn.branolix.app.view.XTextView) bindings[6];
        this.productTimeText.setTag(null);
        this.tagText = (cn.branolix.app.view.XTextView) bindings[7];
        this.tagText.setTag(null);
        this.startTimeText = (cn.branolix.app.view.XTextView) bindings[8];
        this.startTimeText.setTag(null);
        this.endTimeText = (cn.branolix.app.view.XTextView) bindings[9];
        this.endTimeText.setTag(null);
        this.reBackgoud = (android.widget.RelativeLayout) bindings[10];
        this.rightImage = (android.widget.ImageView) bindings[12];
        this.selectedImg = (android.widget.ImageView) bindings[11];
        this.tvRate = (cn.branolix.app.view.XTextView) bindings[1];
        this.tvRate.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone is enough because executeBindings tests the mask 0x3, which covers
                // both the bean bit and this one.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 3 is accepted; any other id returns false and leaves the binding unchanged.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // 3: tickectbean
            if (3 == variableId) {
                setTickectbean((cn.branolix.app.bean.TicketDetailBean) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    /**
     * Takes effect at the next executeBindings pass, not immediately; a second call before then
     * replaces the first bean.
     */
    public void setTickectbean(cn.branolix.app.bean.TicketDetailBean Tickectbean) {
        this.mTickectbean = Tickectbean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public cn.branolix.app.bean.TicketDetailBean getTickectbean() {
        return mTickectbean;
    }

    /**
     * Always false since no observable fields were registered.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Flags are read and zeroed under the lock. The branch bits 0x4 and 0x8 are only ever set on
     * the local copy and never in mDirtyFlags.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        double tickectbeanRate = 0;
        int tickectbeanType = 0;
        boolean tickectbeanTypeJavaLangObjectInt1 = false;
        cn.branolix.app.bean.TicketDetailBean tickectbean = mTickectbean;
        double tickectbeanAmount = 0;
        java.lang.String tickectbeanGetEndTimeJavaLangObj = null;
        java.lang.String stringValueOfTickectbeanRateJavaLangString = null;
        java.lang.String tickectbeanTitleTypeJavaLangObj = null;
        java.lang.String tickectbeanGetProductTimeJavaLangObj = null;
        java.lang.String tickectbeanGetUnitIntJavaLangObj = null;
        java.lang.String tickectbeanFromAmountLowerLimitJavaLangObj = null;
        java.lang.String tickectbeanGetStartTimeJavaLangObj = null;
        java.lang.String tittle = null;
        java.lang.String tickectbeanTagJavaLangObj = null;
        java.lang.String stringValueOfTickectbeanAmountJavaLangString = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean, every string stays null and the type stays 0. That later
                // routes tvRate to the amount branch with amount 0, which gives "0".
                if (tickectbean != null) {
                    // read tickectbean.type
                    tickectbeanType = tickectbean.type;
                    // read tickectbean.endTime
                    tickectbeanGetEndTimeJavaLangObj = tickectbean.getEndTime();
                    // read tickectbean.productTime
                    tickectbeanGetProductTimeJavaLangObj = tickectbean.getProductTime();
                    // read tickectbean.fromAmountLowerLimit()
                    tickectbeanFromAmountLowerLimitJavaLangObj = tickectbean.fromAmountLowerLimit();
                    // read tickectbean.fromTitleType
                    tickectbeanTitleTypeJavaLangObj = tickectbean.fromTitleType();
                    // read tickectbean.tag
                    tickectbeanTagJavaLangObj = tickectbean.getTag();
                    // read tickectbean.startTime
                    tickectbeanGetStartTimeJavaLangObj = tickectbean.getStartTime();
                    // read tickectbean.title
                    tittle = tickectbean.title;
                }
                // getUnit receives the type read above, so its text depends on the ticket type.
                if (tickectbean != null) {
                    // read tickectbean.getUnit(tickectbeanType)
                    tickectbeanGetUnitIntJavaLangObj = tickectbean.getUnit(tickectbeanType);

                }


                // read tickectbean.type == 1
                tickectbeanTypeJavaLangObjectInt1 = (tickectbeanType) == (1);
            // Exactly one of the two branch bits is set whenever the bean or full-refresh bit is
            // set, so the string for the other type is never computed.
            if((dirtyFlags & 0x3L) != 0) {
                if(tickectbeanTypeJavaLangObjectInt1) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        // Rate branch: String.valueOf on a double keeps the fraction, so rate 8.5 gives "8.5" and
        // rate 6 gives "6.0".
        if ((dirtyFlags & 0x8L) != 0) {



                if (tickectbean != null) {
                    // read tickectbean.rate
                    tickectbeanRate = tickectbean.rate;
                }


                // read String.valueOf(tickectbean.rate)
                stringValueOfTickectbeanRateJavaLangString = java.lang.String.valueOf(tickectbeanRate);
        }
        // Amount branch: the int cast drops the fraction toward zero, so amount 20.9 gives "20"
        // and -3.7 gives "-3".
        if ((dirtyFlags & 0x4L) != 0) {



                if (tickectbean != null) {
                    // read tickectbean.amount
                    tickectbeanAmount = tickectbean.amount;
                }


                // read String.valueOf((int) tickectbean.amount)
                stringValueOfTickectbeanAmountJavaLangString = java.lang.String.valueOf(((int)(tickectbeanAmount)));
        }

        // All nine views use the app's setTextEx adapter, including fromTitleText, which is a
        // plain TextView.
        if ((dirtyFlags & 0x3L) != 0) {

                cn.branolix.app.adapter.base.AppAttributeBindingAdapter.setTextEx(this.unitText, tickectbeanGetUnitIntJavaLangObj);
                cn.branolix.app.adapter.base.AppAttributeBindingAdapter.setTextEx(this.fromTitleText, tickectbeanTitleTypeJavaLangObj);
                cn.branolix.app.adapter.base.AppAttributeBindingAdapter.setTextEx(this.titleText, tittle);
                cn.branolix.app.adapter.base.AppAttributeBindingAdapter.setTextEx(this.fromAmountText, tickectbeanFromAmountLowerLimitJavaLangObj);
                cn.branolix.app.adapter.base.AppAttributeBindingAdapter.setTextEx(this.productTimeText, tickectbeanGetProductTimeJavaLangObj);
                cn.branolix.app.adapter.base.AppAttributeBindingAdapter.setTextEx(this.tagText, tickectbeanTagJavaLangObj);
                cn.branolix.app.adapter.base.AppAttributeBindingAdapter.setTextEx(this.startTimeText, tickectbeanGetStartTimeJavaLangObj);
                cn.branolix.app.adapter.base.AppAttributeBindingAdapter.setTextEx(this.endTimeText, tickectbeanGetEndTimeJavaLangObj);
                // The string not chosen stays null. It is never used here because the same type
                // test that set its branch bit also picks the operand.
                cn.branolix.app.adapter.base.AppAttributeBindingAdapter.setTextEx(this.tvRate, ((tickectbeanTypeJavaLangObjectInt1) ? stringValueOfTickectbeanRateJavaLangString : stringValueOfTickectbeanAmountJavaLangString));
        }
    }

    public static FragmentMineTicketItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMineTicketItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentMineTicketItemBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, cn.branolix.app.R.layout.fragment_mine_ticket_item, root, attachToRoot, bindingComponent);
    }
    public static FragmentMineTicketItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMineTicketItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching; bind still checks the root tag.
        return bind(inflater.inflate(cn.branolix.app.R.layout.fragment_mine_ticket_item, null, false), bindingComponent);
    }
    public static FragmentMineTicketItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMineTicketItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any root without this layout's marker tag throws before the constructor casts any slot.
        if (!"layout/fragment_mine_ticket_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMineTicketItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): tickectbean
        flag 1 (0x2L): null
        flag 2 (0x4L): String.valueOf((int) tickectbean.amount)
        flag 3 (0x8L): String.valueOf(tickectbean.rate)
    flag mapping end*/
}
