// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.jni;

public class CallbackValue {
}
