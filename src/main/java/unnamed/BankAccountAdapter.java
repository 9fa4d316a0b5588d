/*
 * Shows the bank cards loaded by ApiRequests.getHistoryBankInfo as a list, one row per card with
 * its card text and description. loadPage reuses one HttpRequestTask that it makes on the first
 * load. On success the whole card list is replaced, and the custody bank from the same answer goes
 * to the Listener. A listener has to be set before the answer arrives to hear of it; without one
 * the rows still refresh.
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
 * The cards of the user's custody account (BankDepositoryAccountFragment), with the custody bank
 * reported to the screen; a failed load asks the screen to load again (the request's retries).
 */
public class BankAccountAdapter extends BaseAdapter {

    public interface Listener {
        void onRefreshRequested();

        void onCustodyBankLoaded(String custodyBank);
    }

    private final Context context;
    private final List<HistoryBankInfo.Bank> banks = new ArrayList<>();
    private Listener listener;
    private HttpRequestTask<HistoryBankInfo> loader;
    /**
     * Pages start at 1; only loadPage changes it, and getPageIndex reads it.
     */
    private int page = 1;

    public BankAccountAdapter(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public int getPageIndex() {
        return page;
    }

    public void loadPage(int pageIndex) {
        page = pageIndex;
        // The task is made on the first load and kept, so every later load goes through the same
        // HttpRequestTask.
        if (loader == null) {
            loader = new HttpRequestTask<>(context);
        }
        ApiRequests.getHistoryBankInfo(loader, new HttpRequestTask.DefaultCallback<HistoryBankInfo>() {
            @Override
            public void onSuccess(HistoryBankInfo info) {
                // Clearing first makes each load replace the rows instead of adding to them, and a
                // missing card list leaves the adapter empty.
                banks.clear();
                if (info.userBankInfoList != null) {
                    banks.addAll(info.userBankInfoList);
                }
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onCustodyBankLoaded(info.custodyBank);
                }
            }

            @Override
            protected void retry() {
                if (listener != null) {
                    listener.onRefreshRequested();
                }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_history_bank, parent, false);
        }
        HistoryBankInfo.Bank bank = getItem(position);
        ((TextView) convertView.findViewById(R.id.history_bank_name)).setText(bank.getBankCardInfo());
        ((TextView) convertView.findViewById(R.id.history_bank_desc)).setText(bank.getDesc());
        return convertView;
    }
}
