/*
 * Bottom sheet offering four sort orders: buy time and receive time, each in two directions. The
 * caller's current index marks one option's icon when the sheet opens. Tapping an option reports
 * its index, 0 to 3, to the optional listener, marks that icon and closes the sheet, so the
 * listener must be set before any tap to receive it.
 */
package unnamed;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.branolix.app.R;

public class SortPopupDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private int sortIndex;
    private OnSortListener listener;
    private ImageView icon1;
    private ImageView icon2;
    private ImageView icon3;
    private ImageView icon4;

    /**
     * sortIndex 0..3 maps, in order, to buy time back-to-front, buy time front-to-back, receive
     * time back-to-front and receive time front-to-back; any other value marks no option.
     */
    public SortPopupDialog(@NonNull Context context, int sortIndex) {
        super(context, R.style.Theme_Light_Dialog);
        this.context = context;
        this.sortIndex = sortIndex;
        Window window = this.getWindow();
        // Bottom gravity, zeroed decor padding and a match-parent width make the sheet span the
        // screen edge to edge at the bottom.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.mystyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        View inflate = LayoutInflater.from(context).inflate(R.layout.invest_sort_pop, null);
        setContentView(inflate);
        inflate.findViewById(R.id.groupby_buytime_back_to_front).setOnClickListener(this);
        inflate.findViewById(R.id.groupby_buytime_front_to_back).setOnClickListener(this);
        inflate.findViewById(R.id.groupby_receivetime_back_to_front).setOnClickListener(this);
        inflate.findViewById(R.id.groupby_receivetime_front_to_back).setOnClickListener(this);
        icon1 = (ImageView) inflate.findViewById(R.id.iv_sort_frist);
        icon2 = (ImageView) inflate.findViewById(R.id.iv_sort_second);
        icon3 = (ImageView) inflate.findViewById(R.id.iv_sort_thrid);
        icon4 = (ImageView) inflate.findViewById(R.id.iv_sort_four);
        // Only the chosen icon gets the check image; the others keep whatever the layout gives
        // them.
        if (sortIndex == 0) {
            icon1.setImageResource(R.drawable.choose_invest);
        } else if (sortIndex == 1) {
            icon2.setImageResource(R.drawable.choose_invest);
        } else if (sortIndex == 2) {
            icon3.setImageResource(R.drawable.choose_invest);
        } else if (sortIndex == 3) {
            icon4.setImageResource(R.drawable.choose_invest);
        }
    }

    @Override
    public void onClick(View v) {

        // Each branch reports the same index the constructor uses for that option, so the reported
        // value can be passed back as sortIndex the next time the sheet opens.
        switch (v.getId()) {
            case R.id.groupby_buytime_back_to_front:
                // A null listener is allowed; the icon is still marked and the sheet still closes.
                if (listener != null) {
                    listener.onSort(0);
                }
                icon1.setImageResource(R.drawable.choose_invest);
                dismiss();
                break;
            case R.id.groupby_buytime_front_to_back:
                if (listener != null) {
                    listener.onSort(1);
                }
                icon2.setImageResource(R.drawable.choose_invest);
                dismiss();
                break;
            case R.id.groupby_receivetime_back_to_front:
                if (listener != null) {
                    listener.onSort(2);
                }
                icon3.setImageResource(R.drawable.choose_invest);
                dismiss();
                break;
            case R.id.groupby_receivetime_front_to_back:
                if (listener != null) {
                    listener.onSort(3);
                }
                icon4.setImageResource(R.drawable.choose_invest);
                dismiss();
                break;
        }
    }

    public void setOnSortListener(OnSortListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the selected index, 0 to 3.
     */
    public interface OnSortListener {
        void onSort(int sort);
    }
}
