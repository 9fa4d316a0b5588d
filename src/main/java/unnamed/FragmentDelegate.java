/*
 * Base class for objects that carry a fragment's screen logic on behalf of a BaseFragment. Every
 * lifecycle, menu and state hook is an empty overridable method except onCreateView, which each
 * subclass must supply; onBackPressed and onOptionsItemSelected return false, reporting the event
 * as not handled. Helpers resolve views and resource ids through the held fragment and its
 * activity.
 */
package unnamed;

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

public abstract class FragmentDelegate {

    /**
     * Package-private so classes in this package can reach the fragment directly; assigned only in
     * the constructor.
     */
    BaseFragment fragment;

    public FragmentDelegate(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The view type is inferred from the assignment target, so a wrong type fails with
     * ClassCastException at the call site.
     */
    public <T extends View> T findView(int resId) {
        return fragment.findView(resId);
    }

    /**
     * Looks the resource up by name through the fragment's activity, so the fragment must be
     * attached when this is called.
     */
    public int getResId(String resName, WidgetUtils.ResType resType) {
        return WidgetUtils.getRes(fragment.getActivity(), resName, resType);
    }


    public int getId(String idName) {
        return WidgetUtils.getRes(fragment.getActivity(), idName, WidgetUtils.ResType.ID);
    }

    public int getLayoutId(String layoutName) {
        return WidgetUtils.getRes(fragment.getActivity(), layoutName, WidgetUtils.ResType.LAYOUT);
    }


    public void onCreate(Bundle savedInstanceState) {

    }

    public void onStart() {

    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void onViewCreated(View view) {

    }

    /**
     * The fragment's data is to be loaded: after onViewCreated, and again on each reload.
     */
    public void onDataReady() {

    }

    /**
     * The fragment came back in front of the fragments it had opened.
     */
    public void onFragmentShown() {

    }

    public void onActivityResult(int requestCode, int resultCode, Bundle data) {

    }

    /**
     * @param hidden True if the fragment is now hidden, false if it is not
     * visible.
     */
    public void onHiddenChanged(boolean hidden) {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    /**
     * Return true to consume the back press; the default false leaves it unhandled here.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    public void onDestroyView() {

    }

    public void onAttach(Activity activity) {

    }

    public void onDetach() {

    }

    public void onLowMemory() {

    }

    public void onCreateDialog() {

    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    public void onPrepareOptionsMenu() {

    }

    /**
     * Return true when the item was handled here.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onPrepareOptionsMenu(Menu menu) {

    }

    public void onDestroyOptionsMenu() {

    }

    public void onOptionsMenuClosed(Menu menu) {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Fallback delegate that shows nothing: its view is a bare View made from the container's
     * context, so container must not be null.
     */
    public static final class DefaultFragmentDelegate extends FragmentDelegate {
        public DefaultFragmentDelegate(BaseFragment fragment) {
            super(fragment);
        }

        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(container.getContext());
        }
    }
}
