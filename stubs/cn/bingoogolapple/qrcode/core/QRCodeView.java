/*
 * Stand-in for cn.bingoogolapple.qrcode.core.QRCodeView (bga-qrcode-core, which no registry the
 * build reaches serves). Only the called members. A plain camera stand-in: there is no camera, so
 * starting it reports an open-camera error to the delegate; the flashlight and scan box do
 * nothing. Decoding a picture file is real, done by the subclass off the main thread.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    protected Delegate mDelegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** No camera is available here: the delegate is told that it could not be opened. */
    public void startCamera() {
        if (mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    /**
     * Empty in this stub, unlike the library, where stopping the camera ends the preview and
     * releases the camera.
     */
    public void stopCamera() {
    }

    public void startSpotAndShowRect() {
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    /** Decodes the QR code in the picture file at path; the delegate gets the text, or null. */
    public void decodeQRCode(final String picturePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = processPicture(picturePath);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDelegate != null) {
                            mDelegate.onScanQRCodeSuccess(result);
                        }
                    }
                });
            }
        }).start();
    }

    protected abstract String processPicture(String picturePath);

    public interface Delegate {

        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
