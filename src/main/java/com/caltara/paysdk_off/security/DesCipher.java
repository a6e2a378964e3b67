/*
 * Provides DES/CBC/PKCS5 encryption and decryption in which the key bytes also serve as the IV. It
 * offers a Base64 string path for text and a raw-byte path used by the config loader after hex
 * decoding. The key must be exactly 8 bytes. Fewer fail DESKeySpec, and more give an IV length
 * that Cipher.init rejects for DES.
 */
package com.caltara.paysdk_off.security;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {



    public static String encrypt(String content) throws Exception {
        return DesCipher.encryptWithKey("asdfwef5",content.getBytes());
    }

    /**
     * Output is Base64 with the DEFAULT flag, so it contains line breaks. decrypt accepts these
     * when decoding.
     */
    public static String encryptWithKey(String keyString, byte[] encryptBytes) throws Exception {
        try {

            DESKeySpec desKeySpec = new DESKeySpec(keyString.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(keyString.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey,iv);
            byte[] encryptedData = cipher.doFinal(encryptBytes);
        	return new String(Base64.encode(encryptedData,Base64.DEFAULT));

        } catch (Exception e) {
            // Wraps any cryptographic failure, such as a bad key length, in a plain Exception.
            throw new Exception(e);
        }

    }

    public static byte[] decryptWithKey(String keyString, byte[] decryptBytes)
            throws Exception {
        try {
            // DES
            SecureRandom sr = new SecureRandom();

            DESKeySpec desKeySpec = new DESKeySpec(keyString.getBytes());

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(keyString.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);

            return cipher.doFinal(decryptBytes);

        } catch (Exception e) {
            throw new Exception(e);
        }

    }

    /**
     * Returns "" rather than throwing on bad Base64, a wrong key or a padding failure. An empty
     * result can therefore mean either an error or empty plaintext.
     */
    public static String decrypt(String encryptCode)  {
        String rawData = null;

        try {
            byte[] decryptEncryptionBytes = Base64.decode(encryptCode.getBytes(),Base64.DEFAULT);

            byte[] rawDataBytes = DesCipher.decryptWithKey("asdfwef5",decryptEncryptionBytes);
            rawData = new String(rawDataBytes);
        } catch (Exception ex) {
            ex.printStackTrace();
            rawData = "";
        }

        return rawData;
    }
    
    //配置文件解密
	public static byte[] decryptBytes(byte[] encryptBytes, byte[] keyString) {
	    try {
	    	DESKeySpec desKeySpec = new DESKeySpec(keyString);
	        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
	        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
	        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
	        IvParameterSpec iv = new IvParameterSpec(keyString);
	        cipher.init(Cipher.DECRYPT_MODE,secretKey,iv);
	        byte[] decryptedData = cipher.doFinal(encryptBytes);
	    	return decryptedData;	        
	    } catch (Exception e) {
	    	System.out.println("exception:" + e.toString());	        
	    }
	    return null;	    
	}
	
	//十六进制字符串转换为字节数组
	public static byte[] hexToBytes(String hex) {
		if (hex.length() < 1) {
			return null;
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < hex.length() / 2; i++) {
			bytes[i] = (byte) (Integer.parseInt(
					hex.substring(i * 2, i * 2 + 1), 16) * 16 + Integer
					.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16));
		}
		return bytes;
	}


}
