/*
 * Fragment whose whole view is the comment adapter's fixed footer; the fragment's arguments are
 * forwarded to the adapter.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.BaseFragment;
import cn.branolix.app.adapter.CommentAdapter;

public class CommentBottomFragment extends BaseFragment {

    private CommentAdapter adapter = new CommentAdapter();

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // The adapter gets the same bundle, so the footer it builds in createView can use the
        // fragment's arguments.
        adapter.setArguments(args);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Takes the first element of the footer list and casts it to View; the list must be
        // non-empty.
        return (View) adapter.getFixedFooter(container).get(0);
    }
}
