/*
 * Turns a portal user's privileges and group memberships into checkable sharing choices, then
 * reads the user's picks back out as a ShareSettings through buildSettings. The constructor does
 * all setup once: it builds the toolbar, creates the organization and public options only when the
 * user may use them, and wraps each eligible group in a SharedGroupViewModel. When both options
 * exist, callbacks keep them consistent so that public sharing is never left checked while
 * organization sharing is unchecked.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;

import com.esri.appframework.R;
import com.esri.apps.commonruntime.portal.PortalUserExtensionsKt;
import com.esri.apps.legacy.EsriAppContextProvider;
import com.esri.apps.legacy.utils.ObjectUtils;
import com.esri.apps.mvvm.ViewModel;
import com.esri.apps.mvvmcomponents.CheckableViewModel;
import com.esri.apps.mvvmcomponents.ToolbarViewModel;
import com.esri.arcgisruntime.portal.PortalGroup;
import com.esri.arcgisruntime.portal.PortalPrivilege;
import com.esri.arcgisruntime.portal.PortalUser;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;

import java.util.ArrayList;
import java.util.List;

public class PortalItemSharingViewModel extends ViewModel {

    private static final String TAG = "qf";

    private ToolbarViewModel mToolbar;
    private String mName;
    /**
     * Null when the user lacks the matching privilege; the organization option is also null when
     * no organization name is known. buildSettings and hasShareOptions treat null as not offered.
     */
    private CheckableViewModel mShareOrg;
    private CheckableViewModel mSharePublic;
    private List<SharedGroupViewModel> mGroups;

    /**
     * The name argument only titles the toolbar; mName stays null until setName is called.
     */
    public PortalItemSharingViewModel(String name, final PortalUser user) {
        super(R.layout.eaf_portal_item_sharing_view_model);
        mToolbar = new ToolbarViewModel(name);
        mToolbar.setNavigationIconId(R.drawable.eaf_close_white_24dp);
        initShareOptions(user);
    }

    @Bindable
    public ToolbarViewModel getToolbar() {
        return mToolbar;
    }

    @Bindable
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        String oldName = mName;
        mName = name;
        notifyPropertyChanged(oldName, name, BR.name);
    }

    @Bindable
    public CheckableViewModel getShareOrg() {
        return mShareOrg;
    }

    @Bindable
    public CheckableViewModel getSharePublic() {
        return mSharePublic;
    }

    @Bindable
    public List<SharedGroupViewModel> getGroups() {
        return mGroups;
    }

    public boolean hasShareOptions() {
        return mShareOrg != null || mSharePublic != null;
    }

    /**
     * mGroups is assigned in the constructor and never reset, so it is never null here. This
     * returns false when no group passed the filter.
     */
    public boolean hasGroups() {
        return !mGroups.isEmpty();
    }

    /**
     * Reads the current state into a new ShareSettings. The name is trimmed, but a null name stays
     * null; a missing option counts as unchecked; and groups keep their order from mGroups, with
     * unchecked ones dropped. For example, groups A, B and C with only A and C checked give
     * sharedGroups [A, C].
     */
    @NonNull
    public ShareSettings buildSettings() {
        ShareSettings settings = new ShareSettings();
        settings.name = mName != null ? mName.trim() : mName;
        settings.shareOrganization = mShareOrg != null && mShareOrg.isChecked();
        settings.sharePublic = mSharePublic != null && mSharePublic.isChecked();
        settings.sharedGroups = new ArrayList<>();
        for (SharedGroupViewModel group : mGroups) {
            if (group.isChecked()) {
                settings.sharedGroups.add(group.getGroup());
            }
        }
        return settings;
    }

    private void initShareOptions(final PortalUser user) {
        final Context context = EsriAppContextProvider.getContext();
        boolean shareOrg = false;
        boolean sharePublic = false;
        // Only the two share privilege types matter and any other privilege is ignored, so a user
        // with neither gets no share options.
        for (PortalPrivilege privilege : user.getPrivileges()) {
            if (privilege.getType() == PortalPrivilege.Type.SHARE_TO_PUBLIC) {
                sharePublic = true;
            } else if (privilege.getType() == PortalPrivilege.Type.SHARE_TO_ORG) {
                shareOrg = true;
            }
        }

        // Organization sharing needs both the privilege and a non-null organization name, and that
        // name also serves as the option's label.
        final boolean hasOrg = shareOrg && PortalUserExtensionsKt.getOrganizationName(user) != null;
        if (hasOrg) {
            mShareOrg = new CheckableViewModel(PortalUserExtensionsKt.getOrganizationName(user));
        }
        if (sharePublic) {
            mSharePublic = new CheckableViewModel(context.getString(R.string.eaf_markup_share_public_title));
        }

        // Groups the user can share to: not view-only, or owned by the user
        mGroups = FluentIterable.from(user.getGroups())
                .filter(new Predicate<PortalGroup>() {
                    @Override
                    public boolean apply(PortalGroup group) {
                        return !group.isViewOnly() || ObjectUtils.equals(group.getOwner(), user.getUsername());
                    }
                }).transform(new Function<PortalGroup, SharedGroupViewModel>() {
                    // Guava's toList copies the results into an immutable list, so the set of
                    // groups is fixed at construction and only each entry's checked state changes.
                    @Override
                    public SharedGroupViewModel apply(PortalGroup group) {
                        return new SharedGroupViewModel(group);
                    }
                }).toList();

        // Unchecking organization clears public, and checking public checks organization. Neither
        // write sets off a further change, because each callback acts only in the one direction it
        // guards, so the two listeners do not bounce back and forth.
        if (mShareOrg != null && mSharePublic != null) {
            mShareOrg.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    if (propertyId == BR.checked) {
                        if (!mShareOrg.isChecked()) {
                            mSharePublic.setChecked(false);
                        }
                    }
                }
            });
            mSharePublic.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    if (propertyId == BR.checked) {
                        if (mSharePublic.isChecked()) {
                            mShareOrg.setChecked(true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Plain holder filled by buildSettings; as a non-static inner class, each instance keeps a
     * reference to the view model that created it.
     */
    public class ShareSettings {
        public String name;
        public boolean shareOrganization;
        public boolean sharePublic;
        public List<PortalGroup> sharedGroups;
    }

    /**
     * Shows the group's title as its label and keeps the group itself, so buildSettings can return
     * checked groups without a lookup.
     */
    public class SharedGroupViewModel extends CheckableViewModel {
        private PortalGroup mGroup;

        public SharedGroupViewModel(@NonNull PortalGroup group) {
            super(group.getTitle());
            mGroup = group;
        }

        public PortalGroup getGroup() {
            return mGroup;
        }
    }
}
