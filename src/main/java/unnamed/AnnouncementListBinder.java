/*
 * Binds one announcement row, filling a title text and a formatted time text from an
 * AnnouncementBean. setAnnouncement and setVariable record the change in a dirty-flag mask and ask
 * for a rebind. executeBindings later takes and clears that mask under the object's lock, then
 * writes both texts. bind checks the root view's layout tag before it builds the binder.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import cn.branolix.app.R;
import cn.branolix.app.bean.AnnouncementBean;
import cn.branolix.app.view.XTextView;

/**
 * Binds adapter_announcement_list to an AnnouncementBean (variable 1, dirty bit 0x1); bit 0x2
 * means "rebind everything".
 */
public class AnnouncementListBinder extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Only the divider is looked up by id, and index 3 places it after the root and the two
        // texts in the bindings array.
        viewIdMap.put(R.id.divider, 3);
    }

    /**
     * All bits start set, so hasPendingBindings reports true until the constructor's invalidateAll
     * narrows the mask to 0x2.
     */
    private long mDirtyFlags = -1L;
    public final View divider;
    private final LinearLayout rootLayout;
    private final XTextView titleText;
    private final XTextView timeText;
    private AnnouncementBean announcement;

    public AnnouncementListBinder(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The bindings array has four slots: 0 is the root, 1 the title, 2 the time and 3 the
        // divider. The two texts' tags are cleared once they have been mapped.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIdMap);
        this.divider = (View) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.titleText = (XTextView) bindings[1];
        this.titleText.setTag(null);
        this.timeText = (XTextView) bindings[2];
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (1 == variableId) {
            setAnnouncement((AnnouncementBean) variable);
            return true;
        }
        return false;
    }

    public void setAnnouncement(AnnouncementBean announcement) {
        this.announcement = announcement;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String announcementTitle = null;
        String announcementFromatTime = null;
        AnnouncementBean announcement = this.announcement;

        // The mask 0x3 covers both bits, so a new announcement (0x1) or a full invalidate (0x2)
        // rewrites both texts. A null announcement writes null into both.
        if ((dirtyFlags & 0x3L) != 0) {
            if (announcement != null) {
                announcementTitle = announcement.title;
                announcementFromatTime = announcement.getFromatTime();
            }
            TextViewBindingAdapter.setText(this.titleText, announcementTitle);
            TextViewBindingAdapter.setText(this.timeText, announcementFromatTime);
        }
    }

    public static AnnouncementListBinder bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from any other layout carries a different tag and throws here.
        if (!"layout/adapter_announcement_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AnnouncementListBinder(bindingComponent, view);
    }
}
