// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.arcgisservices;

public enum RelationshipRole { ORIGIN, DESTINATION, UNKNOWN }
