/*
 * Binds a MessageFindAdapterBean to a title and a formatted time in a list item. It also exposes
 * three image views that are located by id but never written by this class. The factories check
 * the root tag before the constructor maps six view slots and marks the binding dirty. setMessage
 * sets bit 0x1 and requests a rebind. executeBindings takes and clears the flags under the lock,
 * calls formatTime and reads title once per pass, and then writes both text views.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.branolix.app.R;
import cn.branolix.app.bean.MessageFindAdapterBean;
import cn.branolix.app.view.XFailedGoneImageView;
import cn.branolix.app.view.XImageView;
import cn.branolix.app.view.XTextView;

public class FindActivityItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // These three entries fill slots 3 to 5 by id. Slots 1 and 2 are the bound title and time,
        // found through layout tags, and slot 0 is the root.
        viewIds.put(R.id.iconImg, 3);
        viewIds.put(R.id.iv_status, 4);
        viewIds.put(R.id.right_lab_icon, 5);
    }

    // views
    public final XImageView iconImage;
    public final ImageView statusImage;
    public final XFailedGoneImageView rightLabIcon;
    private final LinearLayout rootLayout;
    private final XTextView timeText;
    public final XTextView titleText;
    // variables
    private MessageFindAdapterBean mMessage;
    /**
     * All bits start set, but the constructor's invalidateAll narrows this to 0x2, so the first
     * pass runs even with no message.
     */
    private long mDirtyFlags = -1L;

    public FindActivityItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewIds);
        this.iconImage = (XImageView) bindings[3];
        this.statusImage = (ImageView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.timeText = (XTextView) bindings[2];
        this.timeText.setTag(null);
        this.rightLabIcon = (XFailedGoneImageView) bindings[5];
        this.titleText = (XTextView) bindings[1];
        // Clearing the tags on the two bound views removes the markers that mapBindings used to
        // find them.
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 13 is the only variable id this layout accepts. Other ids return false, and a
            // non-MessageFindAdapterBean value throws ClassCastException.
            case 13:
                setMessage((MessageFindAdapterBean) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setMessage(MessageFindAdapterBean message) {
        this.mMessage = message;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners observing the binding itself. The view update happens separately
        // through requestRebind.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    public MessageFindAdapterBean getMessage() {
        return mMessage;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The message is not observed, so later changes to its title or time need another
        // setMessage call to show up.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String messageTitle = null;
        java.lang.String messageFormatTime = null;
        cn.branolix.app.bean.MessageFindAdapterBean message = mMessage;

        // A null message skips both reads and leaves both strings null. formatTime therefore runs
        // only when a message is present.
        if ((dirtyFlags & 0x3L) != 0) {

            if (message != null) {
                // read message.formatTime()
                messageFormatTime = message.formatTime();
                // read message.title
                messageTitle = message.title;
            }
        }
        // Both views are written on every pass, whichever of the two bits was set.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.timeText, messageFormatTime);
            TextViewBindingAdapter.setText(this.titleText, messageTitle);
        }
    }

    @NonNull
    public static FindActivityItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FindActivityItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FindActivityItemBinding) DataBindingUtil.<FindActivityItemBinding>inflate(inflater, R.layout.fragment_find_activity_item_0, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FindActivityItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FindActivityItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the tag check applies here as
        // well.
        return bind(inflater.inflate(R.layout.fragment_find_activity_item_0, null, false), bindingComponent);
    }

    @NonNull
    public static FindActivityItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public static FindActivityItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The expected tag carries the layout name plus a suffix. A view from a different layout
        // throws a RuntimeException showing its actual tag.
        if (!"layout/fragment_find_activity_item_0_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FindActivityItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): message
        flag 1 (0x2L): null
    flag mapping end*/
}
