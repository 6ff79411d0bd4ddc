/*
 * Row view for one feature attachment: each constructor inflates the row layout into this
 * FrameLayout and caches its children. setAttachment shows the attachment name and a type icon
 * chosen by media type, or the file extension as text for other files, then applies a
 * DownloadState that sets the icon's tint and alpha, the status text, and whether the progress bar
 * and cancel icon are shown. Clicks on the row and on the cancel icon go to an optional
 * AttachmentClickListener along with the current feature and attachment. setAttachment must come
 * before setDownloadState, which reads the attachment's size.
 */
package com.esri.appframework.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.esri.appframework.R;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.Attachment;

import unnamed.AttachmentUtils;

public class AttachmentView extends FrameLayout {

    public enum DownloadState {
        NOT_DOWNLOADED, DOWNLOADING, DOWNLOADED, FAILED_TO_DOWNLOAD
    }

    private ImageView mTypeImageView;
    private TextView mTypeTextView;

    private TextView mTitleTextView;

    private TextView mDownloadStatusTextView;
    private ProgressBar mProgressBar;

    private ImageView mCancelImageView;

    /**
     * Hold the values last passed to setAttachment; they stay null before that call, so clicks
     * made earlier report null feature and attachment.
     */
    private ArcGISFeature mFeature;
    private Attachment mAttachment;

    public interface AttachmentClickListener {
        void onItemClicked(AttachmentView view,
                           Attachment attachment,
                           ArcGISFeature feature);

        void onCancelClicked(AttachmentView view,
                             Attachment attachment,
                             ArcGISFeature feature);
    }

    private AttachmentClickListener mListener;

    public AttachmentView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public AttachmentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AttachmentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public AttachmentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Called from every constructor, so each instance has its child views and both click handlers
     * before any setter runs.
     */
    private void initViews() {
        inflate(getContext(), R.layout.eaf_attachment_view, this);

        mTypeImageView = (ImageView) findViewById(R.id.eaf_attachment_icon_imageView);
        mTypeTextView = (TextView) findViewById(R.id.eaf_attachment_icon_text_textView);

        mTitleTextView = (TextView) findViewById(R.id.eaf_attachment_title_textView);

        mDownloadStatusTextView = (TextView) findViewById(R.id.eaf_attachment_download_textView);
        mCancelImageView = (ImageView) findViewById(R.id.eaf_attachment_cancel_imageView);
        mProgressBar = (ProgressBar) findViewById(R.id.eaf_attachment_progressBar);

        // A tap anywhere on the row reports an item click; with no listener set, the tap is
        // ignored.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClicked(AttachmentView.this, mAttachment, mFeature);
                }
            }
        });

        mCancelImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancelClicked(AttachmentView.this, mAttachment, mFeature);
                }
            }
        });
    }

    public void setAttachment(ArcGISFeature feature,
                              Attachment attachment,
                              DownloadState downloadState) {
        mFeature = feature;
        mAttachment = attachment;

        // The attachment must be non-null, since its name is read immediately.
        mTitleTextView.setText(mAttachment.getName());

        // Checks run in order audio, video, image, and the first match wins; anything else falls
        // through to the generic icon.
        if (AttachmentUtils.isAudio(attachment)) {
            mTypeTextView.setVisibility(GONE);
            mTypeImageView.setImageResource(R.drawable.eaf_volume_mute_black);
        } else if (AttachmentUtils.isVideo(attachment)) {
            mTypeTextView.setVisibility(GONE);
            mTypeImageView.setImageResource(R.drawable.eaf_videocam_black);
        } else if (AttachmentUtils.isImage(attachment)) {
            mTypeTextView.setVisibility(GONE);
            mTypeImageView.setImageResource(R.drawable.photo_camera_black);
        } else {
            mTypeTextView.setVisibility(VISIBLE);
            // For other files the extension text is shown next to the generic attachment icon.
            mTypeTextView.setText(AttachmentUtils.getFileExtension(attachment));
            mTypeImageView.setImageResource(R.drawable.eaf_attachment_black);
        }

        setDownloadState(downloadState);
    }

    public void setDownloadState(DownloadState downloadState) {
        // Defaults: no status text, -1 as a sentinel for no tint, and full opacity, which
        // DOWNLOADED and FAILED_TO_DOWNLOAD keep.
        String downloadString = null;
        @ColorRes int imageColorRes = -1;
        float imageAlpha = 1.0F;

        switch (downloadState) {
            case NOT_DOWNLOADED:
                imageAlpha = 0.32F;
                imageColorRes = R.color.eaf_black;
                // The attachment's byte count is shown as a short, readable file size, which
                // requires setAttachment to have run first.
                downloadString = Formatter.formatShortFileSize(getContext(), mAttachment.getSize());
                break;

            case DOWNLOADING:
                // The icon is dimmer while not downloaded (0.32) than while downloading (0.54),
                // and fully opaque once downloaded.
                imageAlpha = 0.54F;
                imageColorRes = R.color.eaf_black;
                downloadString = getContext().getString(R.string.eaf_downloading);
                break;

            case DOWNLOADED:
                imageColorRes = R.color.eaf_accent;
                downloadString = getContext().getString(R.string.eaf_downloaded);
                break;

            case FAILED_TO_DOWNLOAD:
                imageColorRes = R.color.eaf_black;
                downloadString = Formatter.formatShortFileSize(getContext(), mAttachment.getSize());
                break;

            default:
                // Only reached by a state outside the four listed; -1 then marks the alpha to be
                // left as it was. A null state throws a NullPointerException at the switch.
                imageAlpha = -1;
                break;
        }

        // The progress bar shows only while downloading; otherwise it keeps its space in the
        // layout (INVISIBLE).
        if (downloadState == DownloadState.DOWNLOADING) {
            mProgressBar.setVisibility(VISIBLE);
            mCancelImageView.setVisibility(VISIBLE);
        } else {
            mProgressBar.setVisibility(INVISIBLE);
            mCancelImageView.setVisibility(INVISIBLE);
        }

        // Skipping on the -1 sentinel keeps the icon's previous alpha.
        if (imageAlpha != -1) {
            mTypeImageView.setAlpha(imageAlpha);
        }

        // Skipping on -1 keeps the previous colour filter.
        if (imageColorRes != -1) {
            mTypeImageView.setColorFilter(
                    ContextCompat.getColor(getContext(), imageColorRes));
        }

        mDownloadStatusTextView.setText(downloadString);

        // This overrides the cancel icon's INVISIBLE setting above: when not downloading it
        // becomes GONE and gives up its layout space.
        mCancelImageView.setVisibility(downloadState == DownloadState.DOWNLOADING ? VISIBLE : GONE);
    }

    /**
     * Passing null turns click forwarding off, since both handlers check for a listener.
     */
    public void setListener(AttachmentClickListener listener) {
        mListener = listener;
    }

}
