/*
 * Encodes text into a QR bit matrix with ZXing, paints each module black or white into an ARGB
 * bitmap and optionally overlays a logo. The logo is scaled about the center so that it covers one
 * fifth of the code's width.
 */
package com.zalmelia.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a QR code bitmap for a text, with an optional logo in the middle.
 */
public class QRCodeUtil {

	public static Bitmap createQRImage(String content, int widthPix, int heightPix, Bitmap logo) throws WriterException {
		// Empty content or a non-positive size returns null before any encoding. Encoding errors
		// still propagate as WriterException.
		if (StringUtils.isEmpty(content) || widthPix <= 0 || heightPix <= 0) {
			return null;
		}
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// 带 logo 时用高纠错等级，保证中间被遮住仍可识别
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		// A margin of 1 keeps a thin quiet border around the code.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
		int[] pixels = new int[widthPix * heightPix];
		for (int y = 0; y < heightPix; y++) {
			for (int x = 0; x < widthPix; x++) {
				// Pixels are stored row-major at y * width + x; set modules become opaque black
				// and the rest opaque white.
				pixels[y * widthPix + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
		if (logo != null) {
			bitmap = addLogo(bitmap, logo);
		}
		return bitmap;
	}

	/** logo 缩放到二维码宽度的 1/5 画在中间 */
	private static Bitmap addLogo(Bitmap src, Bitmap logo) {
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		int logoWidth = logo.getWidth();
		int logoHeight = logo.getHeight();
		// An empty logo returns the plain code, which also avoids dividing by zero below.
		if (logoWidth == 0 || logoHeight == 0) {
			return src;
		}
		// Example: a 500-pixel code with a 200-pixel logo gives 500 / 5 / 200 = 0.5, so the logo
		// is drawn 100 pixels wide.
		float scale = srcWidth * 1.0f / 5 / logoWidth;
		Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(src, 0, 0, null);
		// Scaling around the bitmap center means a logo drawn centered in unscaled coordinates
		// stays centered after the scale.
		canvas.scale(scale, scale, srcWidth / 2f, srcHeight / 2f);
		canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2f, (srcHeight - logoHeight) / 2f, null);
		return bitmap;
	}
}
