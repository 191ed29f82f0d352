/*
 * Helpers for views: finding a shared parent, capping text length with input filters, greying
 * disabled menu icons, setting layout or text direction only on versions that support it, and
 * preparing edit fields. The two setup methods append a span-stripping filter and a 1024-character
 * limit to the field's existing filters, and hide the soft keyboard when the field loses focus.
 * Any failure during setup is caught and logged only in debug builds.
 */
package com.tf.thinkdroid.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.tf.base.DebugFlags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ViewUtils {
    
    /**
     * @param view1 the first attached view
     * @param view2 the second attached view
     * @return The first common ancestor, or null if either view is null or there is none.
     */
    public static ViewParent findCommonAncestor(View view1, View view2) {
        if (view1 == null || view2 == null) {
            return null;
        }
        
        // Only those of view1's ancestors that are Views go in the set; the walk stops at a
        // non-View parent such as the window root.
        Set<View> viewSet = new HashSet<View>();
        ViewParent parent = view1.getParent();
        while (parent instanceof View) {
            viewSet.add((View) parent);
            parent = parent.getParent();
        }
        
        // Neither view itself is checked, so if view1 is view2's parent the result is view1's own
        // parent. Views in different windows give null.
        parent = view2.getParent();
        while (parent instanceof View) {
            if (viewSet.contains(parent)) {
                return parent;
            }
            parent = parent.getParent();
        }
        
        return null;
    }
    
    /**
     * Limit the length of TextView to 256 characters.
     * The length argument is not used.
     */
    @SuppressWarnings("unused")
    public static void limitTextLength(TextView textView, int length) {
        // The exception text always reports 256, whatever length was passed.
        if (textView == null) {
            throw new IllegalArgumentException("view=" + textView + ", length=" + 256);
        }
        
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(256);
        InputFilter[] inputFilters = textView.getFilters();
        // With no filters, the 256 limit becomes the only one.
        if (inputFilters == null || inputFilters.length <= 0) {
            textView.setFilters(new InputFilter[] {lengthFilter});
            return;
        }
        
        int filterCount = inputFilters.length;
        // The first LengthFilter found is swapped in place in the returned array and the method
        // returns; any later LengthFilters stay.
        for (int i = 0; i < filterCount; ++i) {
            if (inputFilters[i] instanceof InputFilter.LengthFilter) {
                inputFilters[i] = lengthFilter;
                return;
            }
        }
        
        // Otherwise the limit is appended after the existing filters, which keep their order.
        InputFilter[] newFilters = new InputFilter[filterCount + 1];
        System.arraycopy(inputFilters, 0, newFilters, 0, filterCount);
        newFilters[filterCount] = lengthFilter;
        textView.setFilters(newFilters);
    }
    
    /**
     * MULTIPLY by gray 222 scales each color channel to about 87 percent (222/255), darkening the
     * icon.
     */
    private static final ColorFilter grayFilter = new PorterDuffColorFilter(Color.rgb(222, 222, 222), PorterDuff.Mode.MULTIPLY);
    
    /**
     * 특정 MenuItem의 enabled/disabled 상태를 아이콘에도 보여준다.
     */
    public static void setMenuItemEnabled (MenuItem menuItem, boolean enabled) {
        menuItem.setEnabled(enabled);
        Drawable icon = menuItem.getIcon();
        if (icon != null) {
            // Alpha 255 is opaque; disabled icons drop to 64, about a quarter, on top of the gray
            // filter.
            if (enabled) {
                icon.clearColorFilter();
                icon.setAlpha(255);
            } else {
                icon.setColorFilter(grayFilter);
                icon.setAlpha(64);
            }
        }
        
    }
    
    /**
     * layout direction이 없는 버전에서는 no-op.
     * @param targetView the view to update
     */
    @TargetApi(17)
    public static void setLocaleLayoutDirection(View targetView) {
        if(Build.VERSION.SDK_INT >= 17) {
            targetView.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        }
    }
    
    @TargetApi(17)
    public static void setLtrLayoutDirection(View targetView) {
        if(Build.VERSION.SDK_INT >= 17) {
            targetView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
    
    @TargetApi(17)
    public static void setLocaleTextDirection(View targetView) {
        // Applies only on API 17 and 18; on 19 and later this is a no-op.
        if(Build.VERSION.SDK_INT >= 17 && Build.VERSION.SDK_INT < 19) {
            targetView.setTextDirection(TextView.TEXT_DIRECTION_LOCALE);
        }
    }

    public static void setupSearchView(final Context context, SearchView searchView) {
        try {
        	// The inner text field is found by its platform resource name. If the lookup gives
        	// null, the next call throws and the catch below ends setup.
        	final EditText editText = (EditText)searchView.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null));
            InputFilter[] temp = editText.getFilters();
            List<InputFilter> inputFilters = new ArrayList<InputFilter>();
            inputFilters.addAll(Arrays.asList(temp));
            // Strips CharacterStyle spans from the inserted text in place and returns null, which
            // keeps the input as given, so pasted styling is dropped but the text is kept.
            inputFilters.add(new InputFilter() {
    			@Override
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    				if (source instanceof Spannable) {
    					final Spannable spannable = (Spannable) source;
    					final Object[] spans = spannable.getSpans(start, end, Object.class);
    					for (final Object span : spans) {
    						if(span instanceof CharacterStyle) {
    							spannable.removeSpan(span);
    						}
    					}
    				}

    				return null;
				}
            	});
            // Added after any existing filters; an existing LengthFilter still applies, so the
            // stricter limit wins.
            inputFilters.add(new InputFilter.LengthFilter(1024));
            editText.setFilters(inputFilters.toArray(new InputFilter[0]));
            
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Needs an Activity context; the cast runs later, in this listener, outside
					// the try below.
					if(!hasFocus) {
						InputMethodManager imm = (InputMethodManager)((Activity)context).getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(((Activity)context).getWindow().getDecorView().getWindowToken(), 0);
					}
				}
			});
        } catch(Throwable e) {
        	// Catches Throwable, so errors are silent outside debug builds.
        	if (DebugFlags.isDebug())
        		Log.d("ViewUtils", "error on searchview.", e);
        }
    }
    
    /**
     * Same setup as setupSearchView, applied to the given field directly without the id lookup.
     */
    public static void setupEditText(final Context context, EditText editText) {
        try {
        	InputFilter[] temp = editText.getFilters();
            List<InputFilter> inputFilters = new ArrayList<InputFilter>();
            inputFilters.addAll(Arrays.asList(temp));
            inputFilters.add(new InputFilter() {
    			@Override
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    				if (source instanceof Spannable) {
    					final Spannable spannable = (Spannable) source;
    					final Object[] spans = spannable.getSpans(start, end, Object.class);
    					for (final Object span : spans) {
    						if(span instanceof CharacterStyle) {
    							spannable.removeSpan(span);
    						}
    					}
    				}

    				return null;
				}
            	});
            // Same 1024 cap; the stricter of this and any existing LengthFilter applies.
            inputFilters.add(new InputFilter.LengthFilter(1024));
            editText.setFilters(inputFilters.toArray(new InputFilter[0]));
            
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus) {
						InputMethodManager imm = (InputMethodManager)((Activity)context).getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(((Activity)context).getWindow().getDecorView().getWindowToken(), 0);
					}
				}
			});
        } catch(Throwable e) {
        	if (DebugFlags.isDebug())
        		Log.d("ViewUtils", "error on editortext.", e);
        }
    }
}
