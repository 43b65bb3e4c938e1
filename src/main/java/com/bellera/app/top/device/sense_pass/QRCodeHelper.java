/*
 * Builds a QR-code Bitmap from a string using ZXing. One shared instance comes from newInstance
 * and holds the content, size, error-correction level and margin. The chained setters change that
 * state, and getQRCOde encodes it afresh on each call. Because the instance is shared, settings
 * left by one caller stay in place for the next caller until they are overwritten.
 */
package com.bellera.app.top.device.sense_pass;

import com.google.zxing.MultiFormatWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.bellera.app.top.utility.Utils;

import java.util.HashMap;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;

public class QRCodeHelper {

    /**
     * Created on the first newInstance call and returned by every later one, so the context passed
     * to later calls is not consulted.
     */
    private static QRCodeHelper qrCodeHelper;

    private String mContent;
    private int mWidth;
    private int mHeight;
    private ErrorCorrectionLevel mErrorCorrectionLevel = ErrorCorrectionLevel.L;
    /**
     * Passed to ZXing as the MARGIN hint, which is the quiet-zone width around the symbol; 0
     * leaves no white border.
     */
    private int mMargin;

    /**
     * The default size is a square half the shorter screen side; e.g. a 1080×2340 display gives
     * 540×540. Error-correction level and margin start as L (ZXing's own default) and 0 until their
     * setters run.
     */
    private QRCodeHelper(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point pt = new Point();
        display.getSize(pt);
        int minWH = Math.min(pt.x, pt.y);
        mWidth = minWH * 2 / 4;
        mHeight = mWidth;
    }

    /**
     * Encodes mContent as UTF-8 with the chosen error-correction level and margin, scaled to
     * mWidth×mHeight. It then copies each matrix cell into an ARGB array: set cells become opaque
     * black and clear cells opaque white. On a WriterException it logs the stack trace and returns
     * null.
     */
    private Bitmap generate() {
        Map hst = new HashMap();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hst.put(EncodeHintType.ERROR_CORRECTION, mErrorCorrectionLevel);
        hst.put(EncodeHintType.MARGIN, mMargin);
        BitMatrix matrix = null;
        try {
            matrix = new MultiFormatWriter().encode(mContent, BarcodeFormat.QR_CODE, mWidth, mHeight, hst);
            // Row-major layout: the pixel at (x, y) sits at index y*mWidth + x, so (3, 2) in a
            // 540-wide bitmap lands at 1083.
            int[] pixel = new int[mWidth * mHeight];
            for (int y = 0; y < mHeight; y++) {
                for (int x = 0; x < mWidth; x++) {
                    if (matrix.get(x, y))
                        pixel[y * mWidth + x] = 0xff000000;
                    else
                        pixel[y * mWidth + x] = 0xffffffff;
                }
            }
            // The stride equals mWidth because rows are packed without padding. RGB_565 carries no
            // alpha, which loses nothing here because every pixel written is fully opaque.
            return Bitmap.createBitmap(pixel, 0, mWidth, mWidth, mHeight, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return null;
    }

    /**
     * Lazy singleton: only the first call's context matters, because it sets the default square
     * size.
     */
    public static QRCodeHelper newInstance(Context context) {
        if (qrCodeHelper == null)
            qrCodeHelper = new QRCodeHelper(context);
        return qrCodeHelper;
    }


    public Bitmap getQRCOde() {
        return generate();
    }

    public QRCodeHelper setContent(String content) {
        mContent = content;
        return this;
    }

    /**
     * Replaces the screen-based default; both values go straight to the encoder and size the pixel
     * buffer.
     */
    public QRCodeHelper setWidthAndHeight(int width, int height) {
        mWidth = width;
        mHeight = height;
        return this;
    }

    public QRCodeHelper setErrorCorrectionLevel(ErrorCorrectionLevel errorCorrectionLevel) {
        mErrorCorrectionLevel = errorCorrectionLevel;
        return this;
    }

    public QRCodeHelper setMargin(int margin) {
        mMargin = margin;
        return this;
    }
}
