/*
 * Shows short Android toasts; debugShow and tip behave identically, and each shows desc for
 * Toast.LENGTH_SHORT.
 */
package com.teltenex.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void debugShow(Context context, String desc){
    	Toast.makeText(context,desc, Toast.LENGTH_SHORT).show();  
    }
    
    public static void tip(Context context, String desc) {
    	Toast.makeText(context,desc, Toast.LENGTH_SHORT).show();
    }
}
