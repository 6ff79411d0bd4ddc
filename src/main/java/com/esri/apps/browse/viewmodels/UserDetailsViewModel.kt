/*
 * Exposes a portal user's full name, bio and circular profile picture as bindable properties,
 * starting from empty strings and a default account-circle drawable. The init block then starts
 * two independent loads: account details from the shared AccountDetailsCache and the owner's
 * thumbnail. Each callback overwrites its properties through the bindable delegates keyed by their
 * BR ids, in whichever order the loads finish.
 */
package com.esri.apps.browse.viewmodels

import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable

import androidx.databinding.Bindable

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.authentication.account.AccountDetailsCache
import com.esri.apps.browse.BR
import com.esri.apps.browse.R
import com.esri.apps.legacy.utils.DrawableUtils
import com.esri.apps.legacyconcurrency.addCallback
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.arcgisruntime.portal.PortalUser

class UserDetailsViewModel(val owner:PortalUser,
                           resourceProvider: ResourceProvider) : ViewModel(R.layout.eaf_map_owner_details_view_model) {
    @get:Bindable
    var fullName by bindable(BR.fullName, "")
    @get:Bindable
    var bio by bindable(BR.bio, "")

    /**
     * Nullable, and it holds the default drawable until a thumbnail arrives.
     */
    @get:Bindable
    var profileImage: Drawable? by bindable(BR.profileImage, resourceProvider.getDrawable(R.drawable.eaf_account_circle_black))

    init {
        val detailsCache = AccountDetailsCache.getInstance()
        detailsCache.get(owner.username, object:AccountDetailsCache.LoadAccountDetailsListener {
            override fun onAccountDetailsLoaded(accountDetails: AccountDetailsCache.AccountDetails?) {
                // With null details, fullName and bio keep their empty-string defaults.
                if (accountDetails != null) {
                    fullName = accountDetails.fullName
                    bio = accountDetails.description
                }
            }
        })

        val thumbFuture = owner.fetchThumbnailAsync()

        // With null bytes or a failed fetch, profileImage keeps the default drawable.
        thumbFuture.addCallback({ bytes ->
            if (bytes != null) {
                // Decodes the whole byte array, from offset 0 to its full length.
                val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                val drw = DrawableUtils.createCircularDrawable(bmp)
                profileImage = drw
            }
        }, { error ->

        })
    }
}
