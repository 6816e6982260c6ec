/*
 * Resolves an image URL to a file cached in one folder on external storage, then hands either that
 * file's URI or the remote URL to the Universal Image Loader singleton. The file name is the text
 * after the last "/" of the URL. imageExist, getLocalImagePath and saveBmpToFile all look up or
 * store names without a .jpg or .png ending as "name.jpg". Saving compresses a Bitmap into that
 * folder, as PNG or JPEG by the name's ending, and only when external storage is mounted.
 * getImageDirFile creates the folder on demand, so lookups may create it too.
 */
package com.evtemex.raider.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageLoaderUitl {


	/**
	 * 统一存储图片的路径  
	 */
	public static String UNIFROM_STORE_FILE_PATH=Environment.getExternalStorageDirectory()+"/.raiders/";  
	/**
	 * Images live in a subfolder of the store path, so every lookup and save resolves to
	 * "<external storage>/.raiders/images/<name>".
	 */
	public static String UNIFROM_IMAGE_FILE_PATH=UNIFROM_STORE_FILE_PATH+"images/";  

	 /**
	  * Fetched lazily on the first displayImage call and reused afterwards.
	  */
	 private static ImageLoader imageLoader=null;
	 /**
     * 加载图片 
     * 图片已缓存到sdcard中时从本地文件加载，否则从远程地址加载
     */
    public static void displayImage(String remotePath ,ImageView view,DisplayImageOptions options){
    	if(imageLoader==null)
			imageLoader=ImageLoader.getInstance();
    	String iamgeFileName =getImageName(remotePath);
    	// The name and this flag are also passed to the listener, so it knows which source was
    	// used.
    	boolean result=imageExist(iamgeFileName);
    	String uri;
    	if(result){
    		uri="file://"+getLocalImagePath(iamgeFileName) ;
    	}else{
			uri=remotePath;
    	}
    	imageLoader.displayImage(uri,view,options,new FImageLoadListener(iamgeFileName,result));
    }
    /**
     * 获取图片名称，即最后一个"/"之后的部分（含后缀）
     * @param imageUrl
     * @return
     */
    public static String getImageName(final String imageUrl){
    	String imageName=null;
    	// Returns null for a null or empty URL or one with no "/", so "c.png" alone yields null
    	// and "a/b/c.png" yields "c.png"; a trailing "/" yields "".
    	if(imageUrl!=null&& !"".equals(imageUrl)&&imageUrl.contains("/")){
    		imageName=imageUrl.substring(imageUrl.lastIndexOf("/")+1);
    	}
    	return imageName;
    }
    
    public static boolean imageExist(final String imageName){
    	boolean result=false;
    	// isNotNull also rejects the null that getImageName returns, so unparsable URLs report
    	// false.
    	if(isNotNull(imageName)){
    		File  imageFile=null;
    		if((imageName.endsWith(".jpg")||imageName.endsWith(".png"))){
    			imageFile=new File(getImageDirFile(),imageName );
    		}else{
    			// A name such as "avatar" is checked as "avatar.jpg", the same name saveBmpToFile
    			// would write.
    			imageFile=new File(getImageDirFile(),imageName+".jpg" );
    		}        
    		if(imageFile.exists()){
    			result=true;
    		}
    	}
    	return result;
    }
    
    public static boolean isNotNull(String msg){
		// The text "null" in any case counts as missing, just like a null or empty string.
		if(msg!=null&& !"".equals(msg)&&!"null".equalsIgnoreCase(msg) )
			return true;
		else {
			return false;
		}
	}
    
    public static File getImageDirFile() {
		File imageDir = null;
		try {
			// Returns null only if an exception is thrown; the result of mkdirs is not checked.
			imageDir = new File(UNIFROM_IMAGE_FILE_PATH );
			
		if (!imageDir.exists() ) {
				imageDir.mkdirs();
		}
	
		} catch (Exception e) {
			e.printStackTrace();
			imageDir = null;
		}
		return imageDir;
	}
    
    /**
	 * 获取本地图片路径
	 * @param iamgeFileName
	 * @return
	 */
	public static String getLocalImagePath(String iamgeFileName){
    	// The name must not be null, since endsWith is called on it directly; displayImage only
    	// calls this after imageExist returned true. Returns null when the file does not exist.
    	String filePath=null;
    	// 与imageExist相同: 无.jpg/.png后缀的图片以"名称.jpg"保存
    	boolean suffix=iamgeFileName.endsWith(".jpg")||iamgeFileName.endsWith(".png");
    	File file=new File(getImageDirFile(),suffix?iamgeFileName:iamgeFileName+".jpg");
    	if(file.exists()){
    		filePath=file.getAbsolutePath();
    	}
    	return filePath;
    }
	
	/**
     * 保存位图到本地.
     * 返回 压缩后的图片文件
     * @param mBitmap
     * @param fileName
     * @return
     */
    public static File saveBmpToFile(Bitmap mBitmap,String fileName) {
    	if(fileName==null||"".equals(fileName)){
    		// A missing name becomes a timestamp name that already ends in ".jpg".
    		fileName=getFileName(2);
    	}
    	String imageFilePath=null;
		if (fileName.endsWith(".jpg")||fileName.endsWith(".png")) {
			// Quality 100 is passed on every save.
			imageFilePath=saveBitmapToFile(fileName, mBitmap, 100);
		} else {
			imageFilePath=saveBitmapToFile(fileName + ".jpg", mBitmap, 100);
		}		
		 File imageFile=null;
		 // A null path means saving did not happen (no bitmap, no mounted storage, or an
		 // exception), and the caller then gets null.
		 if(imageFilePath!=null){
			 imageFile=new File(imageFilePath);
		 }
		 return imageFile;
    }
	
    /**
     * 保存位图到本地. 
     * 接受三个参数：文件名（fileName），位图（mBitmap），位图质量（quality）
     * @param mBitmap
     * @param fileName
     * @return
     */
    public static String saveBitmapToFile(String fileName, Bitmap mBitmap,
			int quality) {
    	String imageFilePath=null;
		// Does nothing and returns null when the bitmap is null or external storage is not
		// mounted.
		if (mBitmap != null && sdCrardExist()) {
			try {
				File storePath = new File(getImageDirFile(), fileName);
				if (!storePath.exists()) {
					storePath.createNewFile();
				}
				FileOutputStream fOut = null;

				fOut = new FileOutputStream(storePath);
				// Only a ".png" ending selects PNG; any other name, such as "x.jpg", is written as
				// JPEG.
				mBitmap.compress(fileName.endsWith(".png") ? Bitmap.CompressFormat.PNG
						: Bitmap.CompressFormat.JPEG, quality, fOut);

				fOut.flush();
				fOut.close();
				imageFilePath=storePath.getAbsolutePath();

			} catch (Exception e) {
				// Errors are printed and swallowed, so the method returns null instead of
				// throwing.
				e.printStackTrace();
			}
		}
		return imageFilePath;
	}
    
    /**
	 * 是否有sd卡
	 * 
	 * @return
	 */
	public static boolean sdCrardExist() {
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)){
			return true;
		}
		return false;
	}
	
	/**
     * 将当前时间转换为文件名。
     * type 为1只有日期，否则日期拼上.jpg
     * @param type 1代表只有日期  2代表日期+.jpg
     */
    @SuppressLint("SimpleDateFormat") public static String getFileName(int type) {
		Date date = new Date(System.currentTimeMillis());
		// Hyphens in the time part keep colons out of the file name.
		DateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH-mm-ss");
		// Type 1 returns only the formatted time; any other value appends ".jpg".
		if(type==1){
			return dateFormat.format(date);
		}
		return dateFormat.format(date) + ".jpg";
	}

}
