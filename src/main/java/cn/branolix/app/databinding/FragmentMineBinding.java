/*
 * Binds the layout fragment_mine to two variables: an AppConfigBean that supplies two texts and a
 * panel's visibility, and a click listener that is shared by three views. Each setter stores its
 * value, sets a bit in mDirtyFlags and asks for a rebind. executeBindings later takes and clears
 * those bits under the object lock and updates only the views that depend on the changed
 * variables. The static inflate and bind methods build an instance from the layout, and bind first
 * checks the root tag.
 */
package cn.branolix.app.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import cn.branolix.app.R;

public class FragmentMineBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // iv_image_title has no binding tag in the layout, so this entry tells mapBindings to put
        // it in slot 5 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_image_title, 5);
    }
    public final cn.branolix.app.view.XImageView ivImageTitle;
    // views
    private final android.widget.FrameLayout mboundView0;
    private final android.widget.RelativeLayout mboundView1;
    private final cn.branolix.app.view.XTextView mboundView2;
    public final cn.branolix.app.view.XTextView mineLogin;
    public final cn.branolix.app.view.XTextView tvRegist;
    // variables
    private cn.branolix.app.bean.AppConfigBean mAppBean;
    /**
     * Holds the click listener variable, not a view; despite the name it is only passed on to
     * click handlers.
     */
    private android.view.View.OnClickListener mView;
    // listeners
    private OnClickListenerImpl mOnClickListener;

    /**
     * Bits: 0x1 means the listener changed, 0x2 means the bean changed, 0x4 means rebind
     * everything. The starting value -1 is replaced by invalidateAll at the end of the
     * constructor.
     */
    private long mDirtyFlags = -1L;

    public FragmentMineBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree from root and fills six slots: indices 0 to 4 come from the layout's
        // binding tags and index 5 comes from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivImageTitle = (cn.branolix.app.view.XImageView) bindings[5];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        // The binding tags were only needed for mapBindings, so they are cleared and no longer
        // occupy these views' tags.
        this.mboundView1.setTag(null);
        this.mboundView2 = (cn.branolix.app.view.XTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mineLogin = (cn.branolix.app.view.XTextView) bindings[3];
        this.mineLogin.setTag(null);
        this.tvRegist = (cn.branolix.app.view.XTextView) bindings[4];
        this.tvRegist.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings so the views start out in step with the variables,
        // which are both null at this point.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 replaces any other bits, because 0x4 alone satisfies both the 0x5
                // and the 0x6 masks in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a setter or invalidateAll ran after the last
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 5 routes to setView and id 1 routes to setAppBean, matching the ids passed to
     * notifyPropertyChanged. Any other id returns false and changes nothing. A variable of the
     * wrong type throws ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 5 :
                setView((android.view.View.OnClickListener) variable);
                break;
            case 1 :
                setAppBean((cn.branolix.app.bean.AppConfigBean) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setView(android.view.View.OnClickListener View) {
        this.mView = View;
        synchronized(this) {
            // Only the listener bit is set, so the next bind reapplies the click listeners and
            // leaves the bean-driven views alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public android.view.View.OnClickListener getView() {
        return mView;
    }
    public void setAppBean(cn.branolix.app.bean.AppConfigBean AppBean) {
        this.mAppBean = AppBean;
        synchronized(this) {
            // Bit 0x2 makes the next bind reread the bean's texts and status and recompute the
            // panel visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public cn.branolix.app.bean.AppConfigBean getAppBean() {
        return mAppBean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared together under the lock. A setter that runs during
            // this bind therefore sets fresh bits and triggers a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String appBeanAccountMonitor = null;
        java.lang.String appBeanInvestButtonText = null;
        int appBeanAppStatusViewGONEViewVISIBLE = 0;
        boolean appBeanAppStatus = false;
        android.view.View.OnClickListener View = mView;
        int appBeanNullViewGONEAppBeanAppStatusViewGONEViewVISIBLE = 0;
        cn.branolix.app.bean.AppConfigBean appBean = mAppBean;
        boolean appBeanNull = false;

        android.view.View.OnClickListener viewOnClickListener = null;

        if ((dirtyFlags & 0x5L) != 0) {
                // A null listener leaves viewOnClickListener null, so the three views get their
                // click listeners removed.
                if (View != null) {
                    // read View::onClick
                    viewOnClickListener = (((mOnClickListener == null) ? (mOnClickListener = new OnClickListenerImpl()) : mOnClickListener).setValue(View));
                }
        }
        // Both texts stay null when the bean is null.
        if ((dirtyFlags & 0x6L) != 0) {
                if (appBean != null) {
                    // read appBean.accountMonitor
                    appBeanAccountMonitor = appBean.accountMonitor;
                    // read appBean.getInvestButtonText()
                    appBeanInvestButtonText = appBean.getInvestButtonText();
                }


                // read appBean == null
                appBeanNull = (appBean) == (null);
            // The local bits 0x10 (bean is null) and 0x8 (bean is present) pick a branch for the
            // ternary below.
            if((dirtyFlags & 0x6L) != 0) {
                if(appBeanNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        // the app status is only read when appBean is not null
        if ((dirtyFlags & 0x8L) != 0) {
                // The status is read only under 0x8. With a null bean appBeanAppStatus stays
                // false, but the null branch below never uses it.
                if (appBean != null) {
                    // read appBean.getAppStatus()
                    appBeanAppStatus = appBean.getAppStatus();
                }
            // Bits 0x40 and 0x20 only record which way the status went. Status true yields 8
            // (GONE) and false yields 0 (VISIBLE).
            if((dirtyFlags & 0x8L) != 0) {
                if(appBeanAppStatus) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read appBean.getAppStatus() ? View.GONE : View.VISIBLE
                appBeanAppStatusViewGONEViewVISIBLE = ((appBeanAppStatus) ? (8) : (0));
        }

        // Example: with a null bean the result is 8, so the panel is hidden. With a bean whose
        // getAppStatus() is false, 0x8 was set and the result is 0, so the panel is visible.
        if ((dirtyFlags & 0x6L) != 0) {

                // read appBean == null ? View.GONE : appBean.getAppStatus() ? View.GONE : View.VISIBLE
                appBeanNullViewGONEAppBeanAppStatusViewGONEViewVISIBLE = ((appBeanNull) ? (8) : (appBeanAppStatusViewGONEViewVISIBLE));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // A bean change or a full invalidate updates the panel visibility, the account text in
            // mboundView2 and the button text in tvRegist together.
            this.mboundView1.setVisibility(appBeanNullViewGONEAppBeanAppStatusViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, appBeanAccountMonitor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvRegist, appBeanInvestButtonText);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The same wrapper instance, or null, is set on all three views, so every one of them
            // forwards its click to the one listener.
            this.mboundView1.setOnClickListener(viewOnClickListener);
            this.mineLogin.setOnClickListener(viewOnClickListener);
            this.tvRegist.setOnClickListener(viewOnClickListener);
        }
    }


    /**
     * Inflating with a parent goes through DataBindingUtil, which then calls bind on the inflated
     * root.
     */
    public static FragmentMineBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMineBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentMineBinding>inflate(inflater, cn.branolix.app.R.layout.fragment_mine, root, attachToRoot, bindingComponent);
    }
    public static FragmentMineBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMineBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the detached root directly.
        return bind(inflater.inflate(cn.branolix.app.R.layout.fragment_mine, null, false), bindingComponent);
    }
    public static FragmentMineBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMineBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/fragment_mine_0". Any other tag, including null,
        // throws before construction.
        if (!"layout/fragment_mine_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMineBinding(bindingComponent, view);
    }
    /**
     * A single wrapper is reused across binds. Each bind points it at the current listener rather
     * than creating a new object.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            // Returning null when given null lets the caller clear the views' listeners with the
            // same expression.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
}
