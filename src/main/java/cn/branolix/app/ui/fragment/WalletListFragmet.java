/*
 * Shows a page titled 收支明细 whose view is only the inflated list layout; no data is loaded or bound
 * in this class.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;

// 收支明细
public class WalletListFragmet extends BaseActionbarFragment {

	@Override
	protected String getTitle() {
		return "收支明细";
	}

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

}
