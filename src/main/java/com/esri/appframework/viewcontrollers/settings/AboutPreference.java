package com.esri.appframework.viewcontrollers.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.esri.appframework.R;
import com.esri.apps.viewcontrollers.ViewController;

import unnamed.AboutViewController;

/**
 * A Preference that builds an AboutViewController.
 *
 * The view controller is configured from the following XML attributes:
 *
 * attr/appIcon
 * attr/appName
 * attr/licensingUrl
 * attr/contributorsUrl
 * attr/acknowledgementsUrl
 * attr/feedbackEmail
 *
 * Abstract methods are provided that MUST be implemented by the subclass to
 * specify the application version string and the build number.
 *
 * @see AboutViewController
 */
public abstract class AboutPreference extends Preference {

    /**
     * Stays null until onAttachedToHierarchy builds it from the builder.
     */
    private AboutViewController mAboutViewController;
    private AboutViewController.Builder mAboutViewControllerBuilder;

    /**
     * Four-argument Preference constructor, so this one needs API 21.
     */
    @TargetApi(21)
    public AboutPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The abstract getters run from here, during the superclass constructor. Subclass field
        // initializers have not run yet, so overrides must not depend on subclass fields.
        mAboutViewControllerBuilder = buildViewControllerBuilder(
                    context.obtainStyledAttributes(attrs, R.styleable.AboutPreference));
    }

    public AboutPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAboutViewControllerBuilder = buildViewControllerBuilder(
                    context.obtainStyledAttributes(attrs, R.styleable.AboutPreference));
    }

    public AboutPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAboutViewControllerBuilder = buildViewControllerBuilder(
                    context.obtainStyledAttributes(attrs, R.styleable.AboutPreference));
    }

    /**
     * This constructor has no XML attributes to read, so the builder uses theme defaults only.
     */
    public AboutPreference(Context context) {
        super(context);
        mAboutViewControllerBuilder = buildViewControllerBuilder(
                    context.obtainStyledAttributes(null, R.styleable.AboutPreference));
    }

    @Override
    public void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        // The view controller is built at attach time, not at construction, so
        // getAboutViewController returns null before attachment.
        super.onAttachedToHierarchy(preferenceManager);
        // builds the about view controller
        mAboutViewController = mAboutViewControllerBuilder.build();
    }

    /**
     * Construct the AboutViewController objects by specifying styled attributes
     * from the application's layout.
     *
     * @param attributes candidate XML attributes
     * @return The complete parameter-filled builder
     */
    private AboutViewController.Builder buildViewControllerBuilder(TypedArray attributes) {
        // Every attribute is read into the builder before the TypedArray is recycled below. An
        // attribute missing from the XML gives null for strings and 0 for appIcon.
        AboutViewController.Builder builder = new AboutViewController.Builder()
                .setBuildNumber(getBuildNumber())
                .setVersionNumber(getAppVersion())
                .setAppIconResource(
                        attributes.getResourceId(
                                R.styleable.AboutPreference_appIcon,
                                0
                        )
                )
                .setApplicationTitle(
                        attributes.getString(
                                R.styleable.AboutPreference_appName
                        )
                )
                .setLicensingUrl(
                        attributes.getString(
                                R.styleable.AboutPreference_licensingUrl
                        )
                )
                .setContributorsUrl(
                        attributes.getString(
                                R.styleable.AboutPreference_contributorsUrl
                        )
                )
                .setAcknowledgementsUrl(
                        attributes.getString(
                                R.styleable.AboutPreference_acknowledgementsUrl
                        )
                )
                .setFeedbackEmail(
                        attributes.getString(
                                R.styleable.AboutPreference_feedbackEmail
                        )
                )
                .setLiftToolbarOnScroll(shouldShowLicenses())
                .setViewIdToHideOnScroll(getThemeResId());

        // A recycled TypedArray must not be read again, so all getString and getResourceId calls
        // have to come before this line.
        attributes.recycle();
        return builder;
    }

    /**
     * Returns the created AboutViewController to include in the user's application.
     *
     * @return the AboutViewController
     */
    public ViewController getAboutViewController() {
        // Null until this preference has been attached to a hierarchy.
        return mAboutViewController;
    }

    /**
     * Required abstract method to implement to override the version string
     * that will be displayed in the About section.
     *
     * @return the desired about version string.
     */
    public abstract String getAppVersion();

    /**
     * Required abstract method to implement to get the build number that will be displayed in
     * the About section.
     *
     * @return the build number of the application.
     */
    public abstract int getBuildNumber();

    /**
     * Optional boolean that you may override to configure whether the app title background is slowly obscured when the
     * user scrolls up or down.
     *
     * @return whether you want the app title background to be slowly obscured.
     */
    public boolean shouldShowLicenses() {
        // Default used by the builder when a subclass does not override this.
        return false;
    }

    /**
     * Optional int that you may override to configure which view id to hide when the user scolls and optionaly show
     * again at the top.
     *
     * @return The resource id of that desired view to hide and/or show when the user scrolls.
     */
    public int getThemeResId() {
        // 0 is the default view id passed to the builder when a subclass does not override this.
        return 0;
    }

}
