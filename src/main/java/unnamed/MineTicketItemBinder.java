/*
 * Binds one TicketDetailBean to the view tree inflated from fragment_mine_ticket_item, filling
 * nine text views from the bean's fields and getters. The constructor collects fifteen view slots
 * once through mapBindings. setTicketDetail records the change as a bit in dirtyFlags and asks the
 * framework to rebind. executeBindings then takes and clears those bits under the object lock,
 * reads the bean once and passes every string to BindingAdapters.setHtmlText. Instances come from
 * the static inflate and bind factories, which require the root tag written for this layout.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.TicketDetailBean;
import cn.branolix.app.view.XTextView;

public class MineTicketItemBinder extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Views with these ids fill slots 10 to 14 of the bindings array. Slots 1 to 9 are found
     * through binding tags, which is why only those views get setTag(null) in the constructor, and
     * slot 0 is the root.
     */
    private static final SparseIntArray viewIdMap;
    /**
     * Bit 0 (value 1) marks a new ticketDetail and bit 1 (value 2) a full invalidation. Starting
     * at -1 sets every bit, but the constructor's invalidateAll replaces it with 2.
     */
    private long dirtyFlags = -1L;

    public final LinearLayout centerLayout;
    /**
     * Read only by executeBindings. It may be null, in which case every bound text view is given
     * null.
     */
    private TicketDetailBean ticketDetail;

    private final LinearLayout rootLayout;
    private final XTextView titleView;
    private final XTextView amountLimitView;
    private final XTextView productTimeView;
    private final XTextView tagView;
    private final XTextView startTimeView;
    private final XTextView endTimeView;
    private final XTextView unitView;
    private final TextView typeView;
    public final RelativeLayout reBackgroundLayout;
    public final ImageView rightImage;
    public final ImageView selectedImage;
    public final XTextView valueView;
    public final TextView useNowText;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.re_backgoud, 10);
        viewIdMap.put(R.id.center, 11);
        viewIdMap.put(R.id.tv_use_now, 12);
        viewIdMap.put(R.id.selectedImg, 13);
        viewIdMap.put(R.id.right_image, 14);
    }

    public MineTicketItemBinder(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 15 is one more than the highest slot index used below, 14, because the array is indexed
        // directly by slot number.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, includedLayouts, viewIdMap);

        this.centerLayout = (LinearLayout) bindings[11];
        this.rootLayout = (LinearLayout) bindings[0];
        this.titleView = (XTextView) bindings[1];
        // Each view found by tag has its marker tag cleared once its slot is captured, so the
        // marker is not left on the view.
        this.titleView.setTag(null);
        this.amountLimitView = (XTextView) bindings[2];
        this.amountLimitView.setTag(null);
        this.productTimeView = (XTextView) bindings[3];
        this.productTimeView.setTag(null);
        this.tagView = (XTextView) bindings[4];
        this.tagView.setTag(null);
        this.startTimeView = (XTextView) bindings[5];
        this.startTimeView.setTag(null);
        this.endTimeView = (XTextView) bindings[6];
        this.endTimeView.setTag(null);
        this.unitView = (XTextView) bindings[8];
        this.unitView.setTag(null);
        this.typeView = (TextView) bindings[9];
        this.typeView.setTag(null);
        this.reBackgroundLayout = (RelativeLayout) bindings[10];
        this.rightImage = (ImageView) bindings[14];
        this.selectedImage = (ImageView) bindings[13];
        this.valueView = (XTextView) bindings[7];
        this.valueView.setTag(null);
        this.useNowText = (TextView) bindings[12];

        // Stores this binding on the root view so the data binding library can look it up from
        // that view later.
        setRootTag(root);
        // Schedules the first pass, so the text views are filled even if setTicketDetail is never
        // called, with nulls in that case.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops bit 0. This does no harm, because the value 2
            // alone passes the mask 3 in executeBindings and the current ticketDetail is re-read
            // there.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the all-ones starting value.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 21 is the generated id of this layout's ticketDetail variable. Any other id returns
        // false to tell the caller that this layout does not use it.
        switch (variableId) {
            case 21:
                setTicketDetail((TicketDetailBean) variable);
                return true;
            default:
                return false;
        }
    }

    public void setTicketDetail(TicketDetailBean ticketDetail) {
        // Only the flag update is locked. executeBindings reads this field after it has taken the
        // flags, so a bean set before the pass runs is the one it binds.
        this.ticketDetail = ticketDetail;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        // Notifies property listeners on this binding that variable 21 changed. requestRebind then
        // schedules executeBindings instead of running it at once.
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    public TicketDetailBean getTicketDetail() {
        return ticketDetail;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observable fields to super, so there is nothing to watch and no
        // field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {

        String unitViewGetUnitCouponType = null;
        String ticketDetailGetEndTime = null;
        String ticketDetailGetProductTime = null;
        String ticketDetailFromAmountLowerLimit = null;
        String ticketDetailFromTitleType = null;
        String ticketDetailGetTag = null;
        int ticketDetailCouponType = 0;
        String ticketDetailGetStartTime = null;
        String ticketDetailTitle = null;
        String ticketDetailValue = null;


        long dirty;
        synchronized (this) {
            // Reading and zeroing in one locked step means a setter that runs after this point
            // sets fresh bits and triggers another pass. Example: setTicketDetail after
            // construction leaves 2 | 1 = 3. This pass reads 3, stores 0, and 3 & 3 is nonzero.
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }
        TicketDetailBean ticketDetail = this.ticketDetail;

        // Mask 3 covers both the variable bit and the invalidate bit, so either cause reloads
        // every value.
        if ((3 & dirty) != 0) {
            // With a null bean every string stays null and couponType stays 0, so all nine views
            // are then set to null.
            if (ticketDetail != null) {
                ticketDetailGetStartTime = ticketDetail.getStartTime();
                ticketDetailCouponType = ticketDetail.couponType;
                ticketDetailGetEndTime = ticketDetail.getEndTime();
                ticketDetailValue = ticketDetail.value;
                ticketDetailFromTitleType = ticketDetail.fromTitleType();
                ticketDetailGetProductTime = ticketDetail.getProductTime();
                ticketDetailTitle = ticketDetail.title;
                ticketDetailFromAmountLowerLimit = ticketDetail.fromAmountLowerLimit();
                ticketDetailGetTag = ticketDetail.getTag();
            }

            if (ticketDetail != null) {
                // getUnit receives the couponType just read from the same bean, so the unit text
                // always matches that bean's type.
                unitViewGetUnitCouponType = ticketDetail.getUnit(ticketDetailCouponType);
            }
        }

        // The same mask guards the writes, so views are touched only on passes that loaded values.
        // All nine are written together even if only one value differs.
        if ((dirty & 3) != 0) {
            BindingAdapters.setHtmlText(this.titleView, ticketDetailTitle);

            BindingAdapters.setHtmlText(this.amountLimitView, ticketDetailFromAmountLowerLimit);
            BindingAdapters.setHtmlText(this.productTimeView, ticketDetailGetProductTime);
            BindingAdapters.setHtmlText(this.tagView, ticketDetailGetTag);
            BindingAdapters.setHtmlText(this.startTimeView, ticketDetailGetStartTime);
            BindingAdapters.setHtmlText(this.endTimeView, ticketDetailGetEndTime);

            BindingAdapters.setHtmlText(this.unitView, unitViewGetUnitCouponType);

            BindingAdapters.setHtmlText(this.typeView, ticketDetailFromTitleType);
            BindingAdapters.setHtmlText(this.valueView, ticketDetailValue);

        }
    }

    public static MineTicketItemBinder inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default component held by DataBindingUtil, which is null unless one has been
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MineTicketItemBinder inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches it to root only if attachToRoot is true,
        // and builds the binding through its generated mapper.
        return DataBindingUtil.<MineTicketItemBinder>inflate(inflater, R.layout.fragment_mine_ticket_item, root, attachToRoot, bindingComponent);
    }

    public static MineTicketItemBinder inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MineTicketItemBinder inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so nothing is attached. bind then checks the root tag before
        // the constructor runs.
        return bind(inflater.inflate(R.layout.fragment_mine_ticket_item, null, false), bindingComponent);
    }

    public static MineTicketItemBinder bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MineTicketItemBinder bind(View view, DataBindingComponent bindingComponent) {
        // The expected tag is the one layout processing writes on this layout's root. A view from
        // another layout, or one with no tag, fails here before any cast is made.
        if (!"layout/fragment_mine_ticket_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MineTicketItemBinder(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): ticketDetail
        flag 1 (0x2L): null
    flag mapping end*/
}
