/*
 * Sets up process-wide services once, before documents are opened. These are an optional secondary
 * dex class loader, the display DPI, the OLE file-system factory, fonts, a custom I/O handler and
 * a manager registry. The static flag is set only after every step finishes. Later calls return at
 * once, but a step that throws leaves the flag false, so the next call repeats everything.
 * PerfMeasure marks bracket the slower steps for timing.
 */
package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import com.tf.base.TFLog;
import com.tf.base.measure.PerfMeasure;
import com.tf.common.ClassLoaderProvider;
import com.tf.common.awt.DisplayMetricsUtil;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontInfoUtils;
import com.tf.common.font.FontManager;
import com.tf.common.manager.ManagerRegistry;
import com.tf.io.custom.CustomIo;
import com.tf.thinkdroid.common.dex.DexSupport;
import com.tf.thinkdroid.common.dex.fastole2.FastOleFactory;
import com.seltatec.ole.OleFileSystemFactory;

/**
 * 환경 초기화를 담당한다.
 * 
 */
public class EnvironmentInitializer {

    private static boolean initialized = false;

    private EnvironmentInitializer() {
    }

    public static void ensureInit(Context context) {
        Log.d("TAG", "call ensureInit initialized : " + initialized);
        if (initialized)
            return;

        PerfMeasure.mark("INIT_OPEN", EnvironmentInitializer.class.getName() + ".ensureInit-start");
        // The secondary dex is installed only for an Activity context. Other contexts, or any
        // exception caught here, leave ClassLoaderProvider unset, and the remaining steps still
        // run.
        if (context instanceof Activity) {
            try {
                PerfMeasure.mark("INIT_OPEN", EnvironmentInitializer.class.getName() + ".ensureInit.before.installDex");
                DexSupport.installSecondaryDex((Activity) context);
                PerfMeasure.mark("INIT_OPEN", EnvironmentInitializer.class.getName() + ".ensureInit.after.installDex");

                PerfMeasure.mark("INIT_OPEN", EnvironmentInitializer.class.getName() + ".ensureInit.before.createClassLoader");
                ClassLoader dexClassLoader = DexSupport.getDexClassLoader(context);
                PerfMeasure.mark("INIT_OPEN", EnvironmentInitializer.class.getName() + ".ensureInit.after.createClassLoader");

                ClassLoaderProvider.setInstance(new ClassLoaderProvider(dexClassLoader));
            }
            catch (Exception e) {
                TFLog.warn(TFLog.Category.COMMON, "Failed to load second.jar. falling back to main class loader");
                e.printStackTrace();
            }
        }

        DisplayMetricsUtil.resolutionHolder = new ResolutionHolder();
        // The DPI is rounded to the nearest integer by adding 0.5 and truncating. For example,
        // 239.6 becomes 240.
        DisplayMetricsUtil.setDpi((int)(DisplayUtils.getDpi(((WindowManager)context.getSystemService("window")).getDefaultDisplay()) + 0.5F));

        /* 초기화 작업 */
        PerfMeasure.mark("INIT_OPEN", EnvironmentInitializer.class.getName() + ".ensureInit.before.loadClassFromSubDex");
        // Runs after the class loader provider is set above. An exception here escapes ensureInit
        // and leaves initialized false.
        OleFileSystemFactory.setShared(FastOleFactory.create());
        PerfMeasure.mark("INIT_OPEN", EnvironmentInitializer.class.getName() + ".ensureInit.after.loadClassFromSubDex");

        FontManager.setFontManager(new AndroidFontManager());

        CustomIo.setHandler(new EditorPopupHost());

        FontInfoUtils.setFontInfoUtils(new AndroidFontInfoUtils());

        ManagerRegistry.register(new AndroidManagerFactory());

        initialized = true;
        PerfMeasure.mark("INIT_OPEN", EnvironmentInitializer.class.getName() + ".ensureInit-end");
    }

    /**
     * Probes by building a factory and discarding it. Only a RuntimeException counts as
     * unavailable; Errors propagate to the caller.
     */
    public static boolean isFastOleAvailable() {
        try {
            FastOleFactory.create();
            return true;
        }
        catch (RuntimeException e) {
            e.printStackTrace();
        }
        return false;
    }

}
