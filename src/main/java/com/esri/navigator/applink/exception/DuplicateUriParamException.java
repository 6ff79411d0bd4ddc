/*
 * Checked exception for a URI whose named parameter appears more than once; the two-argument
 * constructors build the message from the URI and the parameter name.
 */
package com.esri.navigator.applink.exception;

import android.net.Uri;

import androidx.annotation.NonNull;

public class DuplicateUriParamException extends Exception {

  private static final String DEFAULT_MESSAGE = "URI \"%s\" has duplicate %s params";

  public DuplicateUriParamException(String detailMessage) {

    super(detailMessage);
  }

  public DuplicateUriParamException(@NonNull String uri, @NonNull String uriParamName) {

    this(String.format(DEFAULT_MESSAGE, uri, uriParamName));
  }

  public DuplicateUriParamException(@NonNull Uri uri, @NonNull String uriParamName) {

    this(uri.toString(), uriParamName);
  }
}
