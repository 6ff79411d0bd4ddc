// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.p;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class o {
  public static String a() {
    return System.getProperty("java.io.tmpdir");
  }

  public static FileOutputStream b(File file) throws IOException {
    return new FileOutputStream(file);
  }

  public static void a(File source, File destination) throws IOException {
    Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }
}
