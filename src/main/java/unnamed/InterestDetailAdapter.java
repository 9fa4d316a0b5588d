/*
 * Turns one InvestDetailBean into a fixed three-row timeline, each row with a status icon and
 * connector lines above and below it. setInvestDetail builds the three DueBean rows from the
 * purchase time, interest and due time, and derives from the status code which rows are reached.
 * It then sets the flags that colour the links between rows, replaces the list and refreshes the
 * view. getView maps those flags to line colours, the icon and text colours. One sticky header
 * covers all rows, and the section indexer reads a fixed array.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.InvestDetailBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class InterestDetailAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {


    /**
     * Both sections start at position 0, so getPositionForSection returns 0 for any index and
     * getSectionForPosition returns 1 for any non-negative position.
     */
    private int[] sectionStarts = new int[]{
            0, 0
    };
    private Context context;
    /**
     * Starts empty, so getCount is 0 until setInvestDetail runs; it is only ever replaced as a
     * whole, never edited in place.
     */
    private List<InvestDetailBean.DueBean> dueList = new ArrayList<>();


    public InterestDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Expects a non-null bean; addTime and dueTime go straight into Date, so they are read as
     * epoch milliseconds.
     */
    public void setInvestDetail(InvestDetailBean investDetail) {

        List<InvestDetailBean.DueBean> dueBeanList = new ArrayList<>();
        // A new formatter on each call, using the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");


        int s = investDetail.status;

        // The first row is always reached: both trailing flags are 1, and its label depends only
        // on whether status is 0.
        dueBeanList.add(new InvestDetailBean.DueBean(sdf.format(new Date(investDetail.addTime))
                , investDetail.status == 0 ? "银行受理中" : "购买成功"
                , investDetail.amount, 1, 1));

        // b is 1 when status is 2, 3 or 4, marking the second row as reached; for example, status
        // 4 gives b = 1 and p = 0.
        int b = s == 4 || s == 2 || s == 3 ? 1 : 0;

        dueBeanList.add(new InvestDetailBean.DueBean("计息中", "预计收益", investDetail.interest, b, b));

        // p is 1 only for status 2 or 3, marking the third row as reached; p == 1 always implies b
        // == 1.
        int p = s == 2 || s == 3 ? 1 : 0;
        dueBeanList.add(new InvestDetailBean.DueBean(sdf.format(new Date(investDetail.dueTime))
                , investDetail.status == 3 ? "已回款" : "回款中", investDetail.total, p, p));


        // Row 0's lower line and row 1's upper line form the first link, and row 1's lower and row
        // 2's upper form the second. A link is lit only when the row it leads to is reached:
        // status 4 lights only the first link, and status 0, 1 or any other code lights neither.
        if (p == 1) {
            dueBeanList.get(0).dowmstatus = 1;

            dueBeanList.get(1).upstatus = 1;
            dueBeanList.get(1).dowmstatus = 1;

            dueBeanList.get(2).upstatus = 1;

        } else if (b == 1) {
            dueBeanList.get(0).dowmstatus = 1;

            dueBeanList.get(1).upstatus = 1;
            dueBeanList.get(1).dowmstatus = 0;

            dueBeanList.get(2).upstatus = 0;

        } else {

            dueBeanList.get(0).dowmstatus = 0;

            dueBeanList.get(1).upstatus = 0;
            dueBeanList.get(1).dowmstatus = 0;

            dueBeanList.get(2).upstatus = 0;
        }

        // The list is swapped before the refresh so the list widget queries getCount and getView
        // against the new rows.
        dueList = dueBeanList;

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dueList.size();
    }

    public InvestDetailBean.DueBean getDueItem(int position) {
        return dueList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getDueItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object[] getSections() {
        return getSectionTitles();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_personal_interest_detail_item, parent, false);
            convertView.setTag(vh);
            vh.dateText = (TextView) convertView.findViewById(R.id.personal_project_date);
            vh.moneyText = (TextView) convertView.findViewById(R.id.personal_project_money);
            vh.statusText = (TextView) convertView.findViewById(R.id.personal_project_status_text);
            vh.statusIcon = (ImageView) convertView.findViewById(R.id.personal_project_status);

            vh.topLine = convertView.findViewById(R.id.top_line);
            vh.bottomLine = convertView.findViewById(R.id.bootom_line);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        InvestDetailBean.DueBean item = getDueItem(position);

        // The layout assumes exactly three rows: the first hides its top line, position 2 hides
        // its bottom line, and the middle shows both. Each branch sets both lines because recycled
        // views keep their old visibility.
        if (position == 0) {
            vh.topLine.setVisibility(View.INVISIBLE);
            vh.bottomLine.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            vh.topLine.setVisibility(View.VISIBLE);
            vh.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            vh.bottomLine.setVisibility(View.VISIBLE);
            vh.topLine.setVisibility(View.VISIBLE);
        }


        // A flag of 1 picks the first colour and any other value the second, for the top and
        // bottom lines independently.
        vh.topLine.setBackgroundColor(item.upstatus == 1 ? 0xff4a82e1 : 0xffececec);
        vh.bottomLine.setBackgroundColor(item.dowmstatus == 1 ? 0xff4a82e1 : 0xffececec);
        vh.statusIcon.setImageResource(item.status == 1 ?
                R.drawable.personal_project_ing : R.drawable.personal_project_ed);
        vh.dateText.setText(item.dueDate);
        vh.statusText.setText(item.statusDesc);

        // dueAmount is concatenated as it is, with no number formatting.
        vh.moneyText.setText("￥" + item.dueAmount);
        // gray 1 gives the darker text colour; any other value gives the lighter one, applied
        // alike to all three text views.
        vh.moneyText.setTextColor(item.gray == 1 ? 0xff333333 : 0xffcccccc);
        vh.dateText.setTextColor(item.gray == 1 ? 0xff333333 : 0xffcccccc);
        vh.statusText.setTextColor(item.gray == 1 ? 0xff333333 : 0xffcccccc);


        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh header on each call and ignores convertView; getHeaderId returns 0 for
        // every row, so all rows sit under this one header.
        convertView = LayoutInflater.from(context).inflate(R.layout.fragment_personal_interest_detail_item_header, parent, false);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    public String[] getSectionTitles() {
        return new String[]{""};
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Out-of-range indexes are clamped before reading: index 5 reads slot 1, and -3 reads slot
        // 0.
        if (sectionStarts.length == 0) {
            return 0;
        }
        if (sectionIndex >= sectionStarts.length) {
            sectionIndex = sectionStarts.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        return sectionStarts[sectionIndex];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns one less than the first section whose start lies past the position, or the last
        // section when none does.
        for (int i = 0; i < sectionStarts.length; i++) {
            if (position < sectionStarts[i]) {
                return i - 1;
            }
        }
        return sectionStarts.length - 1;
    }

    class ViewHolder {

        TextView dateText;
        TextView moneyText;
        TextView statusText;
        ImageView statusIcon;

        View topLine;
        View bottomLine;


    }

}
