/*
 * Builds an About screen from one inflated layout. It fills a version and build section, a legal
 * links section, a feedback row and a runtime credit row, and hides rows or whole sections whose
 * data is null. Values come from the nested Builder, which writes straight into a fresh
 * controller's fields, and are read back through protected getters that subclasses can override.
 * createView binds every section and then configures the host toolbar: its title, an optional
 * header with the app icon, and an optional elevation lift driven by scrolling the content. Link
 * and feedback rows start activities only when tapped.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.esri.appframework.R;
import com.esri.appframework.views.SimpleToolbarHeaderView;
import com.esri.apps.legacy.views.ToolbarContainerView;
import com.esri.apps.viewcontrollers.BaseViewController;

public class AboutViewController extends BaseViewController {

    private String mVersionNumber;
    private int mBuildNumber;
    private String mFeedbackEmail;
    private String mAcknowledgementsUrl;
    private String mContributorsUrl;
    private String mLicensingUrl;
    private String mApplicationTitle;
    /**
     * Zero means no icon was given, in which case addToolbarHeader adds no header at all.
     */
    @DrawableRes
    private int mAppIconResource;
    /**
     * Only when true does setupToolbar attach the scroll-driven elevation to the toolbar's parent.
     */
    private boolean mLiftToolbarOnScroll = false;
    /**
     * Zero means no view is looked up, so the lift runs with a null divider.
     */
    private int mViewIdToHideOnScroll = 0;

    @Override
    public View createView(ViewGroup parent, Bundle savedInstanceState) {
        // The parent supplies only the context and layout params; attachToRoot is false, so the
        // view is returned unattached.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.eaf_about_view_controller, parent, false);

        bindVersionInfo(v.findViewById(R.id.eaf_version_layout));
        bindLegalInfo(v.findViewById(R.id.eaf_licensing_layout));
        bindFeedback(v.findViewById(R.id.eaf_feedback_layout));
        bindRuntimeInfo(v.findViewById(R.id.eaf_runtime_layout));
        // The cast requires the layout's root to be a NestedScrollView, because its scrolling
        // drives the toolbar lift; any other root throws ClassCastException.
        setupToolbar((NestedScrollView) v);

        return v;
    }

    /**
     * The build number is a primitive int, so a controller built without setBuildNumber shows "0".
     */
    protected String getBuildNumberText() {
        return Integer.toString(mBuildNumber);
    }

    protected String getVersionNumber() {
        return this.mVersionNumber;
    }

    protected String getLicensingUrl() {
        return this.mLicensingUrl;
    }

    protected String getContributorsUrl() {
        return this.mContributorsUrl;
    }

    protected String getAcknowledgementsUrl() {
        return this.mAcknowledgementsUrl;
    }

    protected String getFeedbackEmail() {
        return this.mFeedbackEmail;
    }

    protected String getApplicationTitle() { return this.mApplicationTitle; }

    protected int getAppIconResource() { return mAppIconResource; }

    private void setupToolbar(NestedScrollView scrollView) {
        // Without a ToolbarContainerView in the dependency container, the screen gets no title,
        // header or lift, while the content sections are already bound.
        ToolbarContainerView toolbar = getDependencyContainer().get(ToolbarContainerView.class);
        if(toolbar == null) {
            return;
        }

        toolbar.getToolbar().setTitle(R.string.eaf_about);

        addToolbarHeader(toolbar);

        if (mLiftToolbarOnScroll) {
            View divider = null;
            if (mViewIdToHideOnScroll != 0) {
                divider = toolbar.findViewById(mViewIdToHideOnScroll);
            }

            // The elevation goes on the toolbar's parent, which acts as the app bar; if the
            // toolbar has no View parent yet, the work waits until the toolbar attaches to a
            // window.
            ViewParent parent = toolbar.getParent();
            if (parent instanceof View) {
                View parentView = (View) parent;
                applyToolbarElevation(parentView, scrollView, divider);
            } else {
                View finalDivider = divider;
                toolbar.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        ViewParent parent = toolbar.getParent();
                        if (parent instanceof View) {
                            View parentView = (View) parent;
                            applyToolbarElevation(parentView, scrollView, finalDivider);
                            // The listener removes itself only after a View parent was found and
                            // the lift applied; an attach without such a parent leaves it
                            // registered for the next attach.
                            toolbar.removeOnAttachStateChangeListener(this);
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            }
        }
    }

    private void applyToolbarElevation(View appBarLayout,
                                       NestedScrollView view,
                                       @Nullable View finalDivider) {
        // getDimension returns the elevation in pixels as a float, scaled for the device density;
        // the helper lifts appBarLayout to it according to the scroll of view and takes the
        // optional divider along.
        ScrollLiftKt.liftViewOnScroll(
                appBarLayout,
                appBarLayout.getContext().getResources().getDimension(R.dimen.eaf_toolbar_elevation),
                view,
                finalDivider
        );
    }

    private void addToolbarHeader(ToolbarContainerView toolbarContainerView) {
        // An icon resource of 0 means no header, so the title and subtitle are not shown either,
        // even if they were set.
        if (getAppIconResource() == 0) {
            return;
        }

        SimpleToolbarHeaderView headerLayout = (SimpleToolbarHeaderView) LayoutInflater.from((toolbarContainerView.getContext())).inflate(R.layout.eaf_toolbar_header_view, toolbarContainerView.getToolbar(), false);
        headerLayout.setTitleText(getApplicationTitle());
        // The subtitle is HTML built by inserting one string resource into another, so it can
        // contain a link; the movement method is what makes that link respond to taps.
        headerLayout.setSubtitleText(Html.fromHtml(getString(R.string.eaf_by, getString(R.string.eaf_esri_link))));
        headerLayout.getSubtitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        headerLayout.getSubtitleTextView().setLinkTextColor(getContext().getResources().getColor(R.color.eaf_link_toolbar));
        // Runs after the text is set, because it works on the link spans already present in the
        // TextView.
        UnderlinelessUrlSpan.removeUnderlines(headerLayout.getSubtitleTextView());

        ImageView icon = headerLayout.getImageView();
        if (getAppIconResource() != 0) {
            icon.setImageResource(getAppIconResource());
            icon.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setImageResource(getAppIconResource());
        }

        toolbarContainerView.setFooterView(headerLayout);
    }

    /**
     * Hides the entire section when both values are null; otherwise it hides only the title and
     * value pair of whichever value is null.
     */
    private void bindVersionInfo(View aboutVersionInfoLayout) {
        String version = getVersionNumber();
        String buildNumber = getBuildNumberText();
        if (version == null && buildNumber == null) {
            aboutVersionInfoLayout.setVisibility(View.GONE);
            return;
        }
        if (version == null) {
            hideAppVersion(aboutVersionInfoLayout);
        } else {
            //Version
            TextView versionLabel = aboutVersionInfoLayout.findViewById(R.id.eaf_app_version_subtitle_text_view);
            versionLabel.setText(version);
        }

        if (buildNumber == null) {
            hideBuildNumber(aboutVersionInfoLayout);
        } else {
            //Build number
            TextView buildNumberLabel = aboutVersionInfoLayout.findViewById(R.id.eaf_build_number_subtitle_text_view);
            buildNumberLabel.setText(buildNumber);
        }
    }

    /**
     * The section is hidden only when all three URLs are null; otherwise bindLink decides per row.
     * Example: with only a licensing URL set, the section shows one row and the contributors and
     * acknowledgements rows are gone.
     */
    private void bindLegalInfo(View aboutLegalInfoLayout) {
        if (getLicensingUrl() == null && getContributorsUrl() == null && getAcknowledgementsUrl() == null) {
            aboutLegalInfoLayout.setVisibility(View.GONE);
        } else {
            //Licensing
            TextView licensingText = aboutLegalInfoLayout.findViewById(R.id.eaf_licensing_text_view);
            bindLink(licensingText, getLicensingUrl());
            //Contributors
            TextView contributorsText = aboutLegalInfoLayout.findViewById(R.id.eaf_contributors_text_view);
            bindLink(contributorsText, getContributorsUrl());
            //3rd party licenses
            TextView acknowledgementsText = aboutLegalInfoLayout.findViewById(R.id.eaf_acknowledgements_text_view);
            bindLink(acknowledgementsText, getAcknowledgementsUrl());
        }
    }

    private void bindFeedback(View aboutFeedbackLayout) {
        //Send Feedback
        TextView feedbackText = aboutFeedbackLayout.findViewById(R.id.eaf_feedback_text_view);
        // A null email hides just the feedback row, while the layout around it stays visible.
        if (getFeedbackEmail() == null) {
            feedbackText.setVisibility(View.GONE);
        } else {
            feedbackText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Open email window with build number
                    Intent emailIntent = FeedbackIntents.createFeedbackIntent(getContext(), getFeedbackEmail(), getBuildNumberText(), getVersionNumber());
                    getActivity().startActivity(emailIntent);
                }
            });
        }
    }

    /**
     * This row is always shown; its text comes from string resources only and uses no Builder
     * value.
     */
    private void bindRuntimeInfo(View aboutRuntimeInfoLayout) {
        TextView sdkText = aboutRuntimeInfoLayout.findViewById(R.id.eaf_runtime_text_view);

        String runtime = getString(R.string.eaf_powered_by, getString(R.string.eaf_sdk_link));
        sdkText.setText(Html.fromHtml(runtime));
        sdkText.setMovementMethod(LinkMovementMethod.getInstance());
        UnderlinelessUrlSpan.removeUnderlines(sdkText);
    }

    /**
     * A null URL hides the row; a non-null one makes the row open that URL on tap.
     */
    private void bindLink(TextView labelView, final String url) {
        if (url == null) {
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setOnClickListener(createLinkClickListener(url));
        }
    }

    private View.OnClickListener createLinkClickListener(final String url) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Open web browser with URL
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                // Started from the dependency container's current activity, whereas the feedback
                // row uses getActivity().
                getDependencyContainer().getCurrentActivity().startActivity(browserIntent);
            }
        };
    }

    /**
     * Both the label and the value view are hidden so no heading remains without a value.
     */
    private void hideBuildNumber(View aboutVersionInfoLayout) {
        final View buildNumberTitle = aboutVersionInfoLayout.findViewById(R.id.eaf_build_number_title_text_view);
        buildNumberTitle.setVisibility(View.GONE);
        final View buildNumberValue = aboutVersionInfoLayout.findViewById(R.id.eaf_build_number_subtitle_text_view);
        buildNumberValue.setVisibility(View.GONE);
    }

    private void hideAppVersion(View aboutVersionInfoLayout) {
        final View versionTitle = aboutVersionInfoLayout.findViewById(R.id.eaf_app_version_title_text_view);
        versionTitle.setVisibility(View.GONE);
        final View versionValue = aboutVersionInfoLayout.findViewById(R.id.eaf_app_version_subtitle_text_view);
        versionValue.setVisibility(View.GONE);
    }

    /**
     * Every setter writes into the single controller created in the constructor, and build returns
     * that same instance, so setters called after build still change it. Unset fields keep their
     * Java defaults: null strings, 0 for the ints and false for the lift flag.
     */
    public static class Builder {
        private AboutViewController mAboutViewController;

        public Builder() {
            mAboutViewController = new AboutViewController();
        }

        public Builder setVersionNumber(String versionNumber) {
            mAboutViewController.mVersionNumber = versionNumber;
            return this;
        }

        public Builder setBuildNumber(int buildNumber) {
            mAboutViewController.mBuildNumber = buildNumber;
            return this;
        }

        public Builder setFeedbackEmail(String feedbackEmail) {
            mAboutViewController.mFeedbackEmail = feedbackEmail;
            return this;
        }

        public Builder setAcknowledgementsUrl(String licensing3rdPartyUrl) {
            mAboutViewController.mAcknowledgementsUrl = licensing3rdPartyUrl;
            return this;
        }

        public Builder setContributorsUrl(String contributorsUrl) {
            mAboutViewController.mContributorsUrl = contributorsUrl;
            return this;
        }

        public Builder setLicensingUrl(String licensingUrl) {
            mAboutViewController.mLicensingUrl = licensingUrl;
            return this;
        }

        public Builder setApplicationTitle(String applicationTitle) {
            mAboutViewController.mApplicationTitle = applicationTitle;
            return this;
        }

        public Builder setAppIconResource(@DrawableRes int appIconResource) {
            mAboutViewController.mAppIconResource = appIconResource;
            return this;
        }

        public Builder setLiftToolbarOnScroll(boolean liftToolbarOnScroll) {
            mAboutViewController.mLiftToolbarOnScroll = liftToolbarOnScroll;
            return this;
        }

        /**
         * The ID is searched inside the toolbar container, and only when the lift is enabled.
         */
        public Builder setViewIdToHideOnScroll(int viewIdToHideOnScroll) {
            mAboutViewController.mViewIdToHideOnScroll = viewIdToHideOnScroll;
            return this;
        }

        public AboutViewController build() {
            return mAboutViewController;
        }
    }
}
