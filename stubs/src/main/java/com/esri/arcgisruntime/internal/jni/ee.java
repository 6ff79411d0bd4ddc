// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.jni;

public interface ee {
  void g_();

  void j();

  void f();

  void a(gd listener);

  void a(an listener);

  void a(ed listener);

  ec f_();

  CoreError e_();
}
