package com.fennevex.app;

import android.content.Context;

/**
 * Runs the splash's start-up work (the device token lookup) off the main thread, while the video plays.
 */
public class BackgroundSplash {

    private final Context context;
    private final Runnable task;

    public BackgroundSplash(Context context, Runnable task) {
        this.context = context;
        this.task = task;
    }

    public void execute() {
        new Thread(task, context.getClass().getSimpleName() + "-background").start();
    }
}
