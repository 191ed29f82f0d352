/*
 * Checks memory for the show module by adding the managed heap use reported by the base manager to
 * the native heap allocated size, and gates bitmap creation on the shared manager's check. The
 * static createBitmap helpers return null when memory is short and build bitmaps while holding
 * ShowUtils.lock, which Drawable recycling also holds. Instance helpers lazily obtain the
 * ActivityManager from the stored context and read this process's PSS through it. Failures are
 * printed and yield null or 0.
 */
package com.fendavio.office.dislikeshow;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Debug;

import com.tf.show.util.ShowMemoryManager;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;

/**
 * Memory manager for Show that takes both the "dalvik heap" and the "native heap" into account.
 * 
 * @see android.os.Debug#getNativeHeapFreeSize()
 */
public class ShowAndroidMemoryManager extends ShowMemoryManager
{

    private static final int KB = 1024;
    /**
     * Used to derive the used managed heap as totalMemory minus freeMemory.
     */
    private static final Runtime RUNTIME = Runtime.getRuntime();
    private static final boolean IS_DEBUG = false;
    private static final int INVALID_PID = -1;
    private ActivityManager am;
    private final Context context;

    /**
     * One 16 KB decode buffer per thread, created on first use in createBitmap and reused on later
     * calls from that thread.
     */
    private static ThreadLocal TEMP_buf1 = new ThreadLocal();

    private static double bitmapTotalSize = 0;

    /**
     * Limits for the two danger checks. For example, if MAXIMUM_HEAP_SPACE were 100 MB, the limits
     * would be 95 MB and 90 MB, and 92 MB of combined use would trip only the parsing check.
     */
    protected static final double MAXIMUM_HEAP_ALLOC_SPACE = MAXIMUM_HEAP_SPACE * 0.95;
    protected static final double PARSER_MAXIMUM_HEAP_ALLOC_SPACE = MAXIMUM_HEAP_SPACE * 0.9;


    public ShowAndroidMemoryManager(Context context)
    {
        this.context = context;
    }

    /**
     * Returns null instead of allocating when memory is short, so callers must handle null.
     */
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        if (getInstance().isEnoughMemory()) {
            synchronized (ShowUtils.lock) {
                return Bitmap.createBitmap(width, height, config); 
            }
        }
        return null;
    }

    /**
     * Makes a reduced copy by JPEG-encoding the source at the given quality and decoding it with
     * inSampleSize. With sampleSize 2, an 800x600 bitmap comes back as 400x300. Any transparency
     * is lost because JPEG has no alpha channel.
     */
    public static Bitmap createBitmap(Bitmap bitmap, int quality, int sampleSize) {
        if (ShowMemoryManager.getInstance().isEnoughMemory()) {
            synchronized (ShowUtils.lock) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                byte[] b = baos.toByteArray();

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                // reuse a per-thread decode buffer
                byte[] buf = (byte[])TEMP_buf1.get();
                if(buf == null) {
                    TEMP_buf1.set(new byte[16384]);
                    buf = (byte[])TEMP_buf1.get();
                }

                buf[0] = 0; 
                options.inTempStorage = buf;
                return BitmapFactory.decodeByteArray(b, 0, b.length, options);
            }
        }
        return null;
    }
    
    // -------- Private methods-----------

    /**
     * Gets the ActivityManager.
     * 
     * @return the ActivityManager.
     */
    private ActivityManager getActivityManager()
    {

        if (am == null)
        {

            am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        return am;
    }

    /**
     * Gets the MemoryInfo
     * 
     * @return The MemoryInfo, or null if it could not be created.
     */
    private ActivityManager.MemoryInfo getMemoryInfo()
    {
        ActivityManager.MemoryInfo memInfo = null;
        try
        {
            // The MemoryInfo is created before the query, so a failure inside getMemoryInfo
            // returns an unfilled object rather than null.
            memInfo = new ActivityManager.MemoryInfo();
            getActivityManager().getMemoryInfo(memInfo);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return memInfo;
    }

    private int getProcessId()
    {
        return android.os.Process.myPid();
    }

    /**
     * Gets the large memory class through reflection.
     * 
     * @return the large memory class, or 0 if it is not available.
     */
    private int getLargeMemoryClass(ActivityManager am)
    {
        try
        {
            // getMethod throws when the method is absent rather than returning null, and the catch
            // turns that into 0.
            Method method = am.getClass().getMethod("getLargeMemoryClass", new Class[] {});
            if (method != null)
            {
                Integer memClass = (Integer)method.invoke(am, new Object[] {});
                return memClass.intValue();
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Gets the memory info of the current process.
     * 
     * @return the memory info of the current process, or null on failure.
     */
    private Debug.MemoryInfo getCurrentProcessMemoryInfo()
    {
        Debug.MemoryInfo result = null;
        try
        {
            int[] mPids = new int[] {getProcessId()};
            result = getActivityManager().getProcessMemoryInfo(mPids)[0];
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return result;
    }

    // -------------Extended APIs---------
    public void printCurrentProcessMemoryInfo()
    {
        try
        {
            Debug.MemoryInfo mi = getCurrentProcessMemoryInfo();
            // PSS values are in KB, so dividing by KB gives MB with truncation: 1535 KB prints as
            // 1MB.
            System.out.println("Total-Pss: " + mi.getTotalPss() / KB + "MB"
                    + ", Dalvik-Pss: " + mi.dalvikPss / KB + "MB"
                    + ", Native-Pss: " + mi.nativePss / KB + "MB"
                    + ", Other-Pss: " + mi.otherPss / KB + "MB");
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    public int[] getPssKB(int[] array)
    {
        // The caller's array is reused when it holds at least four entries. The order is total,
        // dalvik, native, other, all in KB.
        if (array == null || array.length < 4)
        {
            array = new int[4];
        }
        Debug.MemoryInfo mi = getCurrentProcessMemoryInfo();
        array[0] = mi.getTotalPss();
        array[1] = mi.dalvikPss;
        array[2] = mi.nativePss;
        array[3] = mi.otherPss;
        return array;
    }

    public static void printNativeMemoryStatus(String msg)
    {
        System.out.println(
            msg + ", Native Heap Size: " + (android.os.Debug.getNativeHeapAllocatedSize() / KB) + "KB, Native Alloc Size: "
                    + (android.os.Debug.getNativeHeapAllocatedSize() / KB) + "KB, Native Free Size: "
                    + (Debug.getNativeHeapFreeSize() / KB) + "KB");
    }

    public static void printDalvikMemoryStatus(String msg)
    {
        // For example, 64 MB total with 16 MB free prints 49152KB.
        final long usedHeapSize = RUNTIME.totalMemory() - RUNTIME.freeMemory();
        System.out.println(msg + ", Used Heap Size: " + usedHeapSize / KB + "KB");
    }
    
    public static void recycleBitmap(int id, Bitmap bm) {
        if (bm == null) {
            return;
        }
        bm.recycle();
    }
    
    public static void recycleBitmapFromDrawable(int id, Drawable d) {
        if (d == null) {
            return;
        }
        // Only BitmapDrawable instances are recycled; other drawables are left as they are.
        if (d instanceof BitmapDrawable) {
            synchronized (ShowUtils.lock) {
                BitmapDrawable bd = (BitmapDrawable) d;
                bd.getBitmap().recycle();
            }
            return;
        }
    }
    
    @Override
    protected boolean isDangerMemory()
    {
        // Compares used managed memory plus native allocated bytes with the 95% limit; a sum
        // exactly at the limit counts as safe.
        double totalFreeNativeHeapSpace = getUsedMemory() + android.os.Debug.getNativeHeapAllocatedSize();
        return totalFreeNativeHeapSpace <= MAXIMUM_HEAP_ALLOC_SPACE ? false : true;
    }

    @Override
    protected boolean isDangerParsableMemory()
    {
        // The same sum, checked against the lower 90% parsing limit.
        double totalFreeNativeHeapSpace = getUsedMemory() + android.os.Debug.getNativeHeapAllocatedSize();
        return totalFreeNativeHeapSpace <= PARSER_MAXIMUM_HEAP_ALLOC_SPACE ? false : true;
    }

}
