/*
 * Adds colon-separated uppercase hex MD5 and SHA1 digests of the app's first signing certificate
 * to a caller-supplied JSON object. The two digests are computed in separate try blocks, so one
 * failing does not prevent the other. If the package lookup fails, neither key is added.
 */
package com.caltara.paysdk_off.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

import org.json.JSONObject;

public class SignatureHelper {
	private static SignatureHelper instance = null;
	
	private SignatureHelper()
	{}
	
	public static SignatureHelper getInstance()
	{
		if(instance == null)
		{
			instance = new SignatureHelper();
		}
		return instance;
	}
	
	public void addSignatureHashes(Context context, JSONObject jsonObject)
	{
		try
		{
			// Only signatures[0] is hashed, so any further signing certificates are ignored.
			final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			final Signature cert = info.signatures[0];
		
			//MD5
			try
			{
				// Get the MD5 hash of the signing certificate
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(cert.toByteArray());
				byte[] digest = md.digest();
				// Set the output
				String md5 = toColonHex(digest);
				// toColonHex returns "" only for an empty digest, so a 16-byte MD5 normally gives
				// 47 characters.
				if(md5 == null || "".equals(md5))
				{
					jsonObject.put("md5", "");	
				}
				else
				{	
					jsonObject.put("md5", md5);
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			//SHA1
			try
			{
				// Get the SHA1 hash of the signing certificate
				MessageDigest md = MessageDigest.getInstance("SHA1");
				md.update(cert.toByteArray());
				byte[] digest = md.digest();
				// Set the output
				String sha1 = toColonHex(digest);
				// A 20-byte SHA1 gives 20 pairs plus 19 colons, or 59 characters.
				if(sha1 == null || "".equals(sha1))
				{
					jsonObject.put("sha1", "");	
				}
				else
				{	
					jsonObject.put("sha1", sha1);
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void appendHexByte(byte b, StringBuffer hexString)
	{
		char [] hexArray = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
	    // The byte widens to int with sign extension, and the mask keeps only the high nibble. For
	    // example, (byte)0xAB becomes 0xA0, which shifts to 10 and gives 'A'. The low nibble 11
	    // then gives 'B'.
	    hexString.append(hexArray[(b & 0xF0)>>4]); // shift the upper four bits down and mask
	    hexString.append(hexArray[b & 0x0F]);
	}
	
	public String toColonHex(byte[] bytes)
	{
		StringBuffer hexString = new StringBuffer();
		int len = bytes.length;
		// A colon follows each byte except the last. For example, {0x01, 0xAB} becomes "01:AB",
		// and an empty array gives "".
		int lenAppendSplit = len - 1;
		for(int i=0;i<len;i++)
		{
			appendHexByte(bytes[i], hexString);
			if(i < lenAppendSplit)
			{
				hexString.append(":");
			}
		}
		return hexString.toString();
	}
	

	
	
}
