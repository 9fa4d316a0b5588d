/*
 * Hands the fragment's lifecycle, menu, result and back-press callbacks to a FragmentDelegate
 * picked by the DelegateBinding annotation on the concrete subclass. The constructor builds that
 * delegate once by reflection, wraps it with ExtraClassLoader.createExtended, and falls back to
 * FragmentDelegate.DefaultFragmentDelegate when an exception occurs. Overrides are final apart
 * from onOptionsItemSelected, and most call super first and then the matching delegate method, so
 * behaviour is customised in the delegate rather than in subclasses. Some callbacks are renamed on
 * the way: parseArguments reaches the delegate's onCreate, onLoad its onDataReady and initView its
 * onViewCreated, while onCreate and onActivityCreated stop at super.
 */
package cn.branolix.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

import unnamed.DelegateBinding;
import unnamed.ExtraClassLoader;
import unnamed.FragmentDelegate;

/**
 * <p>
 * 继承该Fragment可以将Fragment的生命周期等回调托管给代理类({@link FragmentDelegate})来完成;
 * <p>
 * 子类需要通过{@link DelegateBinding}注解指定代理类，该代理类须提供以{@link BaseFragment}为参数的构造方法
 */
public abstract class BaseDelegateFragment extends BaseActionbarFragment {
    /**
     * Never null once the constructor returns: it holds either the proxied provider or a
     * FragmentDelegate.DefaultFragmentDelegate.
     */
    private FragmentDelegate delegate;

    /**
     * Runs while the fragment is being constructed, so the delegate exists before any lifecycle
     * callback can reach it; the delegate's constructor receives this fragment before the subclass
     * constructor body has run.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public BaseDelegateFragment() {
        try {
            // Looked up on the runtime subclass, so the concrete fragment class itself must carry
            // DelegateBinding.
            DelegateBinding annotation = getClass().getAnnotation(DelegateBinding.class);
            if (annotation == null) {//因为是继承它必须要有处理类，否则报异常
                // IllegalAccessError is an Error, not an Exception, so the catch below does not
                // take it and construction of the fragment fails instead of falling back.
                throw new IllegalAccessError(getClass() + " must has a annotation with DelegateBinding.");
            }
            Class provider = annotation.delegateClass();
            // getConstructor matches only a public constructor whose single parameter type is
            // exactly BaseFragment; without one a NoSuchMethodException sends control to the
            // fallback.
            Constructor<?> c = provider.getConstructor(BaseFragment.class);

            //开始构造Provider对象
            FragmentDelegate _source = (FragmentDelegate) c.newInstance(this);
            //构造代理对象
            delegate = ExtraClassLoader.createExtended(StoneApp.getInstance(), _source, new Class[]{BaseFragment.class}, this);
        } catch (Exception e) {
            // Reflective or proxy failures land here, e.g. a missing constructor or one that
            // throws; the trace is printed and the default delegate is used.
            e.printStackTrace();
            //发生了异常直接使用的普通代理来完成
            delegate = new FragmentDelegate.DefaultFragmentDelegate(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        delegate.onStop();
    }

    @Override
    public final boolean handleBackPressed() {
        // Short-circuits: when the delegate returns true, super.handleBackPressed is not called
        // and the press counts as consumed.
        return delegate.onBackPressed() || super.handleBackPressed();
    }

    @Override
    public final void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        delegate.onDestroyView();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        delegate.onAttach(activity);
    }

    /**
     * The delegate receives requestCode before resultCode, the reverse of this method's parameter
     * order.
     */
    @Override
    public final void onFragmentResult(final int resultCode, int requestCode, Bundle data) {
        super.onFragmentResult(resultCode, requestCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * super.createView is not called, so the view is whatever the delegate returns.
     */
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return delegate.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void parseArguments(Bundle savedInstanceState) {
        super.parseArguments(savedInstanceState);
        delegate.onCreate(savedInstanceState);
    }

    @Override
    public final void onLoad() {
        super.onLoad();
        delegate.onDataReady();
    }

    @Override
    public final void onFragmentShown() {
        super.onFragmentShown();
        delegate.onFragmentShown();
    }

    @Override
    public final void initView(View view) {
        super.initView(view);
        delegate.onViewCreated(view);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        delegate.onHiddenChanged(hidden);
    }

    /**
     * Unlike the other overrides this one is not final, so a subclass may override it; the
     * delegate still gets the first chance and a true result skips super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return delegate.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        delegate.onDetach();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        delegate.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        delegate.onDestroyOptionsMenu();
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        delegate.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public final void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
        delegate.onOptionsMenuClosed(menu);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        delegate.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        delegate.onSaveInstanceState(outState);
    }

}
