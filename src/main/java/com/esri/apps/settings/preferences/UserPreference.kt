/*
 * A settings preference that shows the active account's name and a round avatar inside its custom
 * content container. On each bind of the preference view, the container is emptied. If an account
 * is active, a new UserPreferenceViewModel is built using the layout id from
 * CustomPreferenceLayoutPropertyExtractor, and DataBindingUtils turns it into a view that is added
 * to the container. The view model uses userImage when it is set; otherwise it asks the account to
 * load a thumbnail asynchronously. Either bitmap becomes a circular drawable that updates the
 * bindable thumbnail and hasThumbnail properties. Every constructor calls init, so the extractor
 * is set before any binding reads it.
 */
package com.esri.apps.settings.preferences

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.databinding.Bindable
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.esri.apps.authentication.account.Account
import com.esri.apps.authentication.account.AccountManager
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.databinding.DataBindingUtils
import com.esri.apps.mvvmcomponents.portal.UserThumbnailViewModel
import com.esri.apps.settings.BR
import com.esri.apps.settings.R
import com.google.common.util.concurrent.FutureCallback

class UserPreference : Preference {

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet)
            : super(context, attrs) {
        init(context, attrs)
    }

    /**
     * This is looked up on every bind, so a change of active account shows up the next time the
     * view is bound.
     */
    private fun getAccount(): Account? = AccountManager.getInstance().activeAccount

    /**
     * When non-null, this is used in place of loading the account's thumbnail. It is only read
     * when a view model is created, so a change made after binding appears at the next bind.
     */
    var userImage: Bitmap? = null
    /**
     * This is lateinit and assigned only in init. Reading it before a constructor has run init
     * would throw.
     */
    private lateinit var customPreferenceLayoutPropertyExtractor: CustomPreferenceLayoutPropertyExtractor

    /**
     * It is an inner class so that createRoundBitmap can reach the preference's context for
     * resources.
     */
    inner class UserPreferenceViewModel(
        layoutResId: Int,
        account: Account,
        userImage: Bitmap?
    ) : ViewModel(layoutResId) {

        /**
         * This stays false until a bitmap has been turned into the circular drawable.
         */
        @get:Bindable
        var hasThumbnail: Boolean by bindable(BR.hasThumbnail, false)

        @get:Bindable
        var thumbnail: Drawable? by bindable(BR.thumbnail, null)

        val userImage = userImage

        var fullname: String? = account.fullname

        var username: String? = account.username

        init {
            if (userImage == null) {
                // If onSuccess gets a null bitmap, or the load fails, the view model keeps its
                // initial no-thumbnail state.
                account.loadThumbnail(object : FutureCallback<Bitmap?> {
                    override fun onSuccess(result: Bitmap?) {
                        result?.let {
                            createRoundBitmap(it)
                        }
                    }

                    override fun onFailure(t: Throwable) {}
                })
            } else {
                createRoundBitmap(userImage)
            }
        }

        /**
         * Setting these bindable properties notifies bound views, so a thumbnail that arrives
         * after the view was created still shows.
         */
        private fun createRoundBitmap(image: Bitmap) {
            val drawable =
                RoundedBitmapDrawableFactory.create(context.resources, image).apply {
                    isCircular = true
                }
            thumbnail = drawable
            hasThumbnail = true
        }

        /**
         * This is built from the full name for every account, whether or not a thumbnail is found.
         */
        var userInitialsViewModel: ViewModel = UserThumbnailViewModel(account.fullname)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        doNewBinding(holder)
    }

    private fun init(context: Context, attrs: AttributeSet) {
        customPreferenceLayoutPropertyExtractor =
            CustomPreferenceLayoutPropertyExtractor(context, attrs)
    }

    /**
     * Returns false only when the holder is null or has no ViewGroup with that id. It returns true
     * even when no account is active, in which case the container is left empty.
     */
    private fun doNewBinding(holder: PreferenceViewHolder?): Boolean {
        (holder?.findViewById(R.id.eaf_custom_preference_content) as? ViewGroup)?.let {
            // Clearing first stops a rebind of a recycled holder from stacking a second content
            // view.
            it.removeAllViews()
            getAccount()?.let { account ->
                bindViewModel(
                    it,
                    UserPreferenceViewModel(
                        customPreferenceLayoutPropertyExtractor.contentLayoutId,
                        account,
                        userImage
                    )
                )
            }
            return true
        } ?: return false
    }

    private fun bindViewModel(contentContainer: ViewGroup, viewModel: UserPreferenceViewModel) {
        contentContainer.addView(DataBindingUtils.createView(context, contentContainer, viewModel))
    }

}
