/*
 * Splits face verification into a View, the screen that draws the face box and status, and a
 * Presenter that receives each raw camera frame with its size and rotation through detect and
 * reports results back through the View's methods.
 */
package com.cyvitor.silentliving.mvp;

import android.view.TextureView;

import com.seeta.sdk.FaceAntiSpoofing;

import org.opencv.core.Mat;
import org.opencv.core.Rect;

/**
 * Contract between the face-verification screens and {@link PresenterImpl}.
 */
public interface VerificationContract {

    interface View {
        void drawFaceRect(Rect faceRect);

        void toastMessage(String msg);

        void showCameraUnavailableDialog(int errorCode);

        void setStatus(FaceAntiSpoofing.Status status, Mat matBgr, Rect faceRect);

        void setName(String name, Mat matBgr, Rect faceRect, float faceRate);

        boolean isActive();

        TextureView getTextureView();

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        /**
         * Called once for each preview frame.
         */
        void detect(byte[] data, int width, int height, int rotation);

        void destroy();
    }
}
