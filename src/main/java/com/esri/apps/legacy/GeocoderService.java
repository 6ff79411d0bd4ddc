/*
 * Holds the portal it was created for; instances come only from newInstance, which calls the
 * private constructor.
 */
package com.esri.apps.legacy;

import com.esri.arcgisruntime.portal.Portal;

/**
 * The geocoding service of a portal.
 */
public class GeocoderService {
    private final Portal mPortal;

    private GeocoderService(Portal portal) {
        mPortal = portal;
    }

    public static GeocoderService newInstance(Portal portal) {
        return new GeocoderService(portal);
    }
}
