package com.esri.navigator.applink;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.esri.navigator.applink.exception.DuplicateUriParamException;
import com.esri.navigator.applink.exception.EmptyUriParamException;
import com.esri.navigator.applink.exception.InsufficientStopsException;
import com.esri.navigator.applink.exception.UnbalancedStopsAndStopNamesException;

/**
 * Helper class for decoding route request information from a Navigator AppLink Uri or a
 * NavigatorIntent and constructing a {@link RouteRequest}.
 */
public class RouteRequestReceiver {

  private static final String TAG = "RouteRequestReceiver";

  /**
   * Determines whether the incoming intent is valid
   *
   * @param intent the intent to validate
   * @return true if the intent is a NavigatorIntent or specifies a navigator URI
   */
  public boolean isValidIntent(@NonNull Intent intent) {
    // True for the NavigatorIntent action, or for ACTION_VIEW with data starting with the
    // Navigator scheme.
    return NavigatorIntent.isValidIntent(intent)
        || RouteRequestUriHelper.isValidIntent(intent);
  }

  /**
   * Constructs a route request from an intent (using fromUri or NavigatorIntent)
   *
   * @param intent the intent to decode
   * @return a RouteRequest representation of the intent, or null if the intent is not valid
   * @throws DuplicateUriParamException           exception indicating a parameter key was present more than
   *                                              once
   * @throws EmptyUriParamException               exception indicating a parameter value was missing
   * @throws InsufficientStopsException           exception indicating that there weren't enough stops specified
   * @throws UnbalancedStopsAndStopNamesException exception indicating that there was an unequal
   *                                              number of stops to stop names specified
   */
  public RouteRequest getRouteRequestFromIntent(Intent intent)
      throws DuplicateUriParamException, EmptyUriParamException,
      InsufficientStopsException, UnbalancedStopsAndStopNamesException {

    // The NavigatorIntent form is checked first. An intent matching neither form returns null
    // instead of throwing. Only the URI path can throw the duplicate, empty and unbalanced
    // exceptions.
    if (NavigatorIntent.isValidIntent(intent))
      return NavigatorIntent.getRouteRequestFromIntent(intent);
    else if (RouteRequestUriHelper.isValidIntent(intent))
      return RouteRequestUriHelper.fromUri(intent.getData());
    return null;
  }
}
