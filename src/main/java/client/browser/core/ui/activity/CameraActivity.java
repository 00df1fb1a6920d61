package client.browser.core.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ImageDecodeTask;

import compat.LifecycleHelper;

import web.TaskRunner;
import web.ConfirmDialog;

import camera.CameraManager;
import camera.FlashlightControl;
import camera.FocusCallback;
import camera.PreviewFrameCallback;

import scan.ScanHandler;
import scan.DecodeThread;

import click.ActionClickListener;

import hyb9.bafg.xugw.StringDecoder;
import client.browser.core.ui.view.CameraPreviewView;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.res.R;

public class CameraActivity extends Activity implements ConfirmDialog, SurfaceHolder.Callback {

    public final LifecycleHelper lifecycleRegistry = new LifecycleHelper(this);

    /**
     * Dialog displayed while the picked image is handled.
     */
    public ProgressDialog progressDialog;

    /**
     * Handler created once the camera has been opened on the preview surface.
     */
    public ScanHandler previewWorker;

    /**
     * Set once the activity has resumed.
     */
    public boolean resumed;

    /**
     * File path of the image picked in onActivityResult.
     */
    public String imagePath;

    /**
     * Indicates if the SurfaceView is ready for displaying camera preview.
     */
    public boolean surfaceReady;

    public TextView statusText;

    public RelativeLayout galleryButton;

    /**
     * Tracks the state of flash on the camera.
     */
    public boolean flashOn = false;

    /**
     * Button whose background reflects the flash state.
     */
    public RelativeLayout flashButton;

    public CameraPreviewView cameraView;

    public CameraActivity() {
        getPlaceholder();
    }

     public static String getPlaceholder(){
        return "";
    }

    /**
     * No-op.
     */
    public static  void verifyPair(String str,String str2){
    }

    /**
     * Decodes an encoded string, returning the input unchanged if it cannot be split.
     */
    public static String decodeText(String str){
        String str2;
        String str3;
        try {
            System.nanoTime();
            byte[] decode = Base64.decode(str, Base64.DEFAULT);

            ViewConfiguration.getPressedStateDuration();
            str3 = new String(decode);
            getPlaceholder();
            verifyPair("", "");
            str2 = str3.split("")[1];
            Locale.getDefault();
        } catch (Exception e) {
            getPlaceholder();
            return str;
        }
        Resources.getSystem();

        getPlaceholder();
        getPlaceholder();
        verifyPair("'", "'");
        str3 = str2.replace("\\'", "'");
        Executors.defaultThreadFactory();

        getPlaceholder();

        Locale.getDefault();
        getPlaceholder();

        TimeUnit.values();
        str2 = str3.replace("", "\n");
        Resources.getSystem();
        getPlaceholder();

        Thread.yield();
        getPlaceholder();
        Resources.getSystem();

        str3 = str2.replace("", "");
        Collections.emptySet();
        getPlaceholder();
        return str3;
    }

    /**
     * Applies the current flash state to the camera.
     * Opens the shared camera if it is not open yet.
     */
    public final void toggleFlash() {
        // If camera is not initialized, open it
        if (CameraManager.camera == null) {
            CameraManager.camera = Camera.open();
        }
        Camera cameraInstance = CameraManager.camera;

        Camera.Parameters cameraParams;

        if (flashOn) {
            flashButton.setBackground(getResources().getDrawable(R.drawable.ay));

            cameraParams = cameraInstance.getParameters();
            getPlaceholder();
            verifyPair("", "");
            cameraParams.setFlashMode(StringDecoder.decodeString(decodeText("")));
        } else {
            flashButton.setBackground(getResources().getDrawable(R.drawable.b3));

            // Turn flash OFF
            cameraParams = cameraInstance.getParameters();
            getPlaceholder();
            verifyPair("off", "off");
            cameraParams.setFlashMode("off");
        }

        cameraInstance.setParameters(cameraParams);
        getPlaceholder();
    }

    /**
     * Called after the activity is created or recreated.
     * Sets up the activity layout and initializes UI components and listeners.
     *
     * @param savedInstanceState Saved state bundle, if any.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the layout for this activity
        setContentView(R.layout.ab);

        // Create the shared camera manager once
        Application app = getApplication();
        if (CameraManager.instance == null) {
            CameraManager.instance = new CameraManager(app);
        }

        // Initialize UI components
        cameraView = findViewById(R.id.e_);
        galleryButton = findViewById(R.id.dt);
        flashButton = findViewById(R.id.du);       // Toggle flash button
        statusText =findViewById(R.id.e7);

        // Set click listeners for buttons
        galleryButton.setOnClickListener(new ActionClickListener(this, 0));
        flashButton.setOnClickListener(new ActionClickListener(this, 1));
        statusText.setOnClickListener(new ActionClickListener(this, 2));

        // Mark surface as not ready at creation time
        surfaceReady = false;
        getPlaceholder();
    }

    /**
     * Called when the activity is being destroyed.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        getPlaceholder();
    }

    /**
     * Called when the activity is paused.
     */
    @Override
    public final void onPause() {
        super.onPause();

        // Turn off flash if it's on
        if (flashOn) {
            flashOn = !flashOn;
            toggleFlash();
        }

        // Stop the preview handler if running
        if (previewWorker != null) {
            previewWorker.state = 3;
            CameraManager camManager = CameraManager.instance;
            Camera camera = CameraManager.camera;

            // Stop preview
            if (camera != null) {
                if (camManager.previewing) {
                    if (!camManager.bufferedPreview) {
                        camera.setPreviewCallback(null);
                    }
                    CameraManager.camera.stopPreview();
                    PreviewFrameCallback cb = camManager.previewCallback;
                    cb.handler = null;
                    cb.messageWhat = 0;
                    FocusCallback pc = camManager.focusCallback;
                    pc.handler = null;
                    pc.messageWhat = 0;
                    camManager.previewing = false;
                }
            } else {
                camManager.getClass(); // null check
            }

            // Stop decode thread
            DecodeThread decodeWorker = previewWorker.decodeThread;
            decodeWorker.getClass();
            try {
                decodeWorker.startLatch.await();
            } catch (InterruptedException e) { /* ignore */ }

            Message.obtain(decodeWorker.handler, R.id.dp).sendToTarget();

            try {
                decodeWorker.join(); // Wait for thread to finish
            } catch (InterruptedException e) { /* ignore */ }

            previewWorker.removeMessages(R.id.d6);
            previewWorker.removeMessages(R.id.d5);
            previewWorker = null;
        }

        CameraManager.instance.getClass(); // null check

        // Release camera if still in use
        if (CameraManager.camera != null) {
            Object handle = FlashlightControl.service;
            if (handle != null) {
                Object[] args = {Boolean.FALSE};
                FlashlightControl.invoke(FlashlightControl.toggleMethod, handle, args);
            }

            CameraManager.camera.release();
            CameraManager.camera = null;
        }
        getPlaceholder();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Obtain camera preview surface from the layout
        SurfaceHolder surfaceHolder =
                ((SurfaceView) findViewById(R.id.dx))
                        .getHolder();

        startPreview:
        {
            if (surfaceReady) {
                // Surface is already created, open the camera on it immediately
                try {
                    CameraManager.instance.openCamera(surfaceHolder);
                } catch (IOException | RuntimeException e) {
                    break startPreview;
                }

                if (previewWorker == null) {
                    previewWorker = new ScanHandler(this, null, null);
                }
            } else {
                // Surface not ready, wait until surfaceCreated()
                surfaceHolder.addCallback(this);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
        }

        getPlaceholder();
        verifyPair("", "");
        AudioManager audioManager = (AudioManager) getSystemService(StringDecoder.decodeString(decodeText("")));
        audioManager.getRingerMode();

        // Mark activity as resumed
        resumed = true;
        getPlaceholder();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        if (!surfaceReady) {
            surfaceReady = true;

            // Open the camera on the new surface
            try {
                CameraManager.instance.openCamera(holder);
            } catch (IOException | RuntimeException e) {
                getPlaceholder();
                return;
            }

            if (previewWorker == null) {
                previewWorker = new ScanHandler(this, null, null);
            }
        }
        getPlaceholder();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Surface has changed (e.g. size, format), no action needed
        getPlaceholder();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        getPlaceholder();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 100) {
            Uri uri = data.getData();
            String path = null;

            try {
                // Resolve the document id to a media row
                String documentId = DocumentsContract.getDocumentId(uri);
                getPlaceholder();

                Runtime.getRuntime();
                String[] idParts = documentId.split(":");
                String imageId;

                if (idParts != null) {
                    if (idParts.length > 1) {
                        imageId = idParts[1];
                    } else {
                        imageId = idParts[0];
                    }

                    String[] projection = new String[1];
                    getPlaceholder();
                    System.currentTimeMillis();
                    projection[0] = StringDecoder.decodeString(decodeText(""));

                    getPlaceholder();
                    Resources.getSystem();
                    String selection = StringDecoder.decodeString(decodeText(""));

                    String[] selectionArgs = new String[]{imageId};

                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            selection,
                            selectionArgs,
                            null
                    );

                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                // Ignore any exceptions; the path stays null
            }

            imagePath = path;

            // Prepare and show progress dialog
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }

            getPlaceholder();
            Calendar.getInstance();
            progressDialog.setMessage(StringDecoder.decodeString(decodeText("")));
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Hand the follow-up work to the shared task runner
            TaskRunner.getInstance().execute(new ImageDecodeTask(12, this));
        }
        super.onActivityResult(requestCode, resultCode, data);
        getPlaceholder();
    }
}
