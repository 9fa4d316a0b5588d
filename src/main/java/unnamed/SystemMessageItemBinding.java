/*
 * Binds a message item layout to one message bean: the status icon, title, time and description
 * are filled from it, and the title's visibility depends on the bean's ispersonMessage flag.
 * setPersonMessage stores the bean and sets bit 0x2, invalidateAll sets 0x4, and executeBindings
 * acts when either is present by testing mask 0x6. The static inflate and bind helpers build an
 * instance from the fragment_system_message_item layout.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.branolix.app.R;
import cn.branolix.app.bean.PersonMessage;
import cn.branolix.app.view.XTextView;

public class SystemMessageItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * With no id map, mapBindings finds all five views by their layout tags; each tag is cleared
     * right after its view is taken.
     */
    private static final SparseIntArray viewIdMap = null;

    private long mDirtyFlags = -1L;
    public final ImageView statusIcon;
    private final LinearLayout rootLayout;
    private final XTextView titleText;
    private final XTextView timeText;
    private final XTextView descText;
    private PersonMessage personMessage;


    public SystemMessageItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: index 0 is the root LinearLayout and 1 to 4 are the bound views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewIdMap);
        this.statusIcon = (ImageView) bindings[1];
        this.statusIcon.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.titleText = (XTextView) bindings[2];
        this.titleText.setTag(null);
        this.timeText = (XTextView) bindings[3];
        this.timeText.setTag(null);
        this.descText = (XTextView) bindings[4];
        this.descText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 falls inside mask 0x6, so a full invalidation refreshes every view just as a new
            // message does.
            mDirtyFlags = 0x4L;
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
        // 17 is the id setPersonMessage reports through notifyPropertyChanged; unknown ids return
        // false.
        if (17 == variableId) {
            setPersonMessage((PersonMessage) variable);
        }
        else if (22 == variableId) {
            // accepted, but this layout binds nothing to it
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // the listener is not used by this layout
    public void setClickListener(View.OnClickListener clickListener) {
    }
    /**
     * Always returns null, whatever was passed to setClickListener.
     */
    public View.OnClickListener getClickListener() {
        return null;
    }
    public void setPersonMessage(PersonMessage PersonMessage) {
        this.personMessage = PersonMessage;
        synchronized(this) {
            // Set under the lock that executeBindings takes, so a message set during a bind marks
            // work for the next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public PersonMessage getPersonMessage() {
        return personMessage;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags together; the bits added below live only in this local
            // copy.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String personMessageTitle = null;
        String personMessageFormatTime = null;
        int personMessageStatusRes = 0;
        String personMessageDescDisplay = null;
        int titleTextVisibility = 0;
        PersonMessage personMessage = this.personMessage;
        boolean personMessageNull = false;

        if ((dirtyFlags & 0x6L) != 0) {

                // A null message leaves the texts null and the status resource 0, which clears the
                // three texts when they are set below.
                if (personMessage != null) {
                    personMessageTitle = personMessage.title;
                    // formatTime, statusRes and descDisplay are called once per refresh, so the
                    // views show the bean's state at bind time.
                    personMessageFormatTime = personMessage.formatTime();
                    personMessageStatusRes = personMessage.statusRes();
                    personMessageDescDisplay = personMessage.descDisplay();
                }

                personMessageNull = (personMessage) == (null);
            if((dirtyFlags & 0x6L) != 0) {
                if(personMessageNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        // 0x8 is added only for a non-null message, so ispersonMessage is read from a real bean
        // here; for example, true hides the title and false shows it.
        if ((dirtyFlags & 0x8L) != 0) {
                boolean ispersonMessage = false;
                if (personMessage != null) {
                    ispersonMessage = personMessage.ispersonMessage;
                }

            if((dirtyFlags & 0x8L) != 0) {
                if(ispersonMessage) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                titleTextVisibility = ((ispersonMessage) ? (View.GONE) : (View.VISIBLE));
        }
        // a missing message always hides the title
        if ((dirtyFlags & 0x6L) != 0) {
                if (personMessageNull) {
                    titleTextVisibility = View.GONE;
                }
        }
        else {
                titleTextVisibility = 0;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The status resource id is boxed here for BindingAdapters.setImageUrl; its treatment
            // of 0 is decided there.
            BindingAdapters.setImageUrl(this.statusIcon, Integer.valueOf(personMessageStatusRes));
            // All four views refresh together, so a new message replaces icon, title, time and
            // description in one pass.
            TextViewBindingAdapter.setText(this.titleText, personMessageTitle);
            this.titleText.setVisibility(titleTextVisibility);
            TextViewBindingAdapter.setText(this.timeText, personMessageFormatTime);
            TextViewBindingAdapter.setText(this.descText, personMessageDescDisplay);
        }
    }
    public static SystemMessageItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SystemMessageItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<SystemMessageItemBinding>inflate(inflater, R.layout.fragment_system_message_item, root, attachToRoot, bindingComponent);
    }
    public static SystemMessageItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static SystemMessageItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and does not attach, then checks the root's tag in bind.
        return bind(inflater.inflate(R.layout.fragment_system_message_item, null, false), bindingComponent);
    }
    public static SystemMessageItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SystemMessageItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view whose tag names this layout is accepted; anything else throws a
        // RuntimeException showing the tag found.
        if (!"layout/fragment_system_message_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SystemMessageItemBinding(bindingComponent, view);
    }
}
