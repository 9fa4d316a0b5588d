/*
 * Lists the due payments of one investment under a single sticky header that shows the money's
 * destination (wallet or bank card) and its money status. setData turns missing data into an empty
 * list, greys out entries and updates the section starts before it refreshes the view. getHeaderId
 * is constant, so every row shares one header. Sections come from a two-slot start array used by
 * the SectionIndexer methods.
 */
package cn.branolix.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.StoneApp;
import cn.branolix.app.bean.InvestDetailBean;
import cn.branolix.app.utils.UIUtils;

import java.util.ArrayList;

import com.luki.x.util.WidgetUtils;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class InvestDetailAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    private Context context;
    private InvestDetailBean mData;
    /**
     * Start position of each section: slot 0 stays 0, and slot 1 is set to the list size only when
     * more than one entry arrives, so otherwise it keeps its previous value.
     */
    private int[] mSectionIndices = new int[]{0, 0};

    public InvestDetailAdapter(Context context) {
        this.context = context;
        mData = new InvestDetailBean();
    }

    public void setData(InvestDetailBean data) {
        // Null data and a null list are replaced with empty ones, so getCount and getItem work on
        // an empty list.
        if (data == null) {
            data = new InvestDetailBean();
        }
        data.dueBeanList = null == data.dueBeanList ? new ArrayList<InvestDetailBean.DueBean>() : data.dueBeanList;

        boolean gray = false;

        // every entry after the first one with status 1 is shown greyed out
        for (InvestDetailBean.DueBean dueBean : data.dueBeanList) {
            // The status-1 entry itself is not greyed. Example: statuses [2,1,2,2] grey indices 2
            // and 3. Nothing here resets gray to 0.
            if (gray) {
                dueBean.gray = 1;
            }
            if (dueBean.status == 1) {
                gray = true;
            }
        }

        if (data.dueBeanList.size() > 1) {
            mSectionIndices[1] = data.dueBeanList.size();
        }

        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.dueBeanList.size();
    }

    @Override
    public InvestDetailBean.DueBean getItem(int position) {
        return mData.dueBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_personal_interest_detail_item, parent, false);
            convertView.setTag(holder);
            holder.tvDate = (TextView) convertView.findViewById(R.id.personal_project_date);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.personal_project_money);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.personal_project_status_text);
            holder.ivStatus = (ImageView) convertView.findViewById(R.id.personal_project_status);
            holder.vDivider = convertView.findViewById(R.id.personal_project_divider);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        InvestDetailBean.DueBean bean = getItem(position);
        // Status 1 picks one icon; any other status picks the other.
        holder.ivStatus.setImageResource(bean.status == 1 ? R.drawable.personal_project_ing : R.drawable.personal_project_ed);
        holder.tvDate.setText(bean.dueDate);
        holder.tvStatus.setText(bean.statusDesc);
        holder.tvMoney.setText(bean.dueAmount);
        // Greyed rows use light gray for all three texts; the rest use dark gray 0xFF333333.
        holder.tvMoney.setTextColor(bean.gray == 1 ? Color.LTGRAY : 0xFF333333);
        holder.tvDate.setTextColor(bean.gray == 1 ? Color.LTGRAY : 0xFF333333);
        holder.tvStatus.setTextColor(bean.gray == 1 ? Color.LTGRAY : 0xFF333333);

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_personal_interest_detail_item_header, parent, false);
            convertView.setTag(holder);
            holder.vCardNo = (TextView) convertView.findViewById(R.id.personal_card);
            holder.vHelp = (TextView) convertView.findViewById(R.id.personal_help);
            holder.vIcon = (ImageView) convertView.findViewById(R.id.personal_card_icon);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        holder.vHelp.setText(mData.moneyStatus);

        // A value of 1 shows the wallet; otherwise the bank icon is resolved by the resource name
        // "bank_" plus bankCode, with bank_default passed as the default.
        if (mData.toWallet == 1) {
            holder.vIcon.setImageResource(R.drawable.project_list_wallet_icon);
            holder.vCardNo.setText("石头钱包");
        } else {
            holder.vIcon.setImageResource(WidgetUtils.getRes(StoneApp.getApp(), R.drawable.bank_default, "bank_" + mData.bankCode, WidgetUtils.ResType.DRAWABLE));
            holder.vCardNo.setText(mData.cardNo);
        }

        // fromWallet takes precedence over the icon set above: it hides the card number and makes
        // the icon show fromWalletTip when tapped.
        if (mData.fromWallet == 1) {
            holder.vCardNo.setVisibility(View.GONE);
            holder.vIcon.setImageResource(R.drawable.dialog_notify);
            holder.vIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtils.showCustom(mData.fromWalletTip);
                }
            });
        } else {
            holder.vCardNo.setVisibility(View.VISIBLE);
            // Clears the listener, because a recycled header may still carry one from an earlier
            // fromWallet binding.
            holder.vIcon.setOnClickListener(null);
        }


        return convertView;
    }


    @Override
    public long getHeaderId(int position) {
        // Returning 0 for every position puts all rows under one sticky header.
        return 0;
    }


    @Override
    public Object[] getSections() {
        return new String[]{""};
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Clamps the index into the array. With starts {0,4}, section 5 becomes 1 and returns 4,
        // and section -2 becomes 0 and returns 0.
        if (mSectionIndices.length == 0) {
            return 0;
        } else if (sectionIndex >= mSectionIndices.length) {
            sectionIndex = mSectionIndices.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        return mSectionIndices[sectionIndex];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the section just before the first start that exceeds position. With starts
        // {0,4}, position 2 gives 0, position 4 gives 1, and position -1 gives -1.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    class ViewHolder {
        ImageView ivStatus;
        TextView tvDate, tvStatus, tvMoney;
        View vDivider;
    }

    class HeaderHolder {
        TextView vCardNo, vHelp;
        ImageView vIcon;
    }
}
