package cn.branolix.app.ui.fragment.personal;

import android.widget.BaseAdapter;

import cn.branolix.app.ui.fragment.base.StoneListFragment;

import unnamed.ListPageController;

/**
 * Bank card list page: a list page whose rows come from the adapter class passed under
 * "LIST_ADAPTER", titled by "_TITLE" (PageNavigator.openBankCardList).
 */
public class BankCardDetailFragment<T extends BaseAdapter & ListPageController> extends StoneListFragment<T> {
}
