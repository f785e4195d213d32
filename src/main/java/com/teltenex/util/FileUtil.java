/*
 * Builds and creates the storage folders for a user's photo and for each object's video, picture
 * and voice files, finds those files again by the same path layout, and packs them into
 * AccessoryEntity records that carry the file bytes. Paths start at baseDir, and all but the user
 * photo also use the current user id from Constants.user, so that user must be set before any
 * per-object call. getSavePath and getFileURLs must build identical video and voice paths, because
 * the lookup tests for the exact name the save step produced; pictures are found by listing the
 * whole picture folder instead. getFileStream turns each found file into bytes and can re-encode
 * pictures, and the remaining helpers write bytes to a file or copy one file to another.
 */
package com.teltenex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.teltenex.bean.AccessoryEntity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 操作SD卡的工具箱。
 * <p>
 * 本工具箱提供了对文件的处理，主要针对视频、图片与录音。
 * 将图片（用户头像）存放到/(basepath)/userPhoto目录下。
 * 将所有文件都存放到/(basepath)/(userid)/object/(taskid)目录下。
 * 其中视频文件的文件名就是任务id为名，图像文件都存放到/picture下并以任务id加UUID为名
 * </p>
 *
 *
 */
public class FileUtil
{
    /**视频保存*/
    public static final int SaveType_Video = 1;
    /**图片保存*/
    public static final int SaveType_Image = 2;
    /**录音保存*/
    public static final int SaveType_Audio = 3;
    
    /** 本应用所在的根路径 */
    public static final String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "doudou";
    
    /** 录像文件所存放的临时文件路径 */
    public static final File videoFile = new File(baseDir, "recordTemp.3gp");
    
    
    
    /**
     * 获取指定用户头像的图片路径
     * 
     * @param userId 用户ID
     * @return 返回SDCard上保存用户头像文件的路径。
     */
    public static String getUserPhotoSavePath(String userId)
    {
        // The userPhoto folder is created on demand so the returned path can be written at once;
        // the photo file itself is not created here. For user id 42 the result ends in
        // userPhoto/42.jpg.
        File file = new File(baseDir + File.separator + "userPhoto");
        if (!file.exists())
        {
            file.mkdirs();
        }
        return file.getAbsolutePath() + File.separator + userId + ".jpg";
    }
    
    /**
     * 根据文件类型，获得文件的URL。
     * 
     * @param type 文件的类型。@see FileUtil
     * @param id 上传任务的唯一ID
     * @return 返回SDCARD卡上该文件的存储位置
     */
    public static String getSavePath(int type,String id){
    	String fileurl=null;
		// Every per-object file lives under baseDir/<user id>/object/<id>; mkdirs creates all
		// missing parent folders in one call.
		String filePath = baseDir+"/"+Constants.user.getUserId()+"/object/"+id;
		File file = new File(filePath);
		if(!file.exists()){
			file.mkdirs();
		}
		// The three type checks are separate ifs, and a type other than the three constants
		// matches none of them, so the object folder is still created but the method returns null.
		if(type==SaveType_Video){
			File aFile = new File(filePath+"/video");
			if(!aFile.exists()){
				new File(filePath+"/video").mkdirs();
			}
			// The video name depends only on id, so a second save for the same id gets the same
			// path, and getFileURLs can find it by rebuilding that name.
			fileurl = filePath + "/video/" + id + ".mp4";
		}
		
		if(type==SaveType_Image){
			File aFile = new File(filePath+"/picture");
			if(!aFile.exists()){
				new File(filePath+"/picture").mkdirs();
			}
			// A random UUID is appended to id, so repeated calls give distinct picture files,
			// which is why getFileURLs lists the folder instead of looking up a name; for id t1
			// the name is t1 followed by 36 UUID characters and .png.
			fileurl = filePath + "/picture/" + id+UUID.randomUUID().toString()+".png";
		}
		if(type==SaveType_Audio){
			File aFile = new File(filePath+"/voice");
			if(!aFile.exists()){
				new File(filePath+"/voice").mkdirs();
			}
			// Like video, the voice name is fixed per id and must match the path getFileURLs
			// rebuilds.
			fileurl = filePath + "/voice/" + id+".vci";
		}
		
		return fileurl;
	}
    
    /**
     * Uses the same picture folder as getSavePath with SaveType_Image, but the caller picks the
     * file name through suffix, so equal suffixes map to the same file. getFileURLs still finds
     * these files because it lists everything in the folder.
     */
    public static String getSavePicPath(String id,String suffix){
    	String fileurl=null;
		String filePath = baseDir+"/"+Constants.user.getUserId()+"/object/"+id;
		File file = new File(filePath);
		if(!file.exists()){
			file.mkdirs();
		}
		
		File aFile = new File(filePath+"/picture");
		if(!aFile.exists()){
			new File(filePath+"/picture").mkdirs();
		}
		fileurl = filePath + "/picture/" + suffix+ ".png";
		
		return fileurl;
	}


    /**
     * 检查SD卡读写权限
     * 
     * @return 如果拥有读写权限为true，反之为false
     */
    public static boolean checkSDCard(){
        // True only when external storage is in the mounted read-write state; a read-only mount
        // reports a different state and gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    
    /**
     * 获得对象上的文件的URL集合。注意以下事实：
     * <ol>
     * <li>视频只有一个，直接找到就行。直接放试试，有才放到集合中。</li>
     * <li>
     * 图像文件则不然。有多少放多少，全都放到集合中。
     * 查询所有图片文件是通过遍历picture目录得到的，没路径的不理。
     * 路径没文件也不理。直接不生成服务器上的记录。
     * </li>
     * </ol>
     * @param type 文件的类型
     * @param id 任务的id
     * @return
     */
    public static List<File> getFileURLs(int type,String id){
    	// The result is never null: a missing folder or file, or an unknown type, just leaves the
    	// list empty.
    	List<File> files = new ArrayList<File>();
    	if(type==SaveType_Video){//直接定位到viedo的就可以了。
    		// This path must stay identical to the video path built in getSavePath, or saved
    		// videos are no longer found.
    		String fileurl = baseDir+"/"+Constants.user.getUserId()+"/object/"+id+"/video/"+id+".mp4";
    		File file = new File(fileurl);
    		if(file.exists()){
    			files.add(file);
    		}
    	}
    	
    	if(type==SaveType_Image){//遍历文件
    		String fileurl = baseDir+"/"+Constants.user.getUserId()+"/object/"+id+"/picture";
    		File file = new File(fileurl);
    		if(file.exists()){
    			// listFiles returns every entry in the folder, sub-folders included, so anything
    			// placed there is collected; an empty folder adds nothing.
    			for(File aFile : file.listFiles()){
    				files.add(aFile);
    			}
    		}
    	}
    	if(type==SaveType_Audio){
			// Mirrors the voice path built in getSavePath.
			String fileurl = baseDir+"/"+Constants.user.getUserId()+"/object/"+id+"/voice/"+id+".vci";
			File file = new File(fileurl);
			if(file.exists()){
    			files.add(file);
    		}
		}
    	return files;
    }
    
    /**
	 * 获得包含对象中所有附属信息的AccessoryEntity基本类信息。
	 * 主要包含了文件还是查询。因此只包裹针对任务id的查询条件。不查询描述。
	 * 
	 * @param id
	 *            任务/对象的id
	 * @return 返回对象的AccessoryEntity集合 详情见：FileUtils
	 */
	public static ArrayList<AccessoryEntity> getAccessoryEntities(String id) {
		// Videos are collected first, then pictures, then voice recordings, so the list keeps that
		// order; each entry gets a fresh random accessory id and the DUIXIANG task type.
		ArrayList<AccessoryEntity> lists = new ArrayList<AccessoryEntity>();
		AccessoryEntity entity;
		List<File> videofiles = getFileURLs(SaveType_Video, id);
		List<File> potofiles = getFileURLs(SaveType_Image, id);
		List<File> vodicfiles = getFileURLs(SaveType_Audio, id);
		
		if (videofiles != null && videofiles.size() > 0) {
			for (File file : videofiles) {
				entity = new AccessoryEntity();
				entity.setAccessoryid(UUID.randomUUID().toString());
				entity.setTaskid(id);
				entity.setTaskType(Constants.DUIXIANG);
				entity.setType(Constants.FILE_TYPE_VIDEO);
				entity.setUserid(Constants.user.getUserId());
				// getFileStream returns null when reading fails, and the entity is then still
				// added with no file bytes.
				entity.setFile(getFileStream(file));
				lists.add(entity);
			}
		}
		

		if (potofiles != null && potofiles.size() > 0) {
			for (File file : potofiles) {
				entity = new AccessoryEntity();
				entity.setAccessoryid(UUID.randomUUID().toString());
				entity.setTaskid(id);
				entity.setTaskType(Constants.DUIXIANG);
				entity.setType(Constants.FILE_TYPE_POTO);
				entity.setUserid(Constants.user.getUserId());
				//由于图片数据量过大。为了优化上传，在前端就压缩了。
				entity.setFile(getFileStream(file,true));
				lists.add(entity);
			}
		}

		if (vodicfiles != null && vodicfiles.size() > 0) {
			for (File file : vodicfiles) {
				entity = new AccessoryEntity();
				entity.setAccessoryid(UUID.randomUUID().toString());
				entity.setTaskid(id);
				entity.setTaskType(Constants.DUIXIANG);
				entity.setType(Constants.FILE_TYPE_VODIC);
				entity.setUserid(Constants.user.getUserId());
				entity.setFile(getFileStream(file));
				lists.add(entity);
			}
			return lists;
		}
		return lists;
	}

	/**
	 * Only voice recordings are packed here, tagged with the JIAJIAO task type; the printout logs
	 * how many were found.
	 */
	public static ArrayList<AccessoryEntity> getTutorAccessoryEntities(String id) {
		ArrayList<AccessoryEntity> lists = new ArrayList<AccessoryEntity>();
		AccessoryEntity entity;
		List<File> vodicfiles = getFileURLs(SaveType_Audio, id);
		if (vodicfiles != null) {
			System.out.println(vodicfiles.size() + "");
			if (vodicfiles.size() > 0) {
				for (File file : vodicfiles) {
					entity = new AccessoryEntity();
					entity.setAccessoryid(UUID.randomUUID().toString());
					entity.setTaskid(id);
					entity.setTaskType(Constants.JIAJIAO);
					entity.setType(Constants.FILE_TYPE_VODIC);
					entity.setUserid(Constants.user.getUserId());
					entity.setFile(getFileStream(file));
					lists.add(entity);
				}
				return lists;
			}
		}
		return lists;
	}
	
	/**
	 * Works like getTutorAccessoryEntities but tags entries with the GUANXI task type and prints
	 * no count.
	 */
	public static ArrayList<AccessoryEntity> getGuanXiAccessoryEntities(String id) {
		ArrayList<AccessoryEntity> lists = new ArrayList<AccessoryEntity>();
		AccessoryEntity entity;
		List<File> vodicfiles = getFileURLs(SaveType_Audio, id);
		
		if (vodicfiles != null && vodicfiles.size() > 0) {
			for (File file : vodicfiles) {
				entity = new AccessoryEntity();
				entity.setAccessoryid(UUID.randomUUID().toString());
				entity.setTaskid(id);
				entity.setTaskType(Constants.GUANXI);
				entity.setType(Constants.FILE_TYPE_VODIC);
				entity.setUserid(Constants.user.getUserId());
				entity.setFile(getFileStream(file));
				lists.add(entity);
			}
			return lists;
		}
		return lists;
	}
    
	/**
	 * 将文件转化为byte数组对象
	 * @param file
	 * @return
	 */
	public static byte[] getFileStream(File file){
		// Reads the raw file bytes and skips the picture re-encoding.
		return getFileStream(file,false);
	}
	
	/**
	 * 将文件转化为byte数组对象
	 * @param file
	 * @param isPicture
	 * 			只针对图片，压缩 
	 * @return
	 */
    public static byte[] getFileStream(File file,boolean isPicture){
    	// This is null when reading or converting the file throws, since every exception is caught below.
    	byte[] buffer=null;
    	// The buffer is sized from file.length() cast to int, so the whole file must fit in one
    	// array; in the non-picture branch a single read call fills it.
    	try {
			InputStream fis = new FileInputStream(file);
			buffer=new byte[(int)file.length()];
			if(isPicture){
				// In the picture branch the opened stream only makes a missing or unreadable file
				// fail early; it is closed before the file is decoded again by path.
				fis.close();
				Bitmap bit=BitmapFactory.decodeFile(file.getAbsolutePath());
				// Files over 200 KB are reloaded through BitmapUtil.getimage, and that bitmap is
				// also saved as 000.jpg in baseDir, overwriting the previous one. The test uses
				// integer division: 204,800 bytes gives exactly 200 and keeps the first decode,
				// while 300,000 bytes gives 292 and takes this branch.
				if(file.length()/1024>200){
					bit=BitmapUtil.getimage(file.getAbsolutePath());
					BitmapUtil.saveToPath(bit, baseDir+File.separator+"000.jpg");
				}
				// The returned bytes come from the bitmap rather than the file, so their length
				// need not equal file.length().
				buffer=BitmapUtil.bitmapToBytes(bit);
			}else{
				fis.read(buffer);
				fis.close();
			}
			
			System.out.println(new String(buffer));
		} catch (Exception e) {
			e.printStackTrace();
			buffer=null;
		}
    	return buffer;
    }
    
    
    /**
     * 将一个byte数组转换为文件
     * @param b
     * @param outputFile
     * @return
     */
    public static File getFileFromBytes(byte[] b, String outputFile) {
            // The File object is returned even when writing threw, so a non-null result does not
            // show the bytes were written. The stream is closed in finally whether or not the
            // write succeeded.
            File ret = null;
            BufferedOutputStream stream = null;
            try {
                    ret = new File(outputFile);
                    FileOutputStream fstream = new FileOutputStream(ret);
                    stream = new BufferedOutputStream(fstream);
                    stream.write(b);
            } catch (Exception e) {
                    e.printStackTrace();
            } finally {
                    if (stream != null) {
                            try {
                                    stream.close();
                            } catch (IOException e) {
                                    e.printStackTrace();
                            }
                    }
            }
            return ret;
    }
    
    /**
     * 复制单个文件
     * 
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */
    public static void copyFile(String oldPath, String newPath) {
        // Does nothing when oldPath does not exist and overwrites an existing target. Errors are
        // printed and swallowed, so the caller gets no sign of failure.
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                // Copies in chunks of 1444 bytes and writes only byteread bytes each time, so the
                // last partial chunk is not padded; when each read fills the buffer, a 3000-byte
                // file is copied as 1444, 1444 and 112 bytes.
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }

    }
    
    
}
