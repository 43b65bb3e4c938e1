/*
 * Checks the QR bitmaps from QRCodeHelper by decoding them with ZXing's QRCodeReader. The builder
 * chain (newInstance, setContent, optional level and margin, getQRCOde) works on a shared static
 * instance, so one test clears that instance by reflection to see its defaults. Content too large
 * for any QR code gives null instead of a bitmap.
 */
package com.bellera.app.top.device.sense_pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.WindowManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class QRCodeHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Reads the bitmap's pixels back with ZXing's QR reader. */
    private static String decode(Bitmap bitmap) throws Exception {
        // The bitmap's ARGB pixels, row by row, with the row stride equal to the width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // If no code is found, decode throws and the test fails, rather than returning text.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void qrCodeOfATextDecodesBackToIt() throws Exception {
        // The non-ASCII letter checks that the character encoding survives the round trip.
        String text = "TPN=TPN999000001&Amount=12.50&Ref=ü-1";
        Bitmap bitmap = QRCodeHelper.newInstance(context).setContent(text)
                .setErrorCorrectionLevel(ErrorCorrectionLevel.M).setMargin(2).getQRCOde();
        assertEquals(text, decode(bitmap));
    }

    @Test
    public void firstInstanceWithoutLevelOrMarginStillGivesACode() throws Exception {
        // The shared instance outlives a test: start from none, as the app's first caller does.
        Field shared = QRCodeHelper.class.getDeclaredField("qrCodeHelper");
        // The field is private and static, so it is reached by reflection and set to null with no
        // instance.
        shared.setAccessible(true);
        shared.set(null, null);
        Bitmap bitmap = QRCodeHelper.newInstance(context).setContent("SENSE-PASS 42").getQRCOde();
        assertEquals("SENSE-PASS 42", decode(bitmap));
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        // With no size given, the code is square with side equal to half the shorter display
        // dimension.
        assertEquals(Math.min(size.x, size.y) / 2, bitmap.getWidth());
        assertEquals(bitmap.getWidth(), bitmap.getHeight());
    }

    @Test
    public void contentTooBigForAQrCodeGivesNull() {
        // 3000 bytes is more than the largest QR version holds at level H, so the encoder cannot
        // fit it.
        String text = new String(new char[3000]).replace('\0', 'x');
        assertNull(QRCodeHelper.newInstance(context).setContent(text)
                .setErrorCorrectionLevel(ErrorCorrectionLevel.H).getQRCOde());
    }
}
