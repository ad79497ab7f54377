/*
 * Decodes image bytes into a bitmap and renders a string as a QR code bitmap with ZXing's
 * BarcodeEncoder.
 */
package animation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import com.google.zxing.WriterException;
import com.google.zxing.BarcodeFormat;

import com.journeyapps.barcodescanner.BarcodeEncoder;

public final class QrBitmapHelper {
    public static final QrBitmapHelper INSTANCE = new QrBitmapHelper();

    public static Bitmap decodeBitmap(byte[] bytes) {
        // Null or empty input returns null without calling the decoder.
        return bytes != null && bytes.length != 0 ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
    }

    @Nullable
    public static Bitmap createQrCode(String url, int bmpWidth) {
        try {
            // The width serves as both dimensions, so the bitmap is square; encoding errors are
            // printed and yield null.
            return new BarcodeEncoder().encodeBitmap(url, BarcodeFormat.QR_CODE, bmpWidth, bmpWidth);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }

    }
}
