/*
 * Hashes strings with MD5 or SHA-1 into lowercase hex text, encoding the input with the platform
 * default charset; errors are never passed on to the caller.
 */
package com.belvitia.mexico.system.crypto;

import com.belvitia.mexico.system.Sys;

import java.security.MessageDigest;

public class Crypto {

	
	/**
	 * Any exception, such as one from null input, is swallowed, so the result is then the empty
	 * string.
	 */
	public static String md5(String input)
	{
		String result = "";
		try
		{
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(input.getBytes());
			byte[] digest = messageDigest.digest();
			StringBuffer hexDigest = new StringBuffer();
			for (int i = 0; i < digest.length; i++)
			{
				byte b = digest[i];
				// 0xFF & b turns byte -1 into 255 ("ff"), and one-digit values such as 10 are
				// padded to "0a".
				String h = Integer.toHexString(0xFF & b);
				while (h.length() < 2)
					h = "0" + h;
				hexDigest.append(h);
			}
			result = hexDigest.toString();
		}
		catch (Exception e) {
			
		}
		return result;
	}
	
	
	public static String sha1(String input)
    {		
		StringBuffer sb = new StringBuffer();
        
		try 
		{
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(input.getBytes());
			
			byte byteData[] = md.digest();
			
			for(byte b:byteData)
			{	
	             // %02x writes two digits per byte, so the 20-byte SHA-1 digest gives 40
	             // characters.
	             sb.append(String.format("%02x", b&0xff) );
	        }
	   }
	   catch (Exception e) {Sys.log(e);}
	
	   return sb.toString();
   }
}
