/*
 * Lists every image in external MediaStore as a grid of square thumbnails, newest DATE_TAKEN
 * first, and opens the crop screen with the tapped image's file path. InitializationTask queries
 * the store in the background and hands the list to ImagePickerAdapter. Each getView tags its
 * ImageView with the image id and asks ImageLoader for a bitmap. ImageLoader answers from a hard
 * LRU cache, then a soft-reference cache, and otherwise queues a request. One of nine long-lived
 * decoder threads takes that request, decodes a micro thumbnail, caches it and posts it, but only
 * if the view's tag still matches. onClose stops the threads and empties both caches.
 */
package com.ixrorio.hsp.ui.view.profile;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixrorio.hsp.ui.ContentViewContainer;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.ExternalDeviceInfoUtil;
import com.ixrorio.hsp.util.Log;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/** Gallery 에서 이미지를 선택 하기 위한 페이지 뷰 이다. <br>
 * （이 화면은 'profile.myprofile.photopick' 으로 등록된다.）
 */
public class MyProfilePhotoPickView extends ContentViewContainer implements AdapterView.OnItemClickListener
{
    private static final String TAG = "MyProfilePhotoPickView";

    private final Context   mContext   = ResourceUtil.getContext();
    private final View      mMainView  = ResourceUtil.getLayout("hsp_profile_myprofile_photopick");
    /**
     * Field initializers run in declaration order, so mMainView is inflated before this lookup.
     */
    private final GridView  mGridView  = (GridView)mMainView.findViewWithTag("hsp.profile.myprofile.photopick.grid");
    private final ImageLoader mImageLoader;
    
    /** 기본 생성자.
     * @param uri HSPUiUri
     */
    public MyProfilePhotoPickView(HSPUiUri uri)
    {
        super(uri);

        // The column width matches the 150 side the adapter gives each cell.
        mGridView.setColumnWidth(Config.GridViewCellSideLength);
        mGridView.setOnItemClickListener(this);
        
        // Building the loader starts its decoder threads at once, before any request exists.
        mImageLoader = new ImageLoader();
        
        setView(mMainView);
        
        // Only starts the background query. The grid is filled in onPostExecute.
        showView();
    }
    
    private void showView()
    {
        (new InitializationTask()).execute();    
    }
    
    @Override
    protected void onClose()
    {
        // Drops pending requests and interrupts the decoder threads, then releases the cached
        // bitmaps.
        mImageLoader.shutdown();
        mImageLoader.clearCache();
    }

    
    /** {@inheritDoc} */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
        // Without a usable SD card nothing is launched. Otherwise the tapped item's path is set on
        // the URI registered for the crop name, and that URI is launched.
        if(!ExternalDeviceInfoUtil.isSdcardUsable())
        {
            DialogManager.showAlertDialogWithOkButton(
                    ResourceUtil.getString("hsp.view.sdcard.notusable"), null);
            return;
        }

        // The adapter's getItem returns ImageItem, so this cast holds for positions in the grid.
        ImageItem item  = (ImageItem)mGridView.getAdapter().getItem(position);
        HSPUiUri  uri   = HSPUiFactory.getUiUri("profile.myprofile.photocrop");

        uri.setParameter(MyProfilePhotoCropView.UriParameterImagePath, item.path);
        HSPUiLauncher.getInstance().launch(uri);
    }
    
    //-----------------------------------------------------------------------------------------------
    // 내부 element 및 기타 구현
    
    private static final class Config
    {
        /**
         * In pixels. Used both for the grid column width and for each cell's layout params.
         */
        private static final int GridViewCellSideLength = 150;
        /**
         * Column order matters, because loadAllImages reads index 0 as the id and index 2 as the
         * path.
         */
        private static final String[] GridViewQueryProjection = new String[] { 
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATA, };

        /**
         * Built from index 1, so images are sorted by DATE_TAKEN in descending order, newest
         * first.
         */
        private static final String GridViewSortOrder = Config.GridViewQueryProjection[1] + " desc";

        // 기기에서 구동되는 디바이스의 스펙별 튜닝이 필요할 수 있음.
        private static final int HardImageCacheCapacity = 300;

        // 기기에서 구동되는 디바이스의 스펙별 튜닝이 필요할 수 있음.
        private static final int ImageDecoderCount = 9;
    }
    
    private final class ImageLoader
    {
        /**
         * An access-ordered LinkedHashMap, guarded by synchronizing on the map itself.
         */
        private final HashMap<Integer, Bitmap> mHardImageCache = createHardImageCache();

        /**
         * Holds bitmaps evicted from the hard cache. The garbage collector may clear them under
         * memory pressure. Being a ConcurrentHashMap, it is used without a lock.
         */
        private final ConcurrentHashMap<Integer, SoftReference<Bitmap>> mSoftImageCache = new ConcurrentHashMap<Integer, SoftReference<Bitmap>>(150);

        /**
         * An unbounded FIFO queue. Every cache miss adds one request, so repeated misses for the
         * same id while scrolling queue duplicates. Stale requests are skipped in doRequest by the
         * tag check.
         */
        private final LinkedBlockingQueue<AbstractRequest> mImageDecodingRequestQueue = new LinkedBlockingQueue<AbstractRequest>();

        /**
         * One options object shared by all decoder threads.
         */
        private final BitmapFactory.Options mDecodingOptions;

        private final ContentResolver mContentResolver;

        private final ExecutorService mImageDecodingExecutor;

        public ImageLoader()
        {
            mImageDecodingExecutor = startImageDecodingExecutor();
            mDecodingOptions = createImageDecodingOptions();
            mContentResolver = mContext.getContentResolver();
        }

        /**
         * On a hit the bitmap is set immediately. On a miss the view is cleared first, so a
         * recycled cell does not show its previous picture while the decode is pending.
         */
        public void loadImageToView(int viewPosition, int imageId, ImageView targetImage)
        {
            Bitmap cachedImage = getImageFromCache(imageId);

            if (cachedImage != null)
            {
                targetImage.setImageBitmap(cachedImage);
            }
            else
            {
                targetImage.setImageBitmap(null);
                requestLoadAndSetImage(viewPosition, imageId, targetImage);
            }
        }

        private HashMap<Integer, Bitmap> createHardImageCache()
        {
            final int initialCapacity   = 150;
            final float loadFactor      = 0.75F;
            final boolean accessOrder   = true;

            // accessOrder true keeps iteration order from least to most recently used, so the
            // eldest entry is the least recently used one.
            LinkedHashMap<Integer, Bitmap> hardImageCache = new LinkedHashMap<Integer, Bitmap>(initialCapacity, loadFactor, accessOrder)
            {
                private static final long serialVersionUID = 182912952284063731L;

                @Override
                protected boolean removeEldestEntry(Map.Entry<Integer, Bitmap> eldest)
                {
                    // removeEldestEntry runs after each put. With capacity 300, the 301st entry
                    // makes size() 301, so the LRU entry moves to the soft cache and 300 remain.
                    boolean removeEldest = (size() > Config.HardImageCacheCapacity);
                    if (removeEldest)
                    {
                        mSoftImageCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
                    }
                    return removeEldest;
                }
            };
            return hardImageCache;
        }

        private ExecutorService startImageDecodingExecutor()
        {
            // Pool size equals the number of submitted tasks, so every ImageDecoder gets its own
            // thread and none waits in the executor's queue.
            ExecutorService executor = Executors.newFixedThreadPool(Config.ImageDecoderCount);
            for (int i = 0; i < Config.ImageDecoderCount; i++)
            {
                executor.execute(new ImageDecoder());
            }
            return executor;
        }

        private BitmapFactory.Options createImageDecodingOptions()
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            // A sample size of 2 halves each dimension, leaving a quarter of the pixels.
            options.inSampleSize = 2;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            return options;
        }

        private void addImageToCache(Integer imageId, Bitmap bitmap)
        {
            // Null bitmaps are not cached, so a failed decode is retried the next time the cell is
            // shown.
            if (bitmap != null)
            {
                synchronized (mHardImageCache)
                {
                    mHardImageCache.put(imageId, bitmap);
                }
            }
        }

        private Bitmap getImageFromCache(Integer imageId)
        {
            synchronized (mHardImageCache)
            {
                Bitmap hardCachedBitmap = mHardImageCache.get(imageId);
                if (hardCachedBitmap != null)
                {
                    // Removing and re-putting moves the entry to the most-recent end of the access
                    // order.
                    mHardImageCache.remove(imageId);
                    mHardImageCache.put(imageId, hardCachedBitmap);
                    return hardCachedBitmap;
                }
            }

            // A soft hit is returned without being promoted back to the hard cache. An entry whose
            // referent was collected is removed.
            SoftReference<Bitmap> softReferenceBitmap = mSoftImageCache.get(imageId);
            if (softReferenceBitmap != null)
            {
                Bitmap softCachedBitmap = softReferenceBitmap.get();
                if (softCachedBitmap != null)
                {
                    return softCachedBitmap;
                }
                else
                {
                    mSoftImageCache.remove(imageId);
                }
            }
            return null;
        }

        public void clearCache()
        {
            // Releases both caches. This is called from onClose right after shutdown.
            mHardImageCache.clear();
            mSoftImageCache.clear();
        }

        private void shutdown()
        {
            mImageDecodingRequestQueue.clear();
            // shutdownNow interrupts the decoder threads, so a blocked take() throws
            // InterruptedException and the loop returns.
            mImageDecodingExecutor.shutdownNow();
        }

        private void requestLoadAndSetImage(int viewPosition, int imageId, ImageView targetImage)
        {
            // Never blocks, because the queue is unbounded.
            mImageDecodingRequestQueue.add(new ImageDecodingRequest(viewPosition, imageId, targetImage));
        }

        private final class ImageDecoder implements Runnable
        {
            @Override
            public void run()
            {
                // The loop ends only on interrupt. Other exceptions are logged and the thread
                // keeps serving requests.
                while (true)
                {
                    try
                    {
                        AbstractRequest request = null;
                        request = mImageDecodingRequestQueue.take(); // Blocking 처리함
                        request.doRequest();
                    }
                    catch (InterruptedException e)
                    {
                        return;
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, e.toString(), e);
                    }
                }
            }
        }

        private abstract class AbstractRequest
        {
            public abstract void doRequest();
        }

        private class ImageDecodingRequest extends AbstractRequest
        {
            private int mImageId;
            private ImageView mImageView;

            public ImageDecodingRequest(int viewPosition, int imageId, ImageView targetImage)
            {
                mImageId = imageId;
                mImageView = targetImage;
            }

            @Override
            public void doRequest()
            {
                // Checked before decoding: if the view has since been rebound to another id, the
                // decode is skipped.
                if (!hasSameId(mImageId, mImageView))
                {
                    return;
                }

                final Bitmap bitmap = loadSingleImageFromMediaStore(mImageId);
                // Cached even when the view changes during the decode, so a later lookup of the
                // same id hits.
                addImageToCache(mImageId, bitmap);

                UiThreadUtil.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Rechecked on the UI thread, because the view may have been rebound while
                        // the decode ran.
                        if (hasSameId(mImageId, mImageView))
                        {
                            mImageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }

        private Bitmap loadSingleImageFromMediaStore(int imageId)
        {
            // A micro thumbnail decoded with the shared options. It may be null, for example when
            // the store has no thumbnail for the id.
            return MediaStore.Images.Thumbnails.getThumbnail(mContentResolver, imageId,
                    MediaStore.Images.Thumbnails.MICRO_KIND, mDecodingOptions);
        }

        private boolean hasSameId(int imageId, ImageView targetImage)
        {
            // getView sets this tag before calling loadImageToView, so views from this adapter
            // always carry an Integer.
            Integer key = (Integer) targetImage.getTag();
            return (key.intValue() == imageId);
        }
    }

    private final class ImageItem
    {
        /**
         * The MediaStore _ID, used for thumbnail lookup and as the cache key.
         */
        private int id;
        /**
         * The DATA column's file path, passed to the crop screen.
         */
        private String path;

        private ImageItem(int id, String path)
        {
            this.id = id;
            this.path = path;
        }
    }

    private final class ImagePickerAdapter extends BaseAdapter
    {
        private ArrayList<ImageItem> mImageItems;

        private ImagePickerAdapter(ArrayList<ImageItem> dataSet)
        {
            super();
            mImageItems = dataSet;
        }

        private ImageView createImageView(Context context)
        {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    Config.GridViewCellSideLength, Config.GridViewCellSideLength));
            return imageView;
        }

        @Override
        public int getCount()
        {
            return mImageItems.size();
        }

        @Override
        public ImageItem getItem(int position)
        {
            return mImageItems.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Uses the ImageItem object's hashCode, not the MediaStore id.
            return getItem(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Reuses convertView when given. New cells are 150x150 and stretch the thumbnail with
            // FIT_XY.
            ImageView imageView = (convertView == null) ? createImageView(mContext) : (ImageView) convertView;

            int imageId = getItem(position).id;

            // The tag must be set before loadImageToView, because decoders compare their id
            // against it.
            imageView.setTag(Integer.valueOf(imageId));
            mImageLoader.loadImageToView(position, imageId, imageView);

            return imageView;
        }
    }

    private final class InitializationTask extends AsyncTask<Void, Void, ArrayList<ImageItem>>
    {
        @Override
        protected ArrayList<ImageItem> doInBackground(Void... params)
        {
            // Opened at the start of the background work and closed in onPostExecute.
            DialogManager.showProgressDialog();
            return loadAllImages();
        }

        @Override
        protected void onPostExecute(ArrayList<ImageItem> dataSet)
        {
            // The adapter is set even for an empty list. An empty list then shows an alert whose
            // OK closes all views.
            mGridView.setAdapter(new ImagePickerAdapter(dataSet));

            DialogManager.closeProgressDialog();
            if(dataSet.size() <= 0)
            {
                DialogManager.showAlertDialogWithOkButton(
                        ResourceUtil.getString("hsp.profile.myprofile.photocrop.imageList.none"),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                closeAllView();
                            }
                        });
                
            }
        }
    }

    private ArrayList<ImageItem> loadAllImages()
    {
        ArrayList<ImageItem> dataSet = new ArrayList<ImageItem>();
        
        // Queries external images with the shared projection and sort order. A null cursor yields
        // an empty list, which leads to the no-images alert.
        ContentResolver   cr    = mContext.getContentResolver();
        Uri               uri   = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor            cs    = cr.query(uri, Config.GridViewQueryProjection, null, null, Config.GridViewSortOrder);
        
        if (cs != null)
        {
            // These indices follow the projection order: _ID at 0 and DATA at 2.
            int idColIndex = 0;
            int dataColIndex = 2;
            while (cs.moveToNext())
            {
                dataSet.add(new ImageItem(cs.getInt(idColIndex), cs.getString(dataColIndex)));
            }
            // Closed after the loop, once every row has been copied into ImageItem objects.
            cs.close();
        }
        return dataSet;
    }
}
