/*
 * Ties a presenter of type P to the view lifecycle of an action-bar fragment. Subclasses build it
 * in createPresenter, which runs after the base onViewCreated. It is reset after the base
 * onDestroyView, then rebuilt for the next view.
 */
package cn.branolix.app.ui.fragment.base;

import android.os.Bundle;
import android.view.View;

import cn.branolix.app.BaseActionbarFragment;

import unnamed.BasePresenter;

public abstract class ActionbarMvpFragment<P extends BasePresenter> extends BaseActionbarFragment {
    public P presenter;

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
