package com.weldatra.paysdk.utils;

import static com.weldatra.paysdk.SdkTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeUtilTest {

	@Test
	public void writesADecodableJpegWithTheLogoInTheMiddle() throws Exception {
		String content = "weixin://wxpay/bizpayurl?pr=qr123";
		Bitmap logo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		logo.eraseColor(Color.RED);
		File file = new File(app().getCacheDir(), "qr.jpg");
		assertTrue(QRCodeUtil.createQRImage(content, 400, 400, logo, file.getPath()));
		BufferedImage image = ImageIO.read(file);
		int[] pixels = image.getRGB(0, 0, 400, 400, null, 0, 400);
		assertTrue(Color.red(pixels[200 * 400 + 200]) > 200 && Color.green(pixels[200 * 400 + 200]) < 80);
		assertEquals(content, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(400, 400, pixels)))).getText());
	}
}
