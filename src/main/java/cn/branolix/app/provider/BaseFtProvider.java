/*
 * Base for providers that build a fragment's view and react to its lifecycle, menu, back and
 * result callbacks. The hosting BaseFragment is kept in ft and is used for view lookup and for
 * resolving resources by name. Only onCreateFragmentView must be implemented. Every other callback
 * does nothing by default, and onBackPressed and onOptionsItemSelected return false.
 * DefaultFtProvider is a fallback that supplies an empty view.
 */
package cn.branolix.app.provider;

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

import cn.branolix.app.BaseFragment;

import com.luki.x.util.WidgetUtils;

/**
 * 该接口类似一种扩展插件的机制。
 * 实现该接口{@link BaseFtProvider} 具备fragment的实际功能，通过{@link ProviderTag}中注册映射，就可以通过fragment的一些代码.
 */
public abstract class BaseFtProvider {
    /**
     * Package-private, so subclasses in this package can reach the host fragment directly.
     */
    BaseFragment ft;

    public BaseFtProvider(BaseFragment fragment) {
        this.ft = fragment;
    }

    public abstract View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * The cast is unchecked: asking for the wrong view type fails with ClassCastException where
     * the result is assigned, not here.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) ft.findViewById(id);
    }

    public void onResume() {

    }

    public void onStart() {

    }

    public void onStop() {

    }

    /**
     * Returning false leaves back handling to the fragment; subclasses return true to claim it.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    public void onDestroyView() {

    }

    public void onAttach(Activity activity) {

    }

    public void onFragmentResult(int resultCode, int requestCode, Bundle data) {

    }

    public void onInitData(Bundle savedInstanceState) {

    }

    public void onGetData() {

    }

    public void onInitActionBar() {

    }

    public void onInitView(View rootView) {

    }

    public void onHiddenChanged(boolean hidden) {

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onDetach() {

    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    public void onDestroyOptionsMenu() {

    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

    }

    public void onOptionsMenuClosed(Menu menu) {

    }

    public void onPrepareOptionsMenu(Menu menu) {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * @see WidgetUtils#getRes(Context, String, WidgetUtils.ResType)
     */
    public int rs(String name, WidgetUtils.ResType type) {
        // Resolves a resource id by name through WidgetUtils using the fragment's activity, which
        // Android returns as null when the fragment is not attached.
        return WidgetUtils.getRes(ft.getActivity(), name, type);
    }

    /**
     * @see WidgetUtils#getRes(Context, String, WidgetUtils.ResType)
     */
    public int rsId(String name) {
        return WidgetUtils.getRes(ft.getActivity(), name, WidgetUtils.ResType.ID);
    }

    /**
     * @see WidgetUtils#getRes(Context, String, WidgetUtils.ResType)
     */
    public int rsLayout(String name) {
        return WidgetUtils.getRes(ft.getActivity(), name, WidgetUtils.ResType.LAYOUT);
    }

    /**
     * Fallback provider whose view is a bare View built from the container's context, so it needs
     * a non-null container.
     */
    public static final class DefaultFtProvider extends BaseFtProvider {

        public DefaultFtProvider(BaseFragment fragment) {
            super(fragment);
        }

        @Override
        public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(container.getContext());
        }
    }
}
