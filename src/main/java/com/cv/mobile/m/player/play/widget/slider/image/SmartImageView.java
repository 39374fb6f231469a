/*
 * Image view that loads its picture off the UI thread. Each setImage call drops any earlier task,
 * builds a load task for the given source, attaches a listener bound to this view, and hands the
 * task to a pool shared by every instance. setImageUrl first wraps the URL as a source.
 */
package com.cv.mobile.m.player.play.widget.slider.image;

import android.content.Context;
import android.util.AttributeSet;


import e.d.b.c.e.c0.c2.a.e.ImageLoadListener;
import e.d.b.c.e.c0.c2.a.e.ImageLoadTask;
import e.d.b.c.e.c0.c2.a.e.ImageSource;
import e.d.b.c.e.c0.c2.a.e.UrlImageSource;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import androidx.appcompat.widget.AppCompatImageView;

public class SmartImageView extends AppCompatImageView {

    /**
     * Shared by all instances, so at most four loads run at once across every view; any further
     * tasks wait in the pool's queue.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(4);
    public ImageLoadTask currentTask;

    public SmartImageView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public void setImage(ImageSource source){

        // Cancel the previous load before starting a new one
        if(currentTask != null){
            // Setting the flag does not take the old task out of the pool. The field is then
            // cleared so that only the new task is tracked.
            currentTask.cancelled = true;
            currentTask = null;
        }
        currentTask = new ImageLoadTask(getContext(), source);
        currentTask.listener = new ImageLoadListener(this, null);
        executor.execute(currentTask);
    }
    public void setImageUrl(String url){
       setImage(new UrlImageSource(url));
    }
}
