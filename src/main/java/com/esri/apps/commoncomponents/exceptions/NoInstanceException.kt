package com.esri.apps.commoncomponents.exceptions

/** Thrown by the constructor of a class that must not be instantiated. */
class NoInstanceException : RuntimeException("No instances of this class may be created")
