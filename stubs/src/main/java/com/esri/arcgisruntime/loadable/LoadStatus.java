// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.loadable;

public enum LoadStatus { LOADED, LOADING, FAILED_TO_LOAD, NOT_LOADED }
