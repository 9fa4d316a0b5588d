/*
 * Supplies a blank fragment: createView returns a bare View built from the container's context,
 * with no layout inflated and nothing bound.
 */
package cn.branolix.app.ui.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.BaseFragment;

public class EmptyFragment extends BaseFragment {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(container.getContext());
    }

}
