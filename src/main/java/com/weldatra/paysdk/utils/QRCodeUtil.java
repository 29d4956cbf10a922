/*
 * Renders text as a QR code image file. ZXing encodes the content into a bit matrix, and each
 * module becomes a black or white pixel. An optional logo is scaled into the center, and the
 * bitmap is written as JPEG. Encoding and file errors are logged and reported as false, so callers
 * only check the boolean.
 */
package com.weldatra.paysdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

	/**
	 * 生成二维码（logo 不为 null 时画在中间），以 JPEG 存到 filePath；成功返回 true
	 */
	public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logo,
			String filePath) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// H is the highest error correction level, so the code can still be read with the logo
			// covering its center, and the margin of 2 is counted in modules.
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			hints.put(EncodeHintType.MARGIN, 2);
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
					widthPix, heightPix, hints);
			int[] pixels = new int[widthPix * heightPix];
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					// The array is filled row by row at index y*width+x, with set modules opaque
					// black and the rest opaque white.
					pixels[y * widthPix + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
			if (logo != null) {
				bitmap = addLogo(bitmap, logo);
			}
			FileOutputStream out = new FileOutputStream(filePath);
			try {
				// The image is written at quality 100, and the stream is closed even if compress
				// throws. The caller receives compress's own result.
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
		} catch (WriterException e) {
			MCLog.e("QRCodeUtil", "fun#createQRImage " + e);
		} catch (IOException e) {
			MCLog.e("QRCodeUtil", "fun#createQRImage " + e);
		}
		return false;
	}

	// logo 缩到二维码宽度的 1/5，居中
	private static Bitmap addLogo(Bitmap src, Bitmap logo) {
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		int logoWidth = logo.getWidth();
		int logoHeight = logo.getHeight();
		// Scaling about the bitmap center and then drawing the logo centered in unscaled
		// coordinates keeps it centered and keeps its aspect ratio. For example, a 500 px code
		// with a 200 px logo gives a scale of 0.5, so the logo shows 100 px wide in the middle.
		float scale = srcWidth / 5f / logoWidth;
		Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(src, 0, 0, null);
		canvas.scale(scale, scale, srcWidth / 2f, srcHeight / 2f);
		canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2f, (srcHeight - logoHeight) / 2f, null);
		return bitmap;
	}
}
