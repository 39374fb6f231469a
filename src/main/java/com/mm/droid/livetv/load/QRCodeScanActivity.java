/*
 * Scans QR codes with a ZXingView camera preview and hands the decoded text back to the calling
 * activity. The view reports through the QRCodeView.Delegate callbacks implemented here. A
 * successful decode returns RESULT_OK with the text under "scan_qr_code_result"; a camera open
 * failure returns NoExitActivity.REQUEST_ASK_PERMISSION as the result code. The camera runs from
 * onStart to onStop. An image returned for request code 666 is resolved to a path, or else read as
 * a bitmap, and decoded by the same view.
 */
package com.mm.droid.livetv.load;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.InputStream;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import app.tv.core.main.Ids;
import app.tv.core.main.Layouts;
import app.tv.core.main.NoExitActivity;
import app.tv.core.main.ui.NavigationClickListener;
import app.tv.core.main.ui.ScanFileClickListener;
import app.tv.core.main.util.Utils;
import cn.bingoogolapple.qrcode.core.QRCodeView;

public class QRCodeScanActivity extends AppCompatActivity implements QRCodeView.Delegate {

    public ZXingView scanView;
    public Toolbar toolbar;
    public Button flashButton;
    public Button scanFileButton;
    public Button lightButton;
    /**
     * Read from the "show_flashlight" intent extra, default false. It only controls whether
     * flashButton is visible; lightButton is always wired to the same toggle.
     */
    public boolean showFlashlight=false;
    /**
     * Tracks whether the flashlight is on. flashClickListener flips it, and onStop resets it to
     * false after closing the light.
     */
    public boolean scanning=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.qr_scan_activity);
        Intent intent=getIntent();
        showFlashlight=intent.getBooleanExtra("show_flashlight",false);
        scanView=(ZXingView)findViewById(Ids.zxingview);

        toolbar=(Toolbar) findViewById(Ids.qr_toolbar);
        flashButton=(Button) findViewById(Ids.btn_open_flash);
        scanFileButton=(Button)findViewById(Ids.btn_scan_file);
        lightButton=(Button)findViewById(Ids.btn_open_light);
        flashButton.setVisibility(showFlashlight?View.VISIBLE:View.GONE);

        scanView.setDelegate(this);
        // The toolbar must be installed as the support action bar before getSupportActionBar() is
        // used; otherwise that returns null and the next calls throw.
        getDelegate().setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        scanFileButton.setOnClickListener(new ScanFileClickListener(this));


        flashButton.setOnClickListener(flashClickListener);
        lightButton.setOnClickListener(flashClickListener);


    }

    /**
     * Shared by both buttons, so either one toggles the same flashlight state: the first tap opens
     * it and the next tap closes it.
     */
    public View.OnClickListener flashClickListener=new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            if(!scanning){
                ZXingView zxingView = scanView;
                zxingView.openFlashlight();
                scanning=true;
            }else {
                scanView.closeFlashlight();
                scanning=false;
            }
        }
    };

    @Override
    public void onScanQRCodeSuccess(String s) {
        Log.i("jdoe","result:"+s);
        Intent data=new Intent();
        Bundle bundle=new Bundle();
        bundle.putString("scan_qr_code_result",s);
        data.putExtras(bundle);
        // setResult comes before finish so the caller receives the data. The vibration afterwards
        // still runs, because finish only schedules the activity's end.
        setResult(RESULT_OK,data);
        finish();
        Vibrator vibrator = (Vibrator) this.getSystemService(this.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean open) {

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        toolbar.setTitle("");
    }

    @Override
    public void onDestroy() {
        // The try block ensures a failure while stopping the camera still lets super.onDestroy
        // run. Clearing the delegate detaches this activity from the view.
        try {
            scanView.stopCamera();
            scanView.setDelegate(null);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Spotting restarts for every returned result, including cancellations and other request
        // codes.
        scanView.startSpotAndShowRect();
        //从相册中选取
        if(resultCode==RESULT_OK&&requestCode==666){
            Uri uri=data.getData();
            String path=null;
            // Resolves the path by URI kind. A media provider document id such as "image:42"
            // yields "42" as the _ID selection argument. A downloads document id is used as a
            // numeric row of public_downloads. Plain content URIs are queried directly, and file
            // URIs give their path as is. Other document authorities leave path null.
            if (DocumentsContract.isDocumentUri(this, uri)) {
                //如果是document类型的uri，则通过document id处理
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {//media格式（多媒体）
                    String id = docId.split(":")[1]; // 解析出数字格式的id
                    String selection = MediaStore.Images.Media._ID + "=?";
                    String[] selectionArgs = {id};
                    path =Utils.getImagePath(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {//downloads格式
                    try {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                        path = Utils.getImagePath(this,contentUri, null, null);
                    } catch (NumberFormatException e) {
                        path = null;
                    }
                }

                //content类型的uri，则使用普通方式处理
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                path= Utils.getImagePath(this,uri, null, null);
            } else if ("file".equals(uri.getScheme())) {//file类型的uri，直接获取图片对应的路径
                path = uri.getPath();
            }
            Log.i("jdoe","scan image : "+path);
            // With no path, the image is read from the content resolver and decoded as a bitmap.
            // Any failure is only printed, so the activity stays open without a result.
            if (path == null) {
                try {
                    InputStream in = getContentResolver().openInputStream(uri);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    scanView.decodeQRCode(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            scanView.decodeQRCode(path);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        scanView.startCamera();
        scanView.startSpotAndShowRect();
    }

    /**
     * Closing the flashlight and resetting scanning before the camera stops keeps the toggle in
     * step when onStart reopens the camera.
     */
    @Override
    public void onStop() {
        scanView.closeFlashlight();
        scanning=false;
        scanView.stopCamera();
        super.onStop();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // An empty intent is sent, so the caller can tell this outcome apart only by the result
        // code.
        Intent data=new Intent();
        setResult(NoExitActivity.REQUEST_ASK_PERMISSION,data);
        finish();
    }


}
