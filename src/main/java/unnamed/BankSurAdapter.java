/*
 * Shows banks as the groups of an expandable list, each with its icon, name, recommend mark and
 * status, and shows their limit records as child rows that cannot be selected. The set of open
 * group positions is kept here instead of being read from the list. So the screen must call
 * onGroupToggle on each group click for the arrow to follow. setData empties that set because the
 * old positions no longer match the new list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.branolix.app.R;
import cn.branolix.app.bean.BankSurBean;
import cn.branolix.app.bean.BaseBankBean;
import cn.branolix.app.view.XImageView;

/**
 * The supported banks (BankSurFragment): a bank per group, with its limits as the group's child
 * rows; an open group turns its arrow up.
 */
public class BankSurAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private List<BaseBankBean> banks;
    /**
     * Group positions whose arrow points up; because it is keyed by position, it is valid only for
     * the current banks list.
     */
    private final Set<Integer> expandedGroups = new HashSet<>();

    public BankSurAdapter(Context context, List<BaseBankBean> banks) {
        this.context = context;
        this.banks = banks;
    }

    public void setData(List<BaseBankBean> banks) {
        this.banks = banks;
        // Without clearing, a group opened in the old list would show an open arrow at the same
        // position in the new one.
        expandedGroups.clear();
        notifyDataSetChanged();
    }

    /**
     * @param wasExpanded whether the group was open before this click
     */
    public void onGroupToggle(int groupPosition, boolean wasExpanded) {
        if (wasExpanded) {
            expandedGroups.remove(groupPosition);
        } else {
            expandedGroups.add(groupPosition);
        }
        // Redraws so that getGroupView picks up the new arrow rotation.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list gives no groups, so the list never calls the per-group methods below while
        // banks is null.
        return banks == null ? 0 : banks.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<BankSurBean> children = banks.get(groupPosition).bankSurBeans;
        // A bank with no limit records gets no children, which also keeps getChild from being
        // called on its null list.
        return children == null ? 0 : children.size();
    }

    @Override
    public BaseBankBean getGroup(int groupPosition) {
        return banks.get(groupPosition);
    }

    @Override
    public BankSurBean getChild(int groupPosition, int childPosition) {
        return banks.get(groupPosition).bankSurBeans.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_sur_group, parent, false);
        }
        BaseBankBean bank = getGroup(groupPosition);
        ((XImageView) convertView.findViewById(R.id.bank_sur_icon)).setImageURL(bank.iconUrl);
        ((TextView) convertView.findViewById(R.id.bank_sur_name)).setText(bank.name);
        convertView.findViewById(R.id.bank_sur_recommend).setVisibility(bank.recommend == 1 ? View.VISIBLE : View.GONE);
        // 银行状态 0 不支持 1 支持 2 维护中
        TextView statusView = (TextView) convertView.findViewById(R.id.bank_sur_status);
        // Status 1 and any other value leave the status text empty; for example, status 1 shows ""
        // next to the name.
        statusView.setText(bank.status == 0 ? "暂不支持" : bank.status == 2 ? "维护中" : "");
        // The rotation comes from expandedGroups, not from the isExpanded argument, so it is right
        // only while onGroupToggle is kept in step with the list.
        convertView.findViewById(R.id.bank_sur_arrow).setRotation(expandedGroups.contains(groupPosition) ? 180 : 0);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_sur_child, parent, false);
        }
        BankSurBean bank = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.bank_sur_single_limit)).setText("单笔限额：" + bank.singleLimit);
        ((TextView) convertView.findViewById(R.id.bank_sur_day_limit)).setText("单日限额：" + bank.dayLimit);
        ((TextView) convertView.findViewById(R.id.bank_sur_month_limit)).setText("单月限额：" + bank.monthLimit);
        ((TextView) convertView.findViewById(R.id.bank_sur_withdraw_limit)).setText("单笔提现限额：" + bank.singleWithdrawLimit);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Limit rows only show information, so clicks on them are not handled.
        return false;
    }
}
