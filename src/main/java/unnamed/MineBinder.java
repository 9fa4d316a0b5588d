/*
 * Binds a config bean and a click listener to the views of the fragment_mine layout, and records
 * pending changes as bits in mDirtyFlags. Setters store a value, set its dirty bit and request a
 * rebind. executeBindings later takes and clears the bits under the instance lock and updates only
 * the views whose inputs changed. The static inflate and bind methods build the binder from the
 * layout or from an already inflated view, and the nested wrapper forwards clicks to the current
 * listener. Login state comes from UserSession.isLoggedIn only on a full refresh, which the
 * constructor triggers once.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.branolix.app.R;
import cn.branolix.app.bean.AppConfigBean;
import cn.branolix.app.view.XImageView;
import cn.branolix.app.view.XTextView;

public class MineBinder extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Maps view ids that carry no binding tag to slots in the bindings array; id slots come after
     * the tagged slots.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // The image title is found by id, so it lands in slot 5 after the tagged slots 0 to 4 and
        // its tag is never cleared.
        VIEW_IDS.put(R.id.iv_image_title, 5);
    }

    // views
    public final XImageView imageTitle;

    private final FrameLayout rootFrame;
    private final RelativeLayout infoLayout;
    private final XTextView bankingText;
    public final XTextView investText;
    public final XTextView registerText;
    // variables
    private View.OnClickListener clickListener;
    /**
     * A null config makes both texts fall back to string resources in executeBindings.
     */
    private AppConfigBean config;
    // listeners
    private OnClickListenerWrapper listenerWrapper;
    // dirty flags of pending rebinds
    private long mDirtyFlags = -1L;

    public MineBinder(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree once and fills six slots: 0 to 4 from binding tags and 5 from
        // VIEW_IDS. The size must exceed the largest slot used.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, INCLUDES, VIEW_IDS);

        this.imageTitle = (XImageView) bindings[5];

        this.rootFrame = (FrameLayout) bindings[0];
        infoLayout = (RelativeLayout) bindings[1];
        // The layout's binding tag is cleared after mapping, so the view's tag no longer holds
        // that marker.
        infoLayout.setTag(null);
        bankingText = (XTextView) bindings[2];
        bankingText.setTag(null);
        investText = (XTextView) bindings[3];
        investText.setTag(null);
        registerText = (XTextView) bindings[4];
        registerText.setTag(null);

        // Stores this binder on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Marks everything dirty so the first pass sets the listeners and texts and reads the
        // login-dependent visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 means full refresh. Every check below masks with 0x4 included, so this bit
            // alone reaches every group that the listener bit 0x1 or the config bit 0x2 would.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while a setter or an invalidation has left a bit that executeBindings has not yet
        // consumed.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 22 sets the click listener and id 2 sets the config. Any other id returns false, so a
        // caller can tell that this layout does not use that variable.
        boolean variableSet = true;
        switch (variableId) {
            case 22:
                setClickListener((View.OnClickListener) variable);
                break;
            case 2:
                setConfig((AppConfigBean) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        // The field is written before the locked flag update, so a rebind that sees bit 0x1 under
        // the same lock also sees the new listener.
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property callbacks first. The views themselves change only later, in
        // executeBindings.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setConfig(AppConfigBean config) {
        this.config = config;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public AppConfigBean getConfig() {
        return config;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the constructor passes 0 to super), so there is
        // never a field change to handle; changes inside an existing config appear only after
        // setConfig or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the pending bits under the lock. A setter that runs while the views
            // update sets fresh bits and requests another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        String bankingTextConfigAccountMonitor = null;
        cn.branolix.app.bean.AppConfigBean config = this.config;
        java.lang.String investTextConfigInvestButtonText = null;
        boolean configInvestButtonTextIsNull = false;
        boolean configIsNull = false;
        OnClickListenerWrapper clickListenerOnClick = null;

        // Login state is read only when the full-refresh bit is set, so a later change in login
        // state appears only after invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {
            if (UserSession.isLoggedIn()) {
                dirtyFlags |= 0x100L;
            } else {
                dirtyFlags |= 0x80L;
            }
        }
        // Mask 0x5 means the listener changed or a full refresh is pending.
        if ((dirtyFlags & 0x5L) != 0) {

            // With a null listener, clickListenerOnClick stays null and the three views lose their
            // listener further down.
            if (clickListener != null) {
                // read clickListener::onClick
                if (listenerWrapper == null) {
                    // The wrapper is created once and reused; later rebinds only swap its
                    // delegate.
                    listenerWrapper = new OnClickListenerWrapper();
                    clickListenerOnClick = listenerWrapper.setOnClickListener(clickListener);
                } else {
                    clickListenerOnClick = listenerWrapper.setOnClickListener(clickListener);
                }
            }
        }
        // Mask 0x6 means the config changed or a full refresh is pending. Example: after setConfig
        // alone the bits are 0x2, so both texts are rebuilt while the listeners and the visibility
        // stay as they are.
        if ((dirtyFlags & 0x6L) != 0) {
            if (config != null) {
                // read config.investButtonText
                investTextConfigInvestButtonText = config.getInvestButtonText();
            }

            // read config == null
            configIsNull = config == null;
            if ((dirtyFlags & 0x6L) != 0) {
                if (configIsNull) {
                    // Bits above 0x4 exist only in this local copy and never reach mDirtyFlags;
                    // 0x8, meaning a config is present, gates the accountMonitor read below.
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            // read config.investButtonText == null
            configInvestButtonTextIsNull = investTextConfigInvestButtonText == null;
            if ((dirtyFlags & 0x6L) != 0) {
                if (configInvestButtonTextIsNull) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // read (config.investButtonText == null) ? (@string/register) : (config.investButtonText)
            investTextConfigInvestButtonText = (configInvestButtonTextIsNull) ? (registerText.getResources().getString(R.string.register)) : (investTextConfigInvestButtonText);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            if (config != null) {
                // read config.accountMonitor
                bankingTextConfigAccountMonitor = config.accountMonitor;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // read (config == null) ? (@string/banking_supervision) : (config.accountMonitor)
            bankingTextConfigAccountMonitor = (configIsNull) ? (bankingText.getResources().getString(R.string.banking_supervision)) : (bankingTextConfigAccountMonitor);
        }

        if ((dirtyFlags & 0x5L) != 0) {
            // One wrapper serves all three views, so a single listener receives their clicks and
            // gets the clicked view as the onClick argument.
            this.infoLayout.setOnClickListener(clickListenerOnClick);
            this.investText.setOnClickListener(clickListenerOnClick);
            this.registerText.setOnClickListener(clickListenerOnClick);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.infoLayout.setVisibility(UserSession.isLoggedIn() ? android.view.View.GONE : android.view.View.VISIBLE);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The text adapter skips the update when the new text equals the current one.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.bankingText, bankingTextConfigAccountMonitor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.registerText, investTextConfigInvestButtonText);
        }
    }

    public static MineBinder inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component set for the app.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MineBinder inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates its binder; the cast matches because the
        // layout is fragment_mine.
        return ((MineBinder) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_mine, root, attachToRoot, bindingComponent));
    }

    public static MineBinder inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MineBinder inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind for the tag check.
        return bind(inflater.inflate(R.layout.fragment_mine, null, false), bindingComponent);
    }

    public static MineBinder bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MineBinder bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view of this layout carries this exact tag. Any other view, such as one
        // inflated from a different layout, raises a RuntimeException that names the tag found.
        if (!"layout/fragment_mine_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MineBinder(bindingComponent, view);
    }

    // Forwards clicks to the bound listener; yields null when no listener is bound
    public static class OnClickListenerWrapper implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener value;

        public OnClickListenerWrapper setOnClickListener(android.view.View.OnClickListener value) {
            // Returning null for a null delegate makes the caller clear the views' listener rather
            // than install a wrapper with nothing to forward to.
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Calls the delegate stored by the most recent rebind.
            this.value.onClick(arg0);
        }
    }
}
