/*
 * Answers DataBindingUtil's three lookups from tables: which layout id a root tag names, which
 * binding to build for a layout id, and which variable name a BR id stands for. Three parallel
 * arrays, LAYOUT_TAGS, BINDING_CLASSES and LAYOUT_IDS, are matched by position, so entry i of each
 * must describe the same layout. getLayoutId turns a tag into an id. getDataBinder turns that id
 * back into an index and calls the named class's static bind by reflection.
 */
package android.databinding;

import android.view.View;

import java.lang.reflect.InvocationTargetException;

import cn.branolix.app.R;

/**
 * Maps each data-bound layout to its binding class, for DataBindingUtil. A layout's root carries
 * the tag "layout/NAME_0"; fragment_mine, fragment_mine_header and fragment_mine_ticket_item are
 * bound by the binders the screens use (MineBinder, MineHeaderBinder, MineTicketItemBinder).
 * A binding class is reached by its name through its static bind(View, DataBindingComponent), so
 * the mapper does not hold back the build while a layout's screen is still out of it; such a
 * layout then gets no binding, like a layout that has none.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 14;

    public DataBinderMapper() {
    }

    /**
     * Returns null for a layout id not in LAYOUT_IDS, or one whose binding class is not present. A
     * failure inside bind itself is rethrown unchecked.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int index = LAYOUT_IDS.length;
        // Scans from the last entry down and stops at the first match; with no match the
        // pre-decrement leaves index at -1. For fragment_mine the scan stops at 9, so the class
        // looked up is BINDING_CLASSES[9], unnamed.MineBinder.
        while (--index >= 0) {
            if (LAYOUT_IDS[index] == layoutId) {
                break;
            }
        }
        if (index < 0) {
            return null;
        }
        try {
            Class<?> bindingClass = Class.forName(BINDING_CLASSES[index]);
            // The null receiver works because bind is static; the result is cast, so bind must
            // return a ViewDataBinding.
            return (ViewDataBinding) bindingClass.getMethod("bind", View.class, DataBindingComponent.class)
                    .invoke(null, view, bindingComponent);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (InvocationTargetException e) {
            // Unwraps what bind threw so callers see the original runtime exception; a checked
            // exception or an Error from bind is wrapped in a new RuntimeException instead.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        } catch (NoSuchMethodException e) {
            // This and IllegalAccessException both mean the class exists but cannot be called as a
            // public static bind(View, DataBindingComponent).
            throw new IllegalStateException(BINDING_CLASSES[index] + " has no bind(View, DataBindingComponent)", e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(BINDING_CLASSES[index] + " has no bind(View, DataBindingComponent)", e);
        }
    }

    /**
     * None of the app's bound layouts has a merge root, so a group of views is never bound.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Returns 0 for a null or unknown tag, the value a caller gets when a view is not a bound
     * layout root.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        int index = LAYOUT_TAGS.length;
        while (--index >= 0) {
            // Tags are the layout name plus "_0", so the layout fragment_find_activity_item_0 has
            // a tag ending in "_0_0"; the match is exact and case-sensitive.
            if (LAYOUT_TAGS[index].equals(tag)) {
                return LAYOUT_IDS[index];
            }
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        // Ids outside 0 to BR_NAMES.length - 1 give null, as does id 6, whose entry is null; id 0
        // gives "_all".
        if (id < 0 || id >= BR_NAMES.length) {
            return null;
        }
        return BR_NAMES[id];
    }

    private static final String[] LAYOUT_TAGS = {
            "layout/adapter_announcement_list_0",
            "layout/adapter_withdrawals_records_0",
            "layout/calendar_month_list_0",
            "layout/fragment_capital_item_0",
            "layout/fragment_expired_layout_0",
            "layout/fragment_find_activity_item_0_0",
            "layout/fragment_find_system_item_0",
            "layout/fragment_holdon_layout_0",
            "layout/fragment_income_item_0",
            "layout/fragment_mine_0",
            "layout/fragment_mine_footer_0",
            "layout/fragment_mine_header_0",
            "layout/fragment_mine_item2_0",
            "layout/fragment_mine_more_item_0",
            "layout/fragment_mine_ticket_item_0",
            "layout/fragment_pay_success_header_0",
            "layout/fragment_payment_adapter_item_0",
            "layout/fragment_project_calendar_0",
            "layout/fragment_project_detail_invest_log_item_0",
            "layout/fragment_recharge_header_0",
            "layout/fragment_system_message_item_0",
            "layout/fragment_ticket_details_header_0",
            "layout/fragment_ticket_details_item_0",
            "layout/fragment_withdrawals_header_0",
    };

    /**
     * These names go to Class.forName, so each must be a fully qualified class name; a rename that
     * leaves an entry behind makes that layout quietly get no binding.
     */
    private static final String[] BINDING_CLASSES = {
            "unnamed.AnnouncementListBinder",
            "unnamed.WithdrawalsRecordsBinder",
            "unnamed.CalendarMonthListBinding",
            "unnamed.CapitalItemBinder",
            "unnamed.ExpiredLayoutBinding",
            "unnamed.FindActivityItemBinding",
            "unnamed.FindSystemItemBinding",
            "unnamed.HoldOnLayoutBinding",
            "unnamed.IncomeItemBinding",
            "unnamed.MineBinder",
            "cn.branolix.app.databinding.FragmentMineFooterBinding",
            "unnamed.MineHeaderBinder",
            "unnamed.MineItem2Binder",
            "unnamed.MineMoreItemBinder",
            "unnamed.MineTicketItemBinder",
            "unnamed.PaySuccessHeaderBinder",
            "unnamed.PaymentAdapterItemBinder",
            "unnamed.ProjectCalendarBinder",
            "unnamed.ProjectDetailInvestLogItemBinder",
            "unnamed.RechargeHeaderBinding",
            "unnamed.SystemMessageItemBinding",
            "unnamed.TicketDetailsHeaderBinding",
            "unnamed.TicketDetailsItemBinding",
            "unnamed.WithdrawalsHeaderBinding",
    };

    /**
     * Resource ids from R, compared by getDataBinder and returned by getLayoutId; with a duplicate
     * id, both backward scans would settle on the later entry.
     */
    private static final int[] LAYOUT_IDS = {
            R.layout.adapter_announcement_list,
            R.layout.adapter_withdrawals_records,
            R.layout.calendar_month_list,
            R.layout.fragment_capital_item,
            R.layout.fragment_expired_layout,
            R.layout.fragment_find_activity_item_0,
            R.layout.fragment_find_system_item,
            R.layout.fragment_holdon_layout,
            R.layout.fragment_income_item,
            R.layout.fragment_mine,
            R.layout.fragment_mine_footer,
            R.layout.fragment_mine_header,
            R.layout.fragment_mine_item2,
            R.layout.fragment_mine_more_item,
            R.layout.fragment_mine_ticket_item,
            R.layout.fragment_pay_success_header,
            R.layout.fragment_payment_adapter_item,
            R.layout.fragment_project_calendar,
            R.layout.fragment_project_detail_invest_log_item,
            R.layout.fragment_recharge_header,
            R.layout.fragment_system_message_item,
            R.layout.fragment_ticket_details_header,
            R.layout.fragment_ticket_details_item,
            R.layout.fragment_withdrawals_header,
    };

    /**
     * Variable names by the ids the bindings' setVariable accepts (the same id stands for the
     * item of several layouts).
     */
    private static final String[] BR_NAMES = {
            "_all",
            "announcement",
            "config",
            "bankInfo",
            "calendar",
            "bankInfo",
            null,
            "item",
            "capitalItem",
            "income",
            "investLog",
            "investment",
            "investmentResult",
            "message",
            "message",
            "bean",
            "payWayInfo",
            "personMessage",
            "project",
            "withdrawalsRecord",
            "repayment",
            "ticketDetail",
            "clickListener",
            "withdrawInfo",
    };
}
