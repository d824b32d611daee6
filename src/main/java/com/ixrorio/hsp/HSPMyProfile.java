package com.ixrorio.hsp;

import android.graphics.Bitmap;

import com.ixrorio.hsp.core.HSPHttpResHandler;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.server.HSPImageService;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetProfileOnlineList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetProfileOnlineList;

/**
 * The logged-in member's own profile: loaded from the game server; its profile image is uploaded to the photo
 * server. The callbacks hear on the UI thread.
 */
public final class HSPMyProfile {
    private static final String TAG = "HSPMyProfile";

    /** The slot of the profile's main photo on the photo server. */
    private static final int PROFILE_PHOTO_SLOT = 1;

    private final long mMemberNo;

    public static interface HSPLoadMyProfileCB {
        void onMyProfileLoad(HSPMyProfile myProfile, HSPResult result);
    }

    public static interface HSPUploadProfileImageCB {
        void onUpload(HSPResult result);
    }

    private HSPMyProfile(long memberNo) {
        mMemberNo = memberNo;
    }

    /**
     * Loads the logged-in member's profile; the callback hears it, or null and the failed result.
     */
    public static void loadMyProfile(final HSPLoadMyProfileCB callback) {
        final long memberNo = HSPCore.getInstance().getMemberNo();
        Log.i(TAG, "loadMyProfile(memberNo=" + memberNo + ")");

        HSPResHandler resHandler = new HSPUiResHandler() {
            @Override
            public void onReceive(Object context, HSPResult result, byte[] resData) {
                if (result.isSuccess()) {
                    AnsGetProfileOnlineList ansMsg = new AnsGetProfileOnlineList();
                    MashupMessageUtil.load(ansMsg, resData);
                    if (ansMsg.header.status == 0) {
                        callback.onMyProfileLoad(new HSPMyProfile(memberNo), result);
                        return;
                    }
                    result = HSPResult.getResult("MASHUP", ansMsg.header.status);
                }
                callback.onMyProfileLoad(null, result);
            }
        };

        ReqGetProfileOnlineList reqMsg = new ReqGetProfileOnlineList();
        MashupMessageUtil.makeHeader(reqMsg.header);
        reqMsg.memberNoList.add(Long.valueOf(memberNo));
        MashupMessageUtil.request(reqMsg, resHandler);
    }

    /**
     * Uploads the image as this member's profile photo.
     */
    public void uploadProfileImage(Bitmap image, final HSPUploadProfileImageCB callback) {
        Log.i(TAG, "uploadProfileImage(memberNo=" + mMemberNo + ")");
        HSPImageService.uploadUserPhoto(mMemberNo, PROFILE_PHOTO_SLOT, image, new HSPHttpResHandler() {
            @Override
            public void onReceive(Object context, final HSPResult result, byte[] resData) {
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUpload(result);
                    }
                });
            }
        });
    }
}
