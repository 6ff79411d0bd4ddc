/*
 * Shows the full name, a subtitle and a thumbnail for an account in the drawer header. The child
 * views are looked up in onFinishInflate, so setAccount works only after inflation. setAccount
 * fills the text, using string resources for a guest, shows the default icon and starts an
 * asynchronous thumbnail load through a new ThumbnailCallback. mThumbnailCallback marks the latest
 * request. A result that arrives for an earlier account or after the account is cleared is
 * therefore dropped.
 */
package com.esri.appframework.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.esri.appframework.R;
import com.esri.apps.androidcore.util.UiUtils;
import com.esri.apps.authentication.account.Account;
import com.google.common.util.concurrent.FutureCallback;

/**
 * Custom header for the account drawer panel that displays user specific account information.
 */
public class DrawerAccountHeader extends LinearLayout {

    private static final String TAG = DrawerAccountHeader.class.getSimpleName();

    private TextView mFullnameTextView;
    private TextView mUsernameTextView;
    private ImageView mThumbnailImageView;
    /**
     * Holds the callback of the newest thumbnail request. Callbacks compare themselves to it by
     * identity before drawing.
     */
    private ThumbnailCallback mThumbnailCallback;

    public DrawerAccountHeader(Context context) {
        super(context);
    }

    public DrawerAccountHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerAccountHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public DrawerAccountHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The constructors inflate nothing, so these views must come from the XML children.
        mFullnameTextView = (TextView) findViewById(R.id.eaf_account_drawer_item_header_text_view);
        mUsernameTextView = (TextView) findViewById(R.id.eaf_account_drawer_item_subtitle_text_view);
        mThumbnailImageView = (ImageView) findViewById(R.id.eaf_account_drawer_itemimage_view);
    }

    public void setAccount(Account account) {
        // A null account leaves both values null, which clears both text views.
        String fullname = null;
        String username = null;
        if (account != null) {
            fullname = account.isGuest()
                    ? getResources().getString(R.string.eaf_guest)
                    : account.getFullname();
            username = account.isGuest()
                    ? getResources().getString(R.string.eaf_guest_description)
                    : account.getUsername();
        }

        mFullnameTextView.setText(fullname);
        mUsernameTextView.setText(username);

        if (account == null) {
            // Clearing the current callback makes any load still in flight ignore its result.
            mThumbnailCallback = null;
            mThumbnailImageView.setImageDrawable(getDefaultThumbnailDrawable());
        } else {
            // The default icon stays in place until the thumbnail arrives, or stays for good if
            // loading fails.
            mThumbnailImageView.setImageDrawable(getDefaultThumbnailDrawable());
            mThumbnailCallback = new ThumbnailCallback(mThumbnailImageView);
            account.loadThumbnail(mThumbnailCallback);
        }
    }

    private Drawable getDefaultThumbnailDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.ic_account_circle);
    }

    /**
     * This is an inner class so it can read the outer mThumbnailCallback and resources.
     */
    class ThumbnailCallback implements FutureCallback<Bitmap> {

        private final ImageView mImageView;

        public ThumbnailCallback(@NonNull ImageView imageView) {
            mImageView = imageView;
        }

        @Override
        public void onSuccess(Bitmap thumb) {
            setThumbnail(thumb);
        }

        public void setThumbnail(Bitmap bitmap) {
            // Null bitmaps are skipped. So are callbacks that are no longer current, so a slow
            // earlier load cannot overwrite a newer account's image.
            if (bitmap != null && mThumbnailCallback == this) {
                Resources res = getResources();
                RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(res, bitmap);
                // The thumbnail size dimension, truncated to int and passed through dipsToPixels,
                // becomes the corner radius of the rounded drawable.
                int cornerRadius = (int) res.getDimension(R.dimen.eaf_account_recycler_item_thumbnail_size);
                roundedDrawable.setCornerRadius(UiUtils.INSTANCE.dipsToPixels(cornerRadius));

                mImageView.setImageDrawable(roundedDrawable);
            }
        }

        @Override
        public void onFailure(Throwable t) {
            // A failure is only logged at debug level, and the default icon stays.
            Log.d(TAG, "Error loading thumbnail: ", t);
        }
    }
}
