/*
 * Toolbar header that shows an account's full name as the title and its username as the subtitle,
 * then loads the account thumbnail asynchronously into the header's image view, cropped to a
 * circle. The image view is made visible once loading ends, whether it succeeds or fails.
 */
package com.esri.appframework.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.esri.apps.authentication.account.Account;
import com.google.common.util.concurrent.FutureCallback;

public class AccountDetailsToolbarView extends SimpleToolbarHeaderView {
    public AccountDetailsToolbarView(Context context) {
        super(context);
    }

    public AccountDetailsToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountDetailsToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public AccountDetailsToolbarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setAccount(@NonNull Account account) {
        setTitleText(account.getFullname());
        setSubtitleText(account.getUsername());

        // The thumbnail arrives through a Guava FutureCallback; a success may still deliver a null
        // bitmap.
        account.loadThumbnail(new FutureCallback<Bitmap>() {

            @Override
            public void onSuccess(@Nullable Bitmap bmp) {
                setThumbnail(bmp);
            }

            public void setThumbnail(Bitmap bitmap) {
                // A null bitmap leaves whatever drawable the image view already had, but the view
                // is still made visible below.
                if (bitmap != null) {
                    RoundedBitmapDrawable roundBmp = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                    roundBmp.setCircular(true);

                    getImageView().setImageDrawable(roundBmp);
                }

                getImageView().setVisibility(VISIBLE);
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                // On failure the image view is shown without changing its drawable.
                getImageView().setVisibility(VISIBLE);
            }
        });
    }

}
