/*
 * Lists the user's cards from ApiRequests.getHistoryBankInfo for picking one, and each load
 * replaces the rows. After every answer the BindChecker is asked once about the whole
 * HistoryBankInfo. Its single yes or no disables all rows together, both through isEnabled and on
 * each row view. Without a checker, or when the answer has no card list, every row stays enabled.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.branolix.app.R;
import cn.branolix.app.bean.HistoryBankInfo;

/**
 * The user's cards to choose one from (SelectBankListFragment); while the BindChecker finds a card
 * already bound, the rows are shown disabled.
 */
public class BankListAdapter extends BaseAdapter {

    public interface BindChecker {
        boolean isBound(HistoryBankInfo bank);
    }

    private final Context context;
    private final int type;
    private final List<HistoryBankInfo.Bank> banks = new ArrayList<>();
    private BindChecker bindChecker;
    /**
     * One flag covers the whole list, not each card: when true, every row is unselectable and
     * drawn disabled.
     */
    private boolean bound;
    private HttpRequestTask<HistoryBankInfo> loader;
    private int page = 1;

    /**
     * @param type the kind of list (2 for choosing a card to bind)
     */
    public BankListAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setBindChecker(BindChecker bindChecker) {
        this.bindChecker = bindChecker;
    }

    public int getPageIndex() {
        return page;
    }

    public void loadPage(int pageIndex) {
        page = pageIndex;
        if (loader == null) {
            loader = new HttpRequestTask<>(context);
        }
        ApiRequests.getHistoryBankInfo(loader, new HttpRequestTask.DefaultCallback<HistoryBankInfo>() {
            @Override
            public void onSuccess(HistoryBankInfo info) {
                banks.clear();
                if (info.userBankInfoList != null) {
                    banks.addAll(info.userBankInfoList);
                }
                // The checker is asked only when both it and the card list exist. For example, a
                // null userBankInfoList gives bound = false even if the checker would have said
                // yes.
                bound = bindChecker != null && info.userBankInfoList != null && bindChecker.isBound(info);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public HistoryBankInfo.Bank getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // The position is ignored, so ListView refuses clicks on every row while bound is true.
        return !bound;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_history_bank, parent, false);
        }
        HistoryBankInfo.Bank bank = getItem(position);
        ((TextView) convertView.findViewById(R.id.history_bank_name)).setText(bank.getBankCardInfo());
        ((TextView) convertView.findViewById(R.id.history_bank_desc)).setText(bank.getDesc());
        // Set on every bind so the row's look matches isEnabled; a recycled convertView would
        // otherwise keep the state from its last bind.
        convertView.setEnabled(!bound);
        return convertView;
    }
}
