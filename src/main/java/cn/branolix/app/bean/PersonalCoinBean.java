/*
 * Represents one coin-history entry that also draws itself in a sectioned list through
 * ISectionBean. section() builds a group key from the year and month of addTime, getHeaderView
 * shows that month, and getView shows the day, the description and the signed, coloured value.
 * year, month and day share one Calendar and each reloads addTime before reading, so they can be
 * called in any order; dates use the device's default time zone.
 */
package cn.branolix.app.bean;

import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branolix.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PersonalCoinBean extends BaseBean implements ISectionBean {

    private static final long serialVersionUID = 355242804444988327L;

    public String descr;

    public int value;

    public long addTime;

    private Calendar calendar = Calendar.getInstance();

    public int year() {
        calendar.setTimeInMillis(addTime);
        return calendar.get(Calendar.YEAR);
    }

    public int month() {
        calendar.setTimeInMillis(addTime);
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int day() {
        calendar.setTimeInMillis(addTime);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public int section() {
        // Joins year and month as text with no padding, e.g. March 2023 gives "20233" → 20233 and
        // December 2023 gives 202312; entries of the same month always share a key.
        return Integer.parseInt("" + year() + month());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Holder reuse: a new row is inflated and tagged with its holder only when there is no
        // recycled view; otherwise the tag set at that earlier inflation is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_personal_coin_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new formatter is built per call and shows only the day of month, since the section
        // header carries year and month.
        SimpleDateFormat sdf = new SimpleDateFormat("dd日", Locale.getDefault());

        holder.day.setText(sdf.format(new Date(addTime)));

        holder.text.setText(descr);

        // Positive values are red with an explicit "+", e.g. 5 → "+5"; zero and negatives are
        // green, with negatives keeping the minus from the int, e.g. -3 → "-3".
        String front = value > 0 ? "#FF0000" : "#009900";

        Spanned score = Html.fromHtml("<FONT COLOR='" + front + "'>" + (value > 0 ? "+" : "") + value + "</FONT>");

        holder.score.setText(score);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_personal_coin_header_item,
                    parent, false);
            holder = new HeaderHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
        holder.date.setText(sdf.format(new Date(addTime)));
        return convertView;
    }

    class HeaderHolder {
        public HeaderHolder(View view) {
            date = (TextView) view.findViewById(R.id.personal_coin_date);
            in = (TextView) view.findViewById(R.id.personal_coin_in);
            out = (TextView) view.findViewById(R.id.personal_coin_out);
        }

        TextView date, in, out;
    }

    class ViewHolder {
        public ViewHolder(View view) {
            this.day = (TextView) view.findViewById(R.id.personal_coin_day);
            this.text = (TextView) view.findViewById(R.id.personal_coin_text);
            this.score = (TextView) view.findViewById(R.id.personal_coin_score);
        }

        TextView day;

        TextView text;

        TextView score;
    }

}
