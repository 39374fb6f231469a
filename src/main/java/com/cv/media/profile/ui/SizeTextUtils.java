/*
 * Formats byte counts and byte-per-second rates in binary units into a TextView. Both methods use
 * the same thresholds and differ only by the "/S" suffix.
 */
package com.cv.media.profile.ui;

import android.widget.TextView;

public class SizeTextUtils {
    public static void setSizeText(TextView textView,long size){
        String content="";
        // GB and MB show two decimals in the default locale. KB uses integer division, so 1536
        // gives 1KB while 1572864 gives 1.50MB. Zero or negative sizes fall through to plain
        // bytes.
        if(size>=1024*1024*1024){
            content += String.format("%1$.2f", size*1.0/(1024*1024*1024)) + "GB";
        }else if(size>=1024*1024){
            content += String.format("%1$.2f", size*1.0/(1024*1024)) + "MB";
        }else if(size>=1024 ){
            content += (size/1024) + "KB";
        }else {
            content += size + "B";
        }
        textView.setText(content);
    }
    public static void setSpeedText(TextView textView,long size){
        String content="";
        if(size>=1024*1024*1024){
            content += String.format("%1$.2f", size*1.0/(1024*1024*1024)) + "GB";
        }else if(size>=1024*1024){
            content += String.format("%1$.2f", size*1.0/(1024*1024)) + "MB";
        }else if(size>=1024 ){
            content += (size/1024) + "KB";
        }else {
            content += size + "B";
        }
        content+="/S";
        textView.setText(content);
    }
}
