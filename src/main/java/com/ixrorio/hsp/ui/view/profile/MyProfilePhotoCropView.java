/*
 * Shows a local image file in a CropImageView with a centered square crop box, and on save cuts
 * that box out of the decoded bitmap. The constructor reads the path parameter, wires the buttons,
 * and fixes the ratio to 1:1 before calling showView. showView decodes and EXIF-rotates the image,
 * then runs mRunFaceDetection, which posts the default HighlightView creation to the handler.
 * mCropView stays null until that posted step has run and found exactly one highlight. Saving
 * either stores the crop in AppBundle under _crop_image when _util_call reads "true", or loads the
 * profile and uploads the crop.
 */
package com.ixrorio.hsp.ui.view.profile;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.ixrorio.hsp.HSPMyProfile;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.ui.AppBundle;
import com.ixrorio.hsp.ui.ContentViewContainer;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.ExternalDeviceInfoUtil;
import com.ixrorio.hsp.util.Log;

/** Crop Image View 화면 이다.<br>
 *  이 View 는 'profile.myprofile.photocrop' 으로 등록된다.<br>
 *  <i>UriParameterImagePath</i> 파라미터는 이미지 파일에 대한 Local path 이다.<br>
 *  AppBundle 의 <i>_util_call</i> 값이 'true' 일 경우,
 *  HSPMyProfile.uploadProfileImage() 를 호출하지 않고 <br>
 *  잘라낸 이미지를 AppBundle 의 <i>_crop_image</i> 에 저장한다.
 *  <br><br>
 *  이 Class 는 CropImageView 와 더불어 사용된다.
 */
public class MyProfilePhotoCropView extends ContentViewContainer 
{
    private static final String TAG = "MyProfilePhotoCropView";

    /**
     * Key for the absolute file path. It is package-private so the pick view can set it on the URI
     * it launches.
     */
    static final String UriParameterImagePath = "UriParameterImagePath";

    private final View          mMainView;
    private final CropImageView mImageView;
    private final String        mImagePath;

    /**
     * Set only once the posted default-crop step finds exactly one highlight. Save refuses to run
     * while it is null.
     */
    private HighlightView mCropView;
    /**
     * The decoded, already-rotated source image, or null when loading failed. Crop rectangles are
     * read as coordinates in this bitmap.
     */
    private Bitmap  mBitmap;
    /**
     * Both zero means a free-form crop, and both non-zero fixes the box ratio.
     * setIsometricCrop(true) sets both to 1.
     */
    private int     mAspectX;
    private int     mAspectY;

    /**
     * Created on the constructing thread, so posted work runs later on that thread's looper.
     */
    private final Handler mHandler = new Handler();
    
    /**
     * Builds one default crop box and gives it focus. No detection of any kind runs here.
     */
    private Runnable mRunFaceDetection = new Runnable() 
    {
        // Read in run() before posting, so makeDefault uses the matrix the view had right after
        // the bitmap was set.
        Matrix imageMatrix;

        private void makeDefault() 
          {
            HighlightView hv = new HighlightView(mImageView);
            final int width  = mBitmap.getWidth();
            final int height = mBitmap.getHeight();

            Rect  imageRect = new Rect(0, 0, width, height);
            
            // Make a default size about 4/5 of the width or height.
            int cropWidth  = Math.min(width, height) * 4 / 5;
            int cropHeight = cropWidth;

            // With a 16:9 ratio, cropHeight becomes 614 * 9 / 16 = 345. With 1:1, the else branch
            // recomputes the same 614 square.
            if (mAspectX != 0 && mAspectY != 0) 
            {
                if (mAspectX > mAspectY) 
                {
                    cropHeight = cropWidth * mAspectY / mAspectX;
                } 
                else 
                {
                    cropWidth = cropHeight * mAspectX / mAspectY;
                }
            }

            // Centers the box. For 1024x768 with a 614 square, x = (1024-614)/2 = 205 and y =
            // (768-614)/2 = 77.
            final int x = (width - cropWidth) / 2;
            final int y = (height - cropHeight) / 2;

            RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
            
            // The last argument is true exactly when both ratio fields are non-zero.
            hv.setup(imageMatrix, imageRect, cropRect, (mAspectX != 0 && mAspectY != 0));
            mImageView.add(hv);
        }

        public void run() 
        {
            imageMatrix = mImageView.getImageMatrix();
            // Box creation and the progress-dialog close run as a later message on mHandler's
            // thread, not inside the constructor call.
            mHandler.post(new Runnable() 
            {
                public void run() 
                {
                    makeDefault();
                    mImageView.invalidate();
                    // Only a single highlight becomes the crop view. With none or several,
                    // mCropView stays null and save shows the cannot-save alert.
                    if (mImageView.mHighlightViews.size() == 1) 
                    {
                        mCropView = mImageView.mHighlightViews.get(0);
                        mCropView.setFocus(true);
                    }
                    // Closes the progress dialog opened in showView on the success path.
                    DialogManager.closeProgressDialog();
                }
            });
        }
    };
    
    /** 생성자
     * 
     * @param uri
     */
    public MyProfilePhotoCropView(HSPUiUri uri) 
    {
        super(uri);
        
        mMainView  = ResourceUtil.getLayout("hsp_profile_myprofile_photocrop");
        // Both views are found by tag in the layout inflated just above, so the layout must
        // contain that tag.
        mImageView = (CropImageView)mMainView.findViewWithTag("hsp.profile.myprofile.photocrop.imageview");

        mImagePath = uri.getParameter(UriParameterImagePath);
        wireUpControls();
        // Must be set before showView, because the default box built from it reads mAspectX and
        // mAspectY.
        setIsometricCrop(true);
        setView(mMainView);
        
        showView();
    }
    
    /**
     * The progress dialog is opened before decoding, which runs on the calling thread. Each
     * outcome closes it: the failure branch right away, the success branch in the posted step.
     */
    private void showView() 
    {
        DialogManager.showProgressDialog();
        mBitmap = loadImage(mImagePath);
        
        if (mBitmap == null) 
        {
            DialogManager.closeProgressDialog();
            DialogManager.showAlertDialogWithOkButton(
                    ResourceUtil.getString("hsp.profile.myprofile.photocrop.image.cannotload"),
                    new DialogInterface.OnClickListener() 
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) 
                        {
                            // 생성된 View(Activty) 를 스택에서 삭제.
                            MyProfilePhotoCropView.this.closeView();
                        }
                    });
        } 
        else 
        {
            // The bitmap must be in the view before mRunFaceDetection reads the image matrix.
            mImageView.setImageBitmapResetBase(mBitmap, true);
            // Called directly, not posted. Only its inner part is deferred through mHandler.
            mRunFaceDetection.run();
        }
    }
    
    private Bitmap loadImage(String imagePath) 
    {
        Bitmap b = null;
        
        if(TextUtils.isEmpty(imagePath))
        {
            return b;
        }

        int degree = 0;

        try 
        {
            b = ImageUtil.loadBitmapFromLocalUri("file://" + imagePath, 1024, 1024);
            // If decoding succeeds but reading EXIF throws, the catch keeps the decoded bitmap and
            // degree stays 0, so the image is used unrotated.
            degree = (int)ImageUtil.exifOrientationToDegrees(
                    new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } 
        catch (Exception e) 
        {
            Log.e(TAG, e.toString(), e);
        }

        // Skips the extra rotated bitmap when decoding failed or the orientation maps to 0.
        if (b != null && degree != 0) 
        {
            b = ImageUtil.rotate(b, degree);
        }

        return b;
    }
    
    /**
     * Copies the cropRect region of mBitmap into a new bitmap of the same size at 1:1 scale.
     * Catching Throwable turns an out-of-memory error, or the IllegalArgumentException from a
     * zero-sized rect, into null. The caller then shows the cannot-crop alert.
     */
    private Bitmap getCropImage() 
    {
        Bitmap b = null;
        
        try 
        {
            final Rect  cropRect  = mCropView.getCropRect();
            // RGB_565 stores 2 bytes per pixel and has no alpha channel.
            b          = Bitmap.createBitmap(cropRect.width(), cropRect.height(), Bitmap.Config.RGB_565);
            
            Canvas c        = new Canvas(b);
            Rect   drawRect = new Rect(0, 0, cropRect.width(), cropRect.height());
            c.drawBitmap(mBitmap, cropRect, drawRect, null);             
        } 
        catch (Throwable t) 
        {
            b = null;
        }
        return b;
    }

    private void wireUpControls() 
    {
        View v;
        
        // 저장
        v = mMainView.findViewWithTag("hsp.profile.myprofile.photocrop.button.save");
        // The save and cancel buttons are located by tag in the inflated layout.
        v.setOnClickListener(new View.OnClickListener() 
        {

            /** {@inheritDoc} */
            @Override
            public void onClick(View view)
            {
                onSaveButtonClick();
            }
        });
        // 취소
        v = mMainView.findViewWithTag("hsp.profile.myprofile.photocrop.button.cancel");
        v.setOnClickListener(new View.OnClickListener() 
        {
            /** {@inheritDoc} */
            @Override
            public void onClick(View view) 
            {
                onCancelButtonClick();
            }
        });
    }

    /**
     * true gives a 1:1 ratio, and false gives 0:0, meaning a free-form crop.
     */
    private void setIsometricCrop(boolean isSquare) 
    {
        if (isSquare) 
        {
            mAspectX = mAspectY = 1;
        } 
        else 
        {
            mAspectX = mAspectY = 0;
        }
    }

    private void onSaveButtonClick() 
    {
        // The checks run in order: SD card usable, image and crop box present, crop succeeded.
        // Each failure shows its alert and returns before the progress dialog opens.
        if(!ExternalDeviceInfoUtil.isSdcardUsable())
        {
            // SD Card 를 사용할 수 없는 상태이면 종료.
            DialogManager.showAlertDialogWithOkButton(
                    ResourceUtil.getString("hsp.view.sdcard.notusable"), null);
            return;
        }
        
        if(mBitmap == null || mCropView == null)
        {
            DialogManager.showAlertDialogWithOkButton(
                    ResourceUtil.getString("hsp.profile.myprofile.photocrop.image.cannotsave"), null);
            return;
        }
        
        Bitmap b = getCropImage();
        
        if(null == b)
        {
            DialogManager.showAlertDialogWithOkButton(
                    ResourceUtil.getString("hsp.profile.myprofile.photocrop.image.cannotcrop"), null);
            return;
        }
        
        final Bitmap croppedImage = b; 
        
        // From here the progress dialog is open, and every branch below must close it.
        DialogManager.showProgressDialog();
        // Only a stored value whose text is "true", ignoring case, takes the util path. Any other
        // value falls through to the profile upload.
        String utilCallCheck = String.valueOf(AppBundle.getBundle("_util_call"));
        if("true".equalsIgnoreCase(utilCallCheck))
        {
            // The caller reads the cropped bitmap back from AppBundle. closeAllView is used here
            // instead of closeView.
            AppBundle.setBundle("_crop_image", croppedImage);
            DialogManager.closeProgressDialog();
            this.closeAllView();
            return;
        }
        
        // Loads the profile first, then uploads the crop. A failure at either step closes the
        // dialog and shows the cannot-save alert.
        HSPMyProfile.loadMyProfile(new HSPMyProfile.HSPLoadMyProfileCB()
        {
            @Override
            public void onMyProfileLoad(HSPMyProfile myProfile, HSPResult result)
            {
                if(result.isSuccess()) 
                {
                    myProfile.uploadProfileImage(croppedImage, new HSPMyProfile.HSPUploadProfileImageCB()
                    {
                        public void onUpload(HSPResult result)
                        {
                            if(result.isSuccess()) 
                            {   
                                // On success the progress dialog stays open until OK is pressed,
                                // and it is closed in that handler.
                                DialogManager.showAlertDialogWithOkButton(
                                        ResourceUtil.getString("hsp.profile.myprofile.photocrop.image.save"),
                                        new DialogInterface.OnClickListener()
                                        {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                // 이전 화면을 히스토리에 남기지 않는다.
                                                MyProfilePhotoCropView.this.getPreviousView().setParameter("_history", "false");
                                                DialogManager.closeProgressDialog();
                                                // close
                                                MyProfilePhotoCropView.this.closeView();
                                            }
                                        });
                            } 
                            else 
                            {
                                DialogManager.closeProgressDialog();
                                DialogManager.showAlertDialogWithOkButton(
                                        ResourceUtil.getString("hsp.profile.myprofile.photocrop.image.cannotsave"), null);
                            }
                        }
                    });
                } 
                else 
                {
                    DialogManager.closeProgressDialog();
                    DialogManager.showAlertDialogWithOkButton(
                            ResourceUtil.getString("hsp.profile.myprofile.photocrop.image.cannotsave"), null);
                }
            }
        });
    }
    
    /**
     * Cancel closes only this view and skips any save or upload.
     */
    private void onCancelButtonClick() {
        
        // 생성된 View(Activty) 를 스택에서 삭제.
        closeView();
    }
}
