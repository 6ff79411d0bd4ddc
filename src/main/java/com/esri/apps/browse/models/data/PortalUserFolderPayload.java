/*
 * Pairs a portal user with one of their portal folders as a browse payload; building it without a
 * folder stands for the user's home folder.
 */
package com.esri.apps.browse.models.data;

import androidx.annotation.NonNull;

import com.esri.arcgisruntime.portal.PortalFolder;
import com.esri.arcgisruntime.portal.PortalUser;

public class PortalUserFolderPayload
{
    private PortalUser   mPortalUser;
    private PortalFolder mPortalFolder;

    public PortalUserFolderPayload(@NonNull PortalUser portalUser, @NonNull PortalFolder portalFolder)
    {
        mPortalUser = portalUser;
        mPortalFolder = portalFolder;
    }

    public PortalUserFolderPayload(@NonNull PortalUser portalUser)
    {
        mPortalUser = portalUser;
    }

    public boolean isHomeFolder()
    {
        // The one-argument constructor leaves the folder null, which is how a home-folder payload
        // is recognised.
        return mPortalFolder == null;
    }

    public PortalUser getPortalUser()
    {
        return mPortalUser;
    }

    public PortalFolder getPortalFolder()
    {
        return mPortalFolder;
    }
}
