/*
 * Shows the soft keyboard, taking into account an accessory keyboard state that is read by
 * reflection from a helper class. When isSoftInputVisible returns false, showSoftInput asks
 * InputMethodManager directly. Otherwise it asks only when the accessory state is 0. Any throwable
 * during these checks falls back to a plain request with the result receiver.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class SoftInputUtils {

  /**
   * Returns true without any request when the check passes and the accessory state is nonzero.
   * With state 0, it calls viewClicked first and then shows with the receiver; the first branch
   * passes no receiver.
   */
  public static boolean showSoftInput(InputMethodManager imm, View baseView, int flags, ResultReceiver resultReceiver) {
    boolean showOK = false;
    try{
      boolean isVisible = isSoftInputVisible(baseView);
      if(!isVisible){
        showOK = imm.showSoftInput(baseView, flags);
      }else{
        if(getAccessoryKeyboardState(imm) == 0){
          imm.viewClicked(baseView);
          showOK = imm.showSoftInput(baseView, flags, resultReceiver);
        } else {
          showOK = true;
        }
      }
    }catch(Throwable t){
      showOK = imm.showSoftInput(baseView, flags, resultReceiver);
    }
    
    return showOK;
  }
  
  /**
   * Reflection failures are printed and the state reads as 0. A null result would throw
   * NullPointerException on unboxing; that is not caught here and reaches showSoftInput's
   * Throwable catch.
   */
  private static int getAccessoryKeyboardState(InputMethodManager imm) {
    int returnValue = 0;
    try {
        Class<?> SamsungUtils = Class.forName(
                    "com.tf.thinkdroid.common.util.samsung.SamsungUtils"); //$NON-NLS-1$
        Method m = SamsungUtils.getDeclaredMethod("secInputMethodManager_isAccessoryKeyboardState", new Class[]{android.view.inputmethod.InputMethodManager.class});
        returnValue = (Integer)m.invoke(null, new Object[]{imm});
    } catch (ClassNotFoundException e) {
        e.printStackTrace();
    } catch (SecurityException e) {
        e.printStackTrace();
    } catch (NoSuchMethodException e) {
        e.printStackTrace();
    } catch (IllegalArgumentException e) {
        e.printStackTrace();
    } catch (IllegalAccessException e) {
        e.printStackTrace();
    } catch (InvocationTargetException e) {
        e.printStackTrace();
    }
    return returnValue;
  }

  private static boolean isHardwareKeyboardAttached(Context ctx) {
    // A missing setting counts as 1, i.e. a hardware keyboard attached.
    return (Settings.Secure.getInt(ctx.getContentResolver(), "hardware_keyboard_mode", 1) == 1);
  }

  private static boolean isSoftInputVisible(View view){
    Context ctx = view.getContext();
    InputMethodManager tmpImm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
    Configuration config = ctx.getResources().getConfiguration();
    // With the hardware keyboard setting off and a nonzero accessory state, the result is true.
    // With the setting on and a nonzero state, the result is false. Otherwise a keyboardless or
    // hidden configuration gives false and anything else gives true.
    if(!isHardwareKeyboardAttached(ctx) && getAccessoryKeyboardState(tmpImm) != 0){
      return true;
    }
    if(config.keyboard == Configuration.KEYBOARD_NOKEYS
        || config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES){
      return false;
    }
    return !(isHardwareKeyboardAttached(ctx) && getAccessoryKeyboardState(tmpImm) != 0);
  }  
}
