/*
 * Binds the layout fragment_mine_footer to a MineFragment so that taps on phoneImage reach that
 * fragment's onClick. setMineFragement stores the fragment, sets a dirty bit and requests a
 * rebind. executeBindings then takes and clears the bits under the lock and sets or clears the
 * listener on phoneImage. The static inflate and bind methods create an instance only from a view
 * whose tag names this layout.
 */
package cn.branolix.app.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class FragmentMineFooterBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final RelativeLayout llFooter;
    public final ImageView phoneImage;
    // variables
    private cn.branolix.app.ui.fragment.MineFragment mMineFragement;
    // listeners
    private OnClickListenerImpl mOnClickListener;

    /**
     * Bit 0x1 means the fragment changed and 0x2 means rebind everything. The mask 0x3 in
     * executeBindings reacts to either one.
     */
    private long mDirtyFlags = -1L;

    public FragmentMineFooterBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two tagged views fill the slots: the root RelativeLayout at 0 and the image at 1. No
        // extra view ids are needed, so sViewsWithIds is null.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.llFooter = (android.widget.RelativeLayout) bindings[0];
        this.phoneImage = (android.widget.ImageView) bindings[1];
        // Clears the binding tag from the image once it has been mapped. The root's tag is handled
        // by setRootTag below.
        this.phoneImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 discards the 0x1 bit, because 0x2 alone already triggers the full
                // update.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Only id 2 is known. It expects a MineFragment, any other id returns false, and a
            // wrong type throws ClassCastException.
            case 2 :
                setMineFragement((cn.branolix.app.ui.fragment.MineFragment) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setMineFragement(cn.branolix.app.ui.fragment.MineFragment MineFragement) {
        this.mMineFragement = MineFragement;
        synchronized(this) {
            // Setting the bit under the lock keeps it from racing with executeBindings, which
            // reads and clears the bits.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public cn.branolix.app.ui.fragment.MineFragment getMineFragement() {
        return mMineFragement;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the bits together means a change made during this pass schedules
            // another pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.branolix.app.ui.fragment.MineFragment mineFragement = mMineFragement;
        android.view.View.OnClickListener mineFragementOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // When the fragment is null the listener stays null, and phoneImage ends up with
                // no click listener.
                if (mineFragement != null) {
                    // read MineFragement::onClick
                    mineFragementOnClickListener = (((mOnClickListener == null) ? (mOnClickListener = new OnClickListenerImpl()) : mOnClickListener).setValue(mineFragement));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: setMineFragement(f) sets 0x1, so 0x1 & 0x3 is nonzero and phoneImage gets
            // the wrapper, which calls f.onClick.
            this.phoneImage.setOnClickListener(mineFragementOnClickListener);
        }
    }


    public static FragmentMineFooterBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMineFooterBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflating with a parent goes through DataBindingUtil, which then calls bind on the
        // inflated root.
        return android.databinding.DataBindingUtil.<FragmentMineFooterBinding>inflate(inflater, cn.branolix.app.R.layout.fragment_mine_footer, root, attachToRoot, bindingComponent);
    }
    public static FragmentMineFooterBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMineFooterBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the root directly.
        return bind(inflater.inflate(cn.branolix.app.R.layout.fragment_mine_footer, null, false), bindingComponent);
    }
    public static FragmentMineFooterBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMineFooterBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must be tagged "layout/fragment_mine_footer_0". A missing or different tag
        // throws a RuntimeException that names the tag it found.
        if (!"layout/fragment_mine_footer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMineFooterBinding(bindingComponent, view);
    }
    /**
     * Wraps the fragment so that one instance per binding can act as the listener and be repointed
     * on each bind.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private cn.branolix.app.ui.fragment.MineFragment value;
        public OnClickListenerImpl setValue(cn.branolix.app.ui.fragment.MineFragment value) {
            this.value = value;
            // A null fragment yields a null listener, which executeBindings passes on to clear the
            // image's click handling.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
}
