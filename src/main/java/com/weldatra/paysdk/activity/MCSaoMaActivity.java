/*
 * Shows a QR code for the "maUrl" extra and the price from "resultPrice". makeEWM draws an 800x800
 * image with a logo on a background thread, writes it under a gamebox folder on external storage
 * and shows it once written. The save button copies that file into the media store, removes the
 * generated file and closes; the back button only closes.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.QRCodeUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 二维码界面
 *
 */
public class MCSaoMaActivity extends Activity{
	
	private Button back;
	private Button save;
	private TextView price;
	private ImageView erweima;


	private String filePath;
	private String fileName;
	File  appDir;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(MCHInflaterUtils.getLayout(this, "activity_mch_saoma"));
		initView();
		makeEWM();
		setListener();
		
	}
	
	@Override
	protected void onDestroy(){
		
		super.onDestroy();
	}

	private void initView() {
		save=(Button) findViewById(MCHInflaterUtils.getControl(this, "mch_save_erweima"));
		erweima=(ImageView) findViewById(MCHInflaterUtils.getControl(this, "mch_saoma"));
		back=(Button) findViewById(MCHInflaterUtils.getControl(this, "tx_mch_saoma_back"));
		price=(TextView) findViewById(MCHInflaterUtils.getControl(this, "mch_saoma_price"));
		
		//传递过来的价格数据
		String resultPrice=getIntent().getStringExtra("resultPrice");
		price.setText(resultPrice);
	}
	
	private void makeEWM(){
		/**
		 * 对应创建二维码的图片
		 */
		appDir = new File(Environment.getExternalStorageDirectory() + File.separator
				 + "gamebox");
		// Creates gamebox and any missing parents; an existing folder is left as it is.
		appDir.mkdirs();
		 final String maUrl = getIntent().getStringExtra("maUrl");
		// A millisecond timestamp name, e.g. 1234567890123.jpg, gives each opening a new file;
		// filePath joins the same folder with this name.
		fileName = System.currentTimeMillis() + ".jpg";
		
		filePath = Environment.getExternalStorageDirectory() + "/gamebox"
	             + File.separator
	             + fileName;
		
		  new Thread(new Runnable() {
	            @Override
	            public void run() {
	            	// The image appears only if createQRImage reports success, otherwise the view
	            	// stays empty; setImageBitmap is posted back to the UI thread, where the
	            	// written file is decoded and shown.
	            	if(QRCodeUtil.createQRImage(maUrl, 800, 800,
	                        BitmapFactory.decodeResource(getResources(), MCHInflaterUtils.getDrawable(MCSaoMaActivity.this, "mch_person_logo_wb")), filePath)) {
	            		runOnUiThread(new Runnable() {
	            			@Override
	            			public void run() {
	            				erweima.setImageBitmap(BitmapFactory.decodeFile(filePath));
	            			}
	            		});
	            	}
	            }
	        }).start();
	}
	
	
	private void setListener() {
		//保存二维码到图库
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					//插入文件到图库
					
					try {
						// insertImage copies the file into the gallery; a null return or a missing
						// file stops here and keeps the generated file.
						if (MediaStore.Images.Media.insertImage(
								getContentResolver(), filePath,
								fileName, null) != null) {
							
							Toast.makeText(MCSaoMaActivity.this, "截图成功请到图库查看",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(MCSaoMaActivity.this, "未能截取到图片信息",
									Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return;
					}
					
					//使得截图立即显示在图库中
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
									.fromFile(new File(filePath))));
					
					//删除截图
					deleteFile(filePath);
					// Reached only after insertImage succeeded; the broadcast and deleteFile above
					// act on the generated file, not on the gallery copy.
					Toast.makeText(MCSaoMaActivity.this, "二维码保存成功", Toast.LENGTH_SHORT).show();
					
					MCSaoMaActivity.this.finish();
			}
		});
		
		//退出当前界面
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MCSaoMaActivity.this.finish();
			}
		});
	}
	
	/**
	 * 删除照片
	 */
	@Override
	public boolean deleteFile(String delFile)
    {
        // Overrides Activity.deleteFile to take a full path instead of a name in app storage;
        // returns false when the path is not a regular file or does not exist, else File.delete's
        // result.
        File file = new File(delFile);
        if(!file.isFile()) return false;
        if(!file.exists()) return false;
        return file.delete();
    }

}
