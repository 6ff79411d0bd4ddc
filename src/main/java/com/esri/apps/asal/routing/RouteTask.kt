/*
 * Declares a memberless route task type that runtime-backed wrappers implement.
 */
package com.esri.apps.asal.routing

interface RouteTask
