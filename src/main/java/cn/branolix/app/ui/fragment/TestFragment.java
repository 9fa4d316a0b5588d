/*
 * Has no code of its own; the annotation names AboutFragmentDelegate as its delegate class.
 */
package cn.branolix.app.ui.fragment;

import cn.branolix.app.BaseDelegateFragment;

import unnamed.AboutFragmentDelegate;
import unnamed.DelegateBinding;

@DelegateBinding(delegateClass = AboutFragmentDelegate.class)
public class TestFragment extends BaseDelegateFragment {
}
