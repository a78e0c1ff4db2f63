/*
 * Caches decoded bitmaps by drawable resource id with a reference count, so objects that use the
 * same image share one Bitmap. getBitmap and getBitmapWithoutGlide either return the cached bitmap
 * and raise its count, or decode a new one with a sample size chosen from how full the heap is.
 * Each such call should be matched by one freeBitmap, which recycles and drops the bitmap when the
 * count reaches zero. All callers reach the two maps through the single static instance.
 */
package com.lanvivo.moksha.russianempire.Scene;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.lanvivo.moksha.russianempire.GlobalSettings;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

import java.util.HashMap;

public class BitmapManager {
    private final static BitmapManager ourInstance = new BitmapManager();

    float overloadValue = 0.95f;
    float criticalValue = 0.99f;
    boolean bIsMemoryControl = true;
    HashMap<Integer, Bitmap> mBitmaps = new HashMap<>();
    /**
     * Count of outstanding get calls per id; both maps gain and lose an id together.
     */
    HashMap<Integer, Integer> mPointers = new HashMap<>();

    /**
     * Returns the largest power of two that keeps both half dimensions at or above the request.
     * Example: 1600x1200 with a 100x100 request halves to 800x600, and 600/8=75 stops the loop at
     * 8. An image no larger than the request keeps 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
                                                         int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth/outHeight without allocating pixels, which
        // calculateInSampleSize needs.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static BitmapManager getInstance() {
        return ourInstance;
    }

    BitmapManager(){}

    /**
     * Ids that are not cached are ignored. At zero the bitmap is recycled, so any holder still
     * drawing it must check isRecycled.
     */
    public void freeBitmap(int did) {
        if(mPointers.containsKey(did)) {
            if(mBitmaps.containsKey(did)) {
                mPointers.put(did, mPointers.get(did) - 1);
                if(mPointers.get(did) <= 0) {
                    mPointers.remove(did);
                    mBitmaps.get(did).recycle();
                    mBitmaps.remove(did);
                }
            }
        }
    }

    public Bitmap getBitmap(Context context, Integer drawable, int scale){
        // A cache hit ignores context and scale, so the bitmap keeps the sample size of its first
        // decode.
        if(mBitmaps.containsKey(drawable)) {
            mPointers.put(drawable, mPointers.get(drawable) + 1);
            return mBitmaps.get(drawable);
        }else{
            Bitmap b;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Above 99% heap use the sample size is quadrupled and NewEngineThread.bufferSize is
            // set to 3; above 95% it is doubled. Scale 2 gives 8 or 4.
            if(bIsMemoryControl && isCriticalOverload()) {
                NewEngineThread.bufferSize = 3;
                options.inSampleSize = scale * 4;
            }else if(bIsMemoryControl && isMemoryOverload()){
                options.inSampleSize = scale * 2;
            }else
                options.inSampleSize = scale;

            getUsedMemory();
            // Glide loads at 400x400 and blocks on get(). On any exception, or if the result is
            // recycled, the code falls back to a decode sampled toward 100x100.
            if(GlobalSettings.getInstance().useGlide){
                try {
                    b = Glide.with(context).asBitmap().load(drawable).into(400, 400).get();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    b = decodeSampledBitmapFromResource(context.getResources(), drawable, 100, 100);
                }

                if (b.isRecycled()) {
                    b = decodeSampledBitmapFromResource(context.getResources(), drawable, 100, 100);
                }
            }else {
                if (GlobalSettings.getInstance().sampledBitmaps) {
                    b = decodeSampledBitmapFromResource(context.getResources(), drawable, 100, 100);
                } else {
                    b = BitmapFactory.decodeResource(context.getResources(), drawable, options);
                }
            }
            mBitmaps.put(drawable, b);
            // A fresh entry starts at count 1 for this caller.
            mPointers.put(drawable, 1);
            return b;
        }
    }

    /**
     * Same caching and sampling as getBitmap, without the Glide branch.
     */
    public Bitmap getBitmapWithoutGlide(Context context, Integer drawable, int scale){
        if(mBitmaps.containsKey(drawable)) {
            mPointers.put(drawable, mPointers.get(drawable) + 1);
            return mBitmaps.get(drawable);
        }else{
            Bitmap b;
            BitmapFactory.Options options = new BitmapFactory.Options();
            if(bIsMemoryControl && isCriticalOverload()) {
                NewEngineThread.bufferSize = 3;
                options.inSampleSize = scale * 4;
            }else if(bIsMemoryControl && isMemoryOverload()){
                options.inSampleSize = scale * 2;
            }else
                options.inSampleSize = scale;

            getUsedMemory();
            if (GlobalSettings.getInstance().sampledBitmaps) {
                b = decodeSampledBitmapFromResource(context.getResources(), drawable, 100, 100);
            } else {
                b = BitmapFactory.decodeResource(context.getResources(), drawable, options);
            }

            mBitmaps.put(drawable, b);
            mPointers.put(drawable, 1);
            return b;
        }
    }
    /**
     * Gives one resource entry name per line, or an empty string when the cache is empty.
     */
    public String getBufferNames(){
        String result = "";
        for(int key : mBitmaps.keySet()) {
            result += StaticApplication.getStaticResources().getResourceEntryName(key) + "\n";
        }
        return result;
    }

    public int getBufferSize(){
        return mBitmaps.size();
    }

    long getUsedMemory() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
    }

    boolean isCriticalOverload(){
        final Runtime runtime = Runtime.getRuntime();
        // Both figures are in whole megabytes, so the ratio is coarse: 995 of 1000 MB gives 0.995,
        // which is above criticalValue.
        final long usedMemInMB=(runtime.totalMemory() - runtime.freeMemory()) / 1048576L;
        final long maxHeapSizeInMB=runtime.maxMemory() / 1048576L;

        float v = (float)usedMemInMB/(float)maxHeapSizeInMB;
        if(v > criticalValue)
            return true;
        else
            return false;
    }


    boolean isMemoryOverload(){
        final Runtime runtime = Runtime.getRuntime();
        // Same ratio against the lower threshold: 960 of 1000 MB is an overload, 950 is not.
        final long usedMemInMB=(runtime.totalMemory() - runtime.freeMemory()) / 1048576L;
        final long maxHeapSizeInMB=runtime.maxMemory() / 1048576L;

        float v = (float)usedMemInMB/(float)maxHeapSizeInMB;
        if(v > overloadValue)
            return true;
        else
            return false;
    }
}
