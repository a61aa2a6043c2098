/*
 * Loads the first frame of video files as bitmaps on one background thread and keeps up to 100 of
 * them in a shared cache. load answers a cache hit at once; otherwise it queues a ThumbTask and
 * starts the loader thread if none is running. The thread takes tasks in order, extracts each
 * frame outside the lock and posts every result to the main thread. The cache, key order, queue
 * and thread reference are read and changed under the class lock.
 */
package org.hg.library.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.hg.library.Action;
import org.hg.library.ValueConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoThumbLoader {

    private static final int MAX_CACHE_SIZE = 100;

    private static Map<String, Bitmap> cache = new HashMap<>();
    /**
     * Holds cached paths in insertion order; the first entry is evicted when the cache is full, so
     * eviction is oldest-first.
     */
    private static List<String> cacheKeys = new ArrayList<>();

    private static List<ThumbTask> tasks = new ArrayList<>();

    /**
     * Null when no loader is running; the running thread compares itself with this field to know
     * whether it may continue.
     */
    private static Thread loaderThread;

    public static synchronized Action load(File f, boolean useCache, ValueConsumer<Bitmap> consumer) {
        String key = f.getAbsolutePath();
        Bitmap bmp = VideoThumbLoader.cache.get(key);
        // A hit calls the consumer at once on the caller's thread and returns a no-op Action,
        // since nothing was queued to cancel.
        if (bmp != null) {
            consumer.accept(bmp);
            return new Action() {
                @Override
                public void execute() {
                }
            };
        }

        ThumbTask task = new ThumbTask(key, useCache, consumer);
        tasks.add(task);

        // The thread clears this field itself when the queue empties, so a later load starts a
        // fresh thread.
        if (loaderThread == null) {
            loaderThread = new Thread(new Runnable() {

                private void deliver(final Bitmap bmp, final ValueConsumer<Bitmap> consumer) {
                    ViewUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            consumer.accept(bmp);
                        }
                    });
                }

                @Override
                public void run() {
                    while (true) {
                        ThumbTask task;
                        Bitmap bmp;
                        synchronized (VideoThumbLoader.class) {
                            // After clear() another load may start a new thread; this check stops
                            // the old one so that only one thread takes tasks.
                            if (loaderThread != Thread.currentThread()) {
                                return;
                            }
                            if (tasks.size() == 0) {
                                loaderThread = null;
                                return;
                            }
                            task = tasks.remove(0);
                            // Another task for the same path may have cached the frame since this
                            // one was queued.
                            bmp = cache.get(task.path);
                        }
                        if (bmp != null) {
                            deliver(bmp, task.consumer);
                            continue;
                        }

                        bmp = extractFrame(task.path, 0);
                        if (bmp != null) {
                            synchronized (VideoThumbLoader.class) {
                                // Evicts one entry before an insert, e.g. at 100 entries the
                                // oldest path is dropped and the new one brings the count back to
                                // 100.
                                if (cache.size() >= MAX_CACHE_SIZE) {
                                    String key = cacheKeys.remove(0);
                                    cache.remove(key);
                                }
                                if (task.cache) {
                                    cache.put(task.path, bmp);
                                    if (!cacheKeys.contains(task.path)) {
                                        cacheKeys.add(task.path);
                                    }
                                }

                                deliver(bmp, task.consumer);

                                // hand the same frame to any other pending task for this path
                                for (int i = 0; i < tasks.size(); i++) {
                                    ThumbTask t2 = tasks.get(i);
                                    if (t2.path.equals(task.path)) {
                                        tasks.remove(i);
                                        deliver(bmp, t2.consumer);
                                        // Steps back because the remove shifted the next task into
                                        // index i.
                                        i--;
                                    }
                                }
                            }
                        } else {
                            // A failed extraction reports null only to this task; other queued
                            // tasks for the same path each try again.
                            deliver(null, task.consumer);
                        }
                    }
                }

            });
            loaderThread.start();
        }
        return task;
    }

    /**
     * Clears the field without stopping a running thread; that thread exits before taking
     * another task.
     */
    public static synchronized void clear() {
        cache.clear();
        cacheKeys.clear();
        tasks.clear();
        if (loaderThread != null) {
            loaderThread = null;
        }
    }

    /**
     * Catches RuntimeException, which covers setDataSource rejecting a missing or unreadable path,
     * and returns null; the retriever is released whenever it was created.
     */
    private static Bitmap extractFrame(String path, int frameTimeInMicroSeconds) {
        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            return mmr.getFrameAtTime(frameTimeInMicroSeconds, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (mmr != null) {
                try {
                    mmr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private static class ThumbTask implements Action {
        String path;
        boolean cache;
        ValueConsumer<Bitmap> consumer;

        public ThumbTask(String path, boolean cache, ValueConsumer<Bitmap> consumer) {
            this.path = path;
            this.cache = cache;
            this.consumer = consumer;
        }

        /**
         * Cancels by removing this task from the queue; once the loader has taken the task,
         * removal has no effect and the consumer is still called.
         */
        @Override
        public void execute() {
            synchronized (VideoThumbLoader.class) {
                tasks.remove(this);
            }
        }
    }

}
