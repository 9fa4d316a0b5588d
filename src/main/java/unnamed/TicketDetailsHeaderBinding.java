/*
 * Binds a ticket detail header layout to one ticket detail bean, sending nine of its values to
 * nine text views through BindingAdapters.setHtmlText. setTicketDetail stores the bean and sets
 * bit 0x1, invalidateAll sets 0x2, and executeBindings reads the bean and refreshes every bound
 * view when either bit is present (mask 0x3). The other public views, such as the background
 * layout and the two images, are only exposed and get no values here. The static inflate and bind
 * helpers build an instance from the fragment_ticket_details_header layout.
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

public class TicketDetailsHeaderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps the four views without expressions to slots 10 to 13; the nine text views in slots 1 to
     * 9 are found by their layout tags.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.re_backgoud, 10);
        viewIdMap.put(R.id.center, 11);
        viewIdMap.put(R.id.selectedImg, 12);
        viewIdMap.put(R.id.right_image, 13);
    }

    private long mDirtyFlags = -1L;
    public final LinearLayout center;
    private final LinearLayout mboundView0;
    private TicketDetailBean mTicketDetail;
    public final RelativeLayout reBackgoud;
    public final ImageView rightImage;
    public final ImageView selectedImg;
    private final XTextView tvAmountBottom;
    private final TextView tvAmountTop;
    private final XTextView tvInvestProducts;
    private final XTextView tvLimitTop;
    private final XTextView tvLowerLimit;
    private final XTextView tvTag;
    private final XTextView tvTime;
    public final XTextView tvTimeBottom;
    private final XTextView tvTitle;


    public TicketDetailsHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fourteen slots: 0 for the root LinearLayout, 1 to 9 for the bound text views, 10 to 13
        // for the mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, includes, viewIdMap);
        this.center = (LinearLayout) bindings[11];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.reBackgoud = (RelativeLayout) bindings[10];
        this.rightImage = (ImageView) bindings[13];
        this.selectedImg = (ImageView) bindings[12];
        this.tvAmountBottom = (XTextView) bindings[8];
        // Clears the lookup tag, as is done for each bound text view below.
        this.tvAmountBottom.setTag(null);
        this.tvAmountTop = (TextView) bindings[9];
        this.tvAmountTop.setTag(null);
        this.tvInvestProducts = (XTextView) bindings[5];
        this.tvInvestProducts.setTag(null);
        this.tvLimitTop = (XTextView) bindings[6];
        this.tvLimitTop.setTag(null);
        this.tvLowerLimit = (XTextView) bindings[2];
        this.tvLowerLimit.setTag(null);
        this.tvTag = (XTextView) bindings[4];
        this.tvTag.setTag(null);
        this.tvTime = (XTextView) bindings[3];
        this.tvTime.setTag(null);
        this.tvTimeBottom = (XTextView) bindings[7];
        this.tvTimeBottom.setTag(null);
        this.tvTitle = (XTextView) bindings[1];
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x2 falls inside mask 0x3, so the first bind after construction refreshes all
                // nine views.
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
        // 21 is the id setTicketDetail reports through notifyPropertyChanged; other ids return
        // false and leave the binding unchanged.
        if (21 == variableId) {
            setTicketDetail((TicketDetailBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTicketDetail(TicketDetailBean TicketDetail) {
        this.mTicketDetail = TicketDetail;
        synchronized(this) {
            // Set under the lock executeBindings uses, so a bean set during a bind marks work for
            // the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    public TicketDetailBean getTicketDetail() {
        return mTicketDetail;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered (the superclass is given 0), so this never asks for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags in one locked step; only the local copy is tested below.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ticketDetailBeanCouponType = 0;
        java.lang.String ticketDetailEndTime = null;
        java.lang.String ticketDetailProductTime = null;
        cn.branolix.app.bean.TicketDetailBean ticketDetailBean = mTicketDetail;
        java.lang.String ticketDetailFromAmountLowerLimit = null;
        java.lang.String ticketDetailUnit = null;
        java.lang.String ticketDetailFromTitleType = null;
        java.lang.String ticketDetailTag = null;
        java.lang.String ticketDetailStartTime = null;
        java.lang.String ticketDetailTitle = null;
        java.lang.String ticketDetailValue = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null bean leaves every value null, so each text view is handed null.
                if (ticketDetailBean != null) {
                    ticketDetailBeanCouponType = ticketDetailBean.couponType;
                    ticketDetailEndTime = ticketDetailBean.getEndTime();
                    ticketDetailProductTime = ticketDetailBean.getProductTime();
                    ticketDetailFromAmountLowerLimit = ticketDetailBean.fromAmountLowerLimit();
                    ticketDetailFromTitleType = ticketDetailBean.fromTitleType();
                    ticketDetailTag = ticketDetailBean.getTag();
                    ticketDetailStartTime = ticketDetailBean.getStartTime();
                    ticketDetailTitle = ticketDetailBean.title;
                    ticketDetailValue = ticketDetailBean.value;
                }
                // The unit depends on the couponType read just above, so this has to follow that
                // read; with a null bean getUnit is not called and the unit stays null.
                ticketDetailUnit = ((ticketDetailBean != null) ? ticketDetailBean.getUnit(ticketDetailBeanCouponType) : null);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Every view here goes through BindingAdapters.setHtmlText, not TextViewBindingAdapter, so
            // null and formatting are handled there.
            BindingAdapters.setHtmlText(this.tvTitle, ticketDetailTitle);
            // Which value goes to which view is fixed here and not by the view names:
            // tvInvestProducts gets the start time, tvLimitTop the end time, tvAmountBottom the
            // unit, tvAmountTop the title type and tvTimeBottom the value.
            BindingAdapters.setHtmlText(this.tvLowerLimit, ticketDetailFromAmountLowerLimit);
            BindingAdapters.setHtmlText(this.tvTime, ticketDetailProductTime);
            BindingAdapters.setHtmlText(this.tvTag, ticketDetailTag);
            BindingAdapters.setHtmlText(this.tvInvestProducts, ticketDetailStartTime);
            BindingAdapters.setHtmlText(this.tvLimitTop, ticketDetailEndTime);
            BindingAdapters.setHtmlText(this.tvAmountBottom, ticketDetailUnit);
            BindingAdapters.setHtmlText(this.tvAmountTop, ticketDetailFromTitleType);
            BindingAdapters.setHtmlText(this.tvTimeBottom, ticketDetailValue);
        }
    }
    public static TicketDetailsHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static TicketDetailsHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The parent and the attachToRoot flag go straight to DataBindingUtil.inflate.
        return DataBindingUtil.<TicketDetailsHeaderBinding>inflate(inflater, R.layout.fragment_ticket_details_header, root, attachToRoot, bindingComponent);
    }
    public static TicketDetailsHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static TicketDetailsHeaderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and does not attach, then checks the root's tag in bind.
        return bind(inflater.inflate(R.layout.fragment_ticket_details_header, null, false), bindingComponent);
    }
    public static TicketDetailsHeaderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static TicketDetailsHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag does not name this layout is refused with a RuntimeException showing
        // the tag found.
        if (!"layout/fragment_ticket_details_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TicketDetailsHeaderBinding(bindingComponent, view);
    }
}
