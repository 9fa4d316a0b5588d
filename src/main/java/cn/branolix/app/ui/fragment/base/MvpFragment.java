/*
 * Gives plain fragments the same presenter lifecycle: the presenter is built after the base
 * onViewCreated and reset after the base onDestroyView, and stays null until the first view is
 * created.
 */
package cn.branolix.app.ui.fragment.base;

import android.os.Bundle;
import android.view.View;

import cn.branolix.app.BaseFragment;

import unnamed.BasePresenter;

public abstract class MvpFragment<P extends BasePresenter> extends BaseFragment {
    protected P presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = createPresenter();
    }

    protected abstract P createPresenter();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.reset();
        }
    }
}
