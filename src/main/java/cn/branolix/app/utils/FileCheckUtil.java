/*
 * Computes checksums of a file from its path: CRC32 as uppercase hex, and MD5 or SHA-1 as
 * lowercase hex through byte2hex. Each method opens its own stream, reads the whole file once and
 * closes it. On failure, CRC32 and SHA-1 return null, while MD5 returns an empty string.
 */
package cn.branolix.app.utils;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class FileCheckUtil {
	@SuppressLint("DefaultLocale")
	public static String getCRC32(String fileAbsPath)
	{
		String crc32 = null;
		CRC32 crc = new CRC32();
		FileInputStream fis = null;
		CheckedInputStream cis = null;
		try
		{
			fis = new FileInputStream(new File(fileAbsPath));
			cis = new CheckedInputStream(fis, crc);
			while(cis.read()!=-1);
			// No zero padding is added, so a value of 0x0000ABCD comes out as "ABCD".
			crc32 = Long.toHexString(crc.getValue()).toUpperCase();
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}finally {
			if (fis != null)
			{
				try
				{
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (cis != null)
			{
				try
				{
					cis.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		return crc32;
	}
	
	@SuppressWarnings("resource")
	public static String getMd5(String apkUrl)
	{
		try {
			File file = new File(apkUrl);
			MessageDigest digest = MessageDigest.getInstance("MD5");
			FileInputStream in = new FileInputStream(file);
			// Reads in 256 KiB chunks, and only the len bytes actually read are digested.
			byte[] buffer = new byte[262144];
			int len;
			while ((len = in.read(buffer)) > 0){
			digest.update(buffer, 0, len);
			}
			try {
				in.close();
			} catch (Exception e) {
			}
			return byte2hex(digest.digest());
		} catch (Exception e) {
			return "";
		}
	}
	
	public static String getSha1(String apkPath)
	{
		try {
			File file = new File(apkPath); 
			FileInputStream fis = new FileInputStream(file);
			MessageDigest messagedigest;
			messagedigest = MessageDigest.getInstance("SHA-1");
			int length = 1024*1024*10;
			byte[] buffer = new byte[length];
			int len;
			while ((len = fis.read(buffer))>0)
			{
				messagedigest.update(buffer, 0, len);
			}
			fis.close();
			return byte2hex(messagedigest.digest());
		} catch (Exception e) {
			return null;
		}
	}
	
	/** 
	 * 二进制转字符串 
	 */  
	public static String byte2hex(byte[] b) {  
	 StringBuffer sb = new StringBuffer(b.length);  
	 String stmp = "";  
	 int len = b.length;  
	 for (int n = 0; n < len; n++) {  
	  // Masking with 0xFF maps a signed byte to 0 to 255, so -1 becomes "ff" rather than
	  // "ffffffff". A single digit such as "a" is padded to "0a", giving two characters per byte.
	  stmp = Integer.toHexString(b[n] & 0xFF);  
	  sb.append((stmp.length() == 1) ? "0" + stmp : stmp);  
	 }  
	 return sb.toString();  
	}  
	
	public static void main(String[] args)
	{
		System.out.println(getMd5("/usr/workspace/TastyFood/bin/TastyFood.apk"));
		System.out.println(getSha1("/usr/workspace/TastyFood/bin/TastyFood.apk"));
	}
	
}
