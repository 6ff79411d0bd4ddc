/*
 * Checked exception for a URI whose named parameter is present but empty, with the message built
 * from the URI and the parameter name.
 */
package com.esri.navigator.applink.exception;

import android.net.Uri;

import androidx.annotation.NonNull;

public class EmptyUriParamException extends Exception {

  private static final String DEFAULT_MESSAGE = "URI \"%s\" has empty %s param";

  public EmptyUriParamException(String detailMessage) {

    super(detailMessage);
  }

  public EmptyUriParamException(@NonNull String uri, @NonNull String uriParamName) {

    this(String.format(DEFAULT_MESSAGE, uri, uriParamName));
  }

  public EmptyUriParamException(@NonNull Uri uri, @NonNull String uriParamName) {

    // The Uri's string form goes into the message.
    this(uri.toString(), uriParamName);
  }
}
