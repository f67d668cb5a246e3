/*
 * Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper): shows a
 * picture fitted in the view under a crop frame. Dragging inside the frame moves it, dragging a
 * corner resizes it (keeping the aspect ratio once one is set), and getCroppedImage returns the
 * part of the picture under the frame. setImageUriAsync decodes the picture on a worker thread.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends View {
    private static final String TAG = "CropImageView";
    /** Longest side of a decoded picture; larger ones are sampled down. */
    private static final int MAX_DECODE_SIZE = 2048;
    private static final int MOVE = 1, RESIZE = 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix imageMatrix = new Matrix();
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    private final float touchRadius;
    private final float minFrameSize;
    private Bitmap bitmap;
    private int aspectX, aspectY;
    private int loadId;
    private int mode;
    private boolean dragLeft, dragTop;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minFrameSize = 2 * touchRadius;
        shadePaint.setColor(Color.argb(0x99, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
    }

    /**
     * Zero or negative values are accepted and turn the fixed ratio off, as resetFrame and
     * resizeFrame only apply a ratio when both parts are above zero; the library rejects such
     * values with an IllegalArgumentException.
     */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        aspectX = aspectRatioX;
        aspectY = aspectRatioY;
        resetFrame();
    }

    /**
     * No listener hears when the picture is set or fails to load: a failed decode is only logged
     * and the old picture stays. The library reports both outcomes to its
     * OnSetImageUriCompleteListener.
     */
    public void setImageUriAsync(final Uri uri) {
        final int id = ++loadId;
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap decoded = decode(context, uri);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the latest request is shown.
                        if (id == loadId && decoded != null) {
                            bitmap = decoded;
                            layoutImage();
                        }
                    }
                });
            }
        }, TAG).start();
    }

    /**
     * The part of the picture under the frame, or null while no picture is shown.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        RectF area = new RectF(frame);
        inverse.mapRect(area);
        int left = Math.max(0, Math.round(area.left));
        int top = Math.max(0, Math.round(area.top));
        int right = Math.min(bitmap.getWidth(), Math.round(area.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(area.bottom));
        if (right <= left || bottom <= top) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    /**
     * The decoded picture is not turned by its EXIF orientation, which the library does after
     * loading.
     */
    private static Bitmap decode(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIZE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Failed to load " + uri, e);
            return null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /**
     * Fits the picture inside the padding and puts the frame back over the whole picture.
     */
    private void layoutImage() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || width <= 0 || height <= 0) {
            invalidate();
            return;
        }
        imageMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height),
                Matrix.ScaleToFit.CENTER);
        imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(imageRect);
        resetFrame();
    }

    /**
     * The largest frame of the aspect ratio that fits on the picture, centred.
     */
    private void resetFrame() {
        if (imageRect.isEmpty()) {
            return;
        }
        float w = imageRect.width();
        float h = imageRect.height();
        if (aspectX > 0 && aspectY > 0) {
            float ratio = (float) aspectX / aspectY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        frame.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2,
                imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, shadePaint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean nearLeft = Math.abs(x - frame.left) <= touchRadius;
                boolean nearRight = Math.abs(x - frame.right) <= touchRadius;
                boolean nearTop = Math.abs(y - frame.top) <= touchRadius;
                boolean nearBottom = Math.abs(y - frame.bottom) <= touchRadius;
                // Only a touch within touchRadius of a corner resizes. A touch near one edge but
                // away from the corners moves the frame if it is inside, or is ignored. The
                // library also lets each edge be dragged on its own.
                if ((nearLeft || nearRight) && (nearTop || nearBottom)) {
                    mode = RESIZE;
                    dragLeft = nearLeft;
                    dragTop = nearTop;
                } else if (frame.contains(x, y)) {
                    mode = MOVE;
                } else {
                    mode = 0;
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    moveFrame(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    resizeFrame(x, y);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = 0;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void moveFrame(float dx, float dy) {
        dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, dx));
        dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, dy));
        frame.offset(dx, dy);
    }

    /**
     * Moves the dragged corner to the touch point; the opposite corner stays put. With an aspect
     * ratio the larger side wins, and the frame never leaves the picture.
     */
    private void resizeFrame(float x, float y) {
        float anchorX = dragLeft ? frame.right : frame.left;
        float anchorY = dragTop ? frame.bottom : frame.top;
        float maxW = dragLeft ? anchorX - imageRect.left : imageRect.right - anchorX;
        float maxH = dragTop ? anchorY - imageRect.top : imageRect.bottom - anchorY;
        float w = Math.max(Math.abs(x - anchorX), Math.min(minFrameSize, maxW));
        float h = Math.max(Math.abs(y - anchorY), Math.min(minFrameSize, maxH));
        if (aspectX > 0 && aspectY > 0) {
            float ratio = (float) aspectX / aspectY;
            if (w / h > ratio) {
                h = w / ratio;
            } else {
                w = h * ratio;
            }
            if (w > maxW) {
                w = maxW;
                h = w / ratio;
            }
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        } else {
            w = Math.min(w, maxW);
            h = Math.min(h, maxH);
        }
        frame.set(dragLeft ? anchorX - w : anchorX, dragTop ? anchorY - h : anchorY,
                dragLeft ? anchorX : anchorX + w, dragTop ? anchorY : anchorY + h);
    }
}
