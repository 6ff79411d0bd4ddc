/*
 * Declares two memberless marker types, for a portal and a portal item.
 */
package com.esri.apps.asal.portal

interface Portal

interface PortalItem
