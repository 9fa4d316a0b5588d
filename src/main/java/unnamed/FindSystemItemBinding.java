/*
 * Shows a MessageResultBean as a list row. The icon comes from statusRes, the status text from
 * descDisplay, and the title and time come from the first entry of the bean's pmList. The
 * factories check the root tag and build the binding, and the constructor maps six slots and
 * forces a full first pass. setMessage sets dirty bit 0x1. executeBindings reads the flags under
 * the lock, walks message, then pmList, then element 0 with a null check at each step, and finally
 * hands the results to the image adapter and three text views.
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
import cn.branolix.app.bean.MessageResultBean;
import cn.branolix.app.view.XTextView;

public class FindSystemItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // The divider is the only view found by id and takes slot 5. The icon and the three text
        // views are found by layout tags in slots 1 to 4.
        viewIds.put(R.id.divider, 5);
    }

    // views
    public final View divider;
    public final ImageView iconImage;
    private final LinearLayout rootLayout;
    public final XTextView titleText;
    public final XTextView statusText;
    public final XTextView timeText;
    // variables
    private MessageResultBean mMessage;
    private long mDirtyFlags = -1L;

    public FindSystemItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewIds);
        this.divider = (View) bindings[5];
        this.iconImage = (ImageView) bindings[1];
        this.iconImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.titleText = (XTextView) bindings[2];
        // The title's tag is set to a fixed string, while the other bound views have their tags
        // cleared.
        this.titleText.setTag("lth");
        this.statusText = (XTextView) bindings[4];
        this.statusText.setTag(null);
        this.timeText = (XTextView) bindings[3];
        this.timeText.setTag(null);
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
            // Only id 14 is accepted. Other ids return false, and a value of another type throws
            // ClassCastException.
            case 14:
                setMessage((MessageResultBean) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setMessage(MessageResultBean message) {
        this.mMessage = message;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    public MessageResultBean getMessage() {
        return mMessage;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String messageDescDisplay = null;
        // 0 is what the image adapter receives whenever the message is null.
        int messageStatusRes = 0;
        cn.branolix.app.bean.MessageResultBean message = mMessage;
        java.util.List<cn.branolix.app.bean.MessageResultBean.MessageBean> messagePmList = null;
        java.lang.String messagePmListFromListMessageFormatTime = null;
        java.lang.String messagePmListFromListMessageTitle = null;
        cn.branolix.app.bean.MessageResultBean.MessageBean messagePmListFromList = null;

        if ((dirtyFlags & 0x3L) != 0) {

            if (message != null) {
                // read message.pmList
                messagePmList = message.pmList;
                // read message.descDisplay()
                messageDescDisplay = message.descDisplay();
                // read message.statusRes()
                messageStatusRes = message.statusRes();
            }


            // getFromList returns null for a null list or an index outside the list. For example,
            // an empty pmList yields null here, and the title and time stay null.
            if (messagePmList != null) {
                // read messagePmList.get(0)
                messagePmListFromList = getFromList(messagePmList, 0);
            }

            // With no first entry, only the title and time are left null. The icon and status text
            // still come from the message itself.
            if (messagePmListFromList != null) {
                // read message.pmList.get(0).formatTime()
                messagePmListFromListMessageFormatTime = messagePmListFromList.formatTime();
                // read message.pmList.get(0).title
                messagePmListFromListMessageTitle = messagePmListFromList.title;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The int from statusRes is passed to the app's image adapter. When no message is set,
            // it passes 0.
            BindingAdapters.setImageUrl(this.iconImage, messageStatusRes);
            TextViewBindingAdapter.setText(this.titleText, messagePmListFromListMessageTitle);
            TextViewBindingAdapter.setText(this.statusText, messageDescDisplay);
            TextViewBindingAdapter.setText(this.timeText, messagePmListFromListMessageFormatTime);
        }
    }

    @NonNull
    public static FindSystemItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FindSystemItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FindSystemItemBinding) DataBindingUtil.<FindSystemItemBinding>inflate(inflater, R.layout.fragment_find_system_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FindSystemItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FindSystemItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_find_system_item, null, false), bindingComponent);
    }

    @NonNull
    public static FindSystemItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public static FindSystemItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose root tag names another layout throws a RuntimeException that includes the
        // tag it found.
        if (!"layout/fragment_find_system_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FindSystemItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): message
        flag 1 (0x2L): null
    flag mapping end*/
}
