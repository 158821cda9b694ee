/*
 * Static helpers for local files, UTF-8 text conversion, app version lookup, date parsing,
 * little-endian int packing and reading an error code from a JSON reply. The methods do not depend
 * on each other and keep no shared state. Most catch their own exceptions, print the stack trace
 * and return null, false or a default instead of throwing.
 */
package com.sylevia.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class FileUtils {
	/**
	 * Line terminators are dropped because each line is appended without a separator. Returns null
	 * when the path does not exist, and whatever was read so far if an IOException occurs.
	 */
	public static String readFileToString(String path) {
		String result=null;
		if (new File(path).exists()) {
			 StringBuilder builder = new StringBuilder();
		        BufferedReader reader = null;
		        try {
		            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
		            String line;
		            while ((line = reader.readLine()) != null) {
		                builder.append(line);
		            }
		            reader.close();
		        } catch (IOException e) {
		            e.printStackTrace();
		        } finally {
		            if (reader != null) {
		                try {
		                    reader.close();
		                } catch (IOException e) {
		                    e.printStackTrace();
		                }
		            }
		        }
		        result=builder.toString();
		}
		return result;
	}
    public static String bytesToUtf8String(byte[] bytes) {
    	String string = "";
    	try {
			string = new String(bytes,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	return string;
    }
    public static byte[] stringToUtf8Bytes(String string) {
    	byte[] bytes = null;
    	try {
			bytes = string.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Falls back to the platform default charset when UTF-8 is reported unsupported.
			bytes = string.getBytes();
		}
    	return bytes;
    }
    public static void deleteRecursively(File file) {
		if (!file.exists()) {
			return;
		}
		if (file.isFile()) {
			file.delete();
			return;
		}
		// Children are deleted before their directory because File.delete fails on a non-empty
		// directory.
		File[] files = file.listFiles();
		for (int i = 0; i < files.length; i++) {
			deleteRecursively(files[i]);
		}
		file.delete();
	}
    /**
     * Returns true only after the whole source has been copied. Returns false when the source is
     * missing, not a regular file or unreadable, and when cover is false and the destination
     * exists, which is then left as it was.
     */
    public static boolean copyFile(File srcFile, File desFile,boolean cover){
    	boolean result = false;
    	if (srcFile.exists() && srcFile.isFile()&&srcFile.canRead()) {
    		// Missing parent directories are created before the cover check, so they can remain
    		// even when the copy returns false.
    		if (!desFile.getParentFile().exists()) {
				desFile.getParentFile().mkdirs();
			}
    		if (desFile.exists()) {
    			if (!cover) {
					return false;
				}
				desFile.delete();
			}
    		FileInputStream fosfrom = null;
    		FileOutputStream fosto = null;
    		try {
    			fosfrom = new FileInputStream(srcFile);
    			fosto = new FileOutputStream(desFile);
    			// Copies in 1 KB chunks until read returns -1 at end of stream.
    			byte bt[] = new byte[1024];
    			int c;
				while ((c = fosfrom.read(bt)) > 0) {
					fosto.write(bt, 0, c); 
				}
				fosfrom.close();
				fosto.close();
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if (fosfrom != null) {
					try {
						fosfrom.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fosto != null) {
					try {
						fosto.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
    	return result;
    }
    public static boolean deleteFileIfExists(File file) {
		if (file.exists() && file.isFile()) {
			return file.delete();
		}
		return false;
	}
    /**
     * Creates or truncates the file and writes UTF-8. If closing fails, the IOException thrown
     * from the finally block replaces the pending true, so the method returns false.
     */
    public static boolean writeStringToFile(String string,String path) {
    	try {
			FileOutputStream outStream=new FileOutputStream(new File(path));  
			try {
	        OutputStreamWriter writer=new OutputStreamWriter(outStream,"UTF8");  
	        writer.write(string);  
	        writer.flush();  
	        return true;
			} finally {
	        outStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
    /**
     * Returns a two-element array: the version code as a string, then the version name.
     */
    public static String[] getAppVersion(Context context) {
    	PackageManager manager = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return new String[]{String.valueOf(info.versionCode),info.versionName};
    }
    /**
     * Expects the form yyyy-MM-dd HH:mm:ss in the default time zone. Returns null for null input
     * or text that cannot be parsed.
     */
    public static Date parseDate(String date) {
    	Date mDate=null;
    	if (date != null) {
	    	SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
			try {
				mDate = formatter.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
    	}
		return mDate;
	}
    private static int sCounter = 1;
	private static boolean sEnabled = false;
    public static int readIntLE(byte[] buffer,int offset){
		// Little-endian: byte 0 is least significant. Masking with 0xff stops negative bytes from
		// sign-extending, so bytes {0x01, 0x02, 0, 0} give 0x0201 = 513.
		return buffer[offset]&0xff | (buffer[offset+1]&0xff)<<8 |  (buffer[offset+2]&0xff)<<16 |  (buffer[offset+3]&0xff)<<24;
	}
    public static int[] readIntArray(byte[] buffer, int size) {
		int[] intArray = null;
		// Any trailing bytes beyond a multiple of four are ignored, so size 10 reads two ints from
		// bytes 0 to 7. Returns null when size is below 4.
		int length = size / 4;
		if (length > 0) {
			intArray = new int[length];
		}
		for (int i = 0; i < length; i++) {
			intArray[i] = readIntLE(buffer, i * 4);
		}
		return intArray;
	}
    /**
     * Fills only the first four bytes of the caller's buffer and returns that same array; 513
     * becomes {1, 2, 0, 0}.
     */
    public static byte[] writeIntLE(int value,byte[] buffer) {
    	buffer[3] =(byte) (value >> 24&0xff);
		buffer[2] =(byte) (value >> 16&0xff);
		buffer[1] =(byte) (value >> 8&0xff);
		buffer[0] =(byte) (value&0xff);
		return buffer;
	}
    public static int getErrorCode(String source) {
    	// -100 is returned when the source is not valid JSON or errcode is missing or not an
    	// integer.
    	int result = -100;
    	try {
			JSONObject jsonObject = new JSONObject(source);
			result = jsonObject.getInt("errcode");
		} catch (Exception e) {
		}
    	return result;
    }
    /**
     * Shared instance, filled once when the class initialises.
     */
    public static final Map<String, String> ABBREVIATIONS = new AbbreviationMap();
}
