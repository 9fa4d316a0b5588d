package cn.branolix.app.ui.fragment;

import cn.branolix.app.BaseDelegateFragment;

import unnamed.Delegate;
import unnamed.TestDelegate;

/**
 * The behaviour comes from the delegate named in the annotation; the class body adds nothing.
 */
@Delegate(value = TestDelegate.class)
public class TestFragment extends BaseDelegateFragment {
}
