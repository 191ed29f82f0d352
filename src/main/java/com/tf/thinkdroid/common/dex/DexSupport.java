/*
 * Copies the secondary.jar asset into the app's private dex directory under a suffixed name and
 * records its path in the tfm.dex.path system property, which acts as the installed flag for the
 * process. getDexClassLoader then hands that file to DexInstaller, which adds it to the
 * application's class loader, and caches that loader in a static field. createInstance only reads
 * that cache or falls back to this class's loader. So installSecondaryDex and then
 * getDexClassLoader must run before it for classes in the jar to be found, and whichever loader is
 * cached first is kept.
 */
package com.tf.thinkdroid.common.dex;

import android.content.Context;
import android.util.Log;

import com.tf.base.TFLog;
import com.tf.base.measure.PerfMeasure;
import com.tf.thinkdroid.multidex.DexInstaller;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DexSupport {
  /**
   * Shared by every copy; installDex is synchronized on the class, so two copies never use it at
   * once.
   */
  static byte[] copyBuffer = new byte[8192];

  static String logTag = "DexSupport";

  /**
   * java dex 설치
   *
   * @param context
   * @param dexLibraryPath
   */
  synchronized private static void installDex(Context context, String dexLibraryPath) {
    PerfMeasure.log("INIT_OPEN", "MultiDexSupport.installDex - start");
    // The system property, not the file, marks the install, so a second call in the same process
    // returns here.
    if (!isNotInstalled()) {
      PerfMeasure.log("INIT_OPEN", "MultiDexSupport.installDex - already installed");
      Log.d("TAG", "call installDex already installed : " + System.getProperty("tfm.dex.path"));
      return;
    }
    long startTime = System.currentTimeMillis();

    File dexDir = context.getDir("dex", Context.MODE_PRIVATE);
    String secondaryDexName = "170404(R336486)";
    String dexName = dexLibraryPath;
    String dexExt = null;
    String dexNamePre = "";
    // Splits at the last dot, so secondary.jar gives secondary and .jar; with no dot there is no
    // extension.
    int pos = dexLibraryPath.lastIndexOf('.');
    if (pos >= 0) {
      dexNamePre = dexLibraryPath.substring(0, pos);
      dexExt = dexLibraryPath.substring(pos);
    } else {
      dexNamePre = dexLibraryPath;
    }

    // Without a '$', the text inside the parentheses is appended, so a name such as ab(X1) turns
    // secondary.jar into secondary_X1.jar. With no '(' the whole name is appended, and with no ')'
    // everything after '(' is appended.
    if (secondaryDexName.indexOf('$') < 0) {
      int idx0 = secondaryDexName.indexOf('(');
      if (idx0 < 0) {
        dexNamePre += "_" + secondaryDexName;
      } else {
        int idx1 = secondaryDexName.indexOf(')');
        if (idx1 < 0) {
          dexNamePre += "_" + secondaryDexName.substring(idx0 + 1);
        } else {
          dexNamePre += "_" + secondaryDexName.substring(idx0 + 1, idx1);
        }
      }
    }
    if (dexExt != null) {
      dexName = dexNamePre + dexExt;
    } else {
      dexName = dexNamePre;
    }

    String dexPath = new File(dexDir, dexName).getAbsolutePath();

    File dexFile = new File(dexPath);

    PerfMeasure.log("INIT_OPEN", "MultiDexSupport.installDex - dexPath : " + dexPath);

    // An existing file is reused without being checked; a failed copy is deleted so that it is
    // not reused.
    if (!dexFile.exists()) {
      Log.d(logTag, "install new dex: " + dexPath);
      BufferedInputStream is = null;
      BufferedOutputStream os = null;
      try {
        is = new BufferedInputStream(context.getAssets().open(dexLibraryPath));
        os = new BufferedOutputStream(new FileOutputStream(dexFile));
        int len;
        while ((len = is.read(copyBuffer, 0, copyBuffer.length)) > 0) {
          os.write(copyBuffer, 0, len);
        }
        os.flush();
        // Set only after the whole asset is written and flushed, so a failed copy leaves the dex
        // marked as not installed.
        System.setProperty("tfm.dex.path", dexFile.getAbsolutePath());
      } catch (Exception x) {
        Log.w(logTag, "installDex", x);
        dexFile.delete();
      } finally {

        // Both streams are closed only if the output stream was opened.
        if (os != null) {
          try {
            os.close();
            is.close();
          } catch (Exception ignore) {
          }
        }
      }
    } else {
      Log.d(logTag, "install dex skip: " + dexPath);
      System.setProperty("tfm.dex.path", dexPath);
    }

    long endTime = System.currentTimeMillis();
    Log.d(logTag, "MultiDexSupport.installDex() in ms. " + (endTime - startTime));
    PerfMeasure.log("INIT_OPEN", "MultiDexSupport.installDex - end");
  }

  /**
   * java dex 설치되지 않은지 확인
   *
   * @return
   */
  public static boolean isNotInstalled() {
    return System.getProperty("tfm.dex.path") == null;
  }

  /**
   * secondary.jar 를 java dex 로 설치
   *
   * @param context
   */
  public static void installSecondaryDex(Context context) {
    installDex(context, "secondary.jar");
  }

  static ClassLoader classLoader;

  /**
   * dex ClassLoader 반환
   *
   * @param context
   * @return
   */
  public synchronized static ClassLoader getDexClassLoader(Context context) {
    // The application context supplies both the directory and the loader that gets cached.
    context = context.getApplicationContext();
    File dexDir = context.getDir("dexdex", Context.MODE_PRIVATE);
    Log.d(logTag, "dexDir :" + dexDir.getAbsoluteFile().toString());
    Log.d(logTag, "getDexClassLoader");
    // Either branch below caches its result, so every later call returns that same loader.
    if (classLoader != null)
      return classLoader;

    String dexPath = System.getProperty("tfm.dex.path");
    Log.d(logTag, "getDexClassLoader:" + dexPath);
    if (dexPath != null) {
      File f = new File(dexPath);
      if (f.exists()) {
        long startTime = System.currentTimeMillis();
        List<File> files = new ArrayList<File>();
        files.add(f);
        DexInstaller.install(context.getClassLoader(), dexDir, files);
        
        classLoader = context.getClassLoader();

        long endTime = System.currentTimeMillis();
        Log.d(logTag, "loading dexloader:" + (endTime - startTime) + "ms elapsed!");
        return classLoader;
      }
    }

    Log.d(logTag, "DexClassLoader not found. Using default classloader!");
    // Reached when the property is unset or the file no longer exists.
    classLoader = DexSupport.class.getClassLoader();
    return classLoader;
  }

  /**
   * get ClassLoader for java dex
   *
   * @return
   */
  synchronized private static ClassLoader resolveClassLoader() {

    Log.d(logTag, "getDexClassLoader");
    if (classLoader != null) {
      return classLoader;
    }
    classLoader = DexSupport.class.getClassLoader();
    Log.d(logTag, "DexClassLoader not found. Using default classloader!");
    classLoader = DexSupport.class.getClassLoader();

    return classLoader;
  }

  /**
   * create class instance using the dex ClassLoader.
   *
   * @param className
   * @return instance
   */
  public static Object createInstance(String className) throws ClassNotFoundException {
    ClassLoader loader = resolveClassLoader();
    if (loader == null) {
      TFLog.e(TFLog.Category.COMMON, "ClassLoader not found. install first!");
      throw new ClassNotFoundException(className);
    }
    
    try {
      // The class needs a public no-argument constructor; any failure to load or instantiate it is
      // rethrown as ClassNotFoundException with the cause attached.
      return loader.loadClass(className).newInstance();
    } catch (Exception e) {
      throw new ClassNotFoundException(className, e);
    }
  }
}
