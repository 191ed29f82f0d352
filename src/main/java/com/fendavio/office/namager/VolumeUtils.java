/*
 * Lists storage volumes. loadVolumes reads the platform volume list by reflection and wraps each
 * kept entry in a StorageVolume. getVolumePaths turns the removable entries of the static volumes
 * list into path strings. getVolumePaths needs volumes to be assigned elsewhere first, because
 * loadVolumes returns its own list and does not set that field.
 */
package com.fendavio.office.namager;

import android.content.Context;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.util.Log;

import com.fendavio.office.namager.file.StorageVolume;
import com.tf.thinkdroid.common.util.DeviceUtils;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class VolumeUtils
{
    static HashMap extras;
    static ArrayList volumes;

    public VolumeUtils()
    {
    }

    /**
     * Keeps list order. For example, with an internal primary volume and one removable card, the
     * result holds only the card's path, taken from File.toString().
     */
    public static ArrayList getVolumePaths()
    {
        ArrayList pathList = new ArrayList();
        Iterator iterator = volumes.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            StorageVolume volume = (StorageVolume)iterator.next();
            if(volume.isRemovable)
                pathList.add(volume.file.toString());
        } while(true);
        return pathList;
    }

    public static ArrayList loadVolumes(Context cxt)
    {
        ArrayList volumes = new ArrayList();
        // A null context yields an empty list.
        if(cxt != null)
        {
            StorageManager storageManager = (StorageManager)cxt.getSystemService("storage");
            // Any reflective failure ends the scan and is logged under STOREAGE, but volumes
            // collected before the failing entry are still returned.
            try
            {
                // StorageVolume accessors are hidden API, so they are reached by reflection
                Method method = storageManager.getClass().getMethod("getVolumeList");
                Object array = method.invoke(storageManager);
                // Each entry is read through getPathFile, getDescription(Context) and the flag and
                // size getters. If any of these getters is missing, apart from getMtpReserveSpace,
                // the rest of the scan is abandoned.
                for(int i = 0; i < Array.getLength(array); i++)
                {
                    Object obj = Array.get(array, i);
                    Method getVolumesFile = obj.getClass().getMethod("getPathFile");
                    File file = (File)getVolumesFile.invoke(obj);
                    method = obj.getClass().getMethod("getDescription", new Class[] {
                        android.content.Context.class
                    });
                    String description = (String)method.invoke(obj, new Object[] {
                        cxt
                    });
                    method = obj.getClass().getMethod("isPrimary");
                    boolean isPrimary = ((Boolean)method.invoke(obj, new Object[0])).booleanValue();
                    method = obj.getClass().getMethod("isRemovable");
                    boolean isRemovable = ((Boolean)method.invoke(obj, new Object[0])).booleanValue();
                    method = obj.getClass().getMethod("isEmulated");
                    boolean isEmulated = ((Boolean)method.invoke(obj, new Object[0])).booleanValue();
                    // Later releases (API 30 on) no longer have getMtpReserveSpace.
                    int mtpReserveSpace = 0;
                    try {
                        method = obj.getClass().getMethod("getMtpReserveSpace");
                        mtpReserveSpace = ((Integer)method.invoke(obj, new Object[0])).intValue();
                    } catch (NoSuchMethodException e) {
                    }
                    method = obj.getClass().getMethod("allowMassStorage");
                    boolean allowMassStorage = ((Boolean)method.invoke(obj, new Object[0])).booleanValue();
                    method = obj.getClass().getMethod("getMaxFileSize");
                    long maxFileSize = ((Long)method.invoke(obj, new Object[0])).longValue();
                    method = obj.getClass().getMethod("getOwner");
                    UserHandle owner = (UserHandle)method.invoke(obj, new Object[0]);
                    method = obj.getClass().getMethod("getState");
                    Object state = method.invoke(obj, new Object[0]);
                    String subsystem = "";
                    // getSubSystem is read only when the DeviceUtils vendor check passes;
                    // otherwise subsystem stays empty.
                    if(DeviceUtils.isSamsung())
                    {
                        method = obj.getClass().getMethod("getSubSystem");
                        subsystem = (String)method.invoke(obj, new Object[0]);
                    }
                    // When the mode check on this line is false, a volume is kept only if its
                    // state text equals mounted. When it is true, only primary volumes are kept,
                    // whatever their state.
                    boolean knoxCheck = (!SamsungUtils.isKnoxMode(cxt) && state.toString().equals("mounted")) || (SamsungUtils.isKnoxMode(cxt) && isPrimary);
                    if(knoxCheck)
                    {
                        volumes.add(new com.fendavio.office.namager.file.StorageVolume(file, description, isPrimary, isRemovable, isEmulated, mtpReserveSpace, allowMassStorage, maxFileSize, owner, subsystem));
                    }
                }
            }
            catch(NoSuchMethodException e)
            {
                Log.e("STOREAGE", e.getMessage());
            }
            catch(IllegalArgumentException e)
            {
                Log.e("STOREAGE", e.getMessage());
            }
            catch(IllegalAccessException e)
            {
                Log.e("STOREAGE", e.getMessage());
            }
            catch(InvocationTargetException e)
            {
                // Logs with the cause attached, which carries the exception that the reflected
                // getter threw.
                Log.e("STOREAGE", String.valueOf(e.getMessage()), e);
            }
        }
        return volumes;
    }

}
