/*
 * Encrypts a string with an RSA public key given as Base64 text. The key is decoded and parsed as
 * X.509-encoded, and the UTF-8 bytes of the input are encrypted with PKCS#1 v1.5 padding. The
 * result is returned as Base64, while any failure is printed and yields null.
 */
package com.obrania.Utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtility
{
    public static String encrypt(String orderData, String CcaRSAKey)
    {
     try{
         final PublicKey key;
         final Cipher cipher;
         KeyFactory keyFactory = KeyFactory.getInstance("RSA");
         key = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(CcaRSAKey,Base64.DEFAULT)));
         // PKCS#1 padding caps input at key bytes minus 11; with a 2048-bit key that is 256 - 11 =
         // 245 bytes, and longer data throws, so the method returns null.
         cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
         cipher.init(Cipher.ENCRYPT_MODE, key);
         // Base64.DEFAULT wraps the output with line breaks, so callers receive multi-line text.
         return Base64.encodeToString(cipher.doFinal(orderData.getBytes("UTF-8")),Base64.DEFAULT);
     }catch (Exception e){
         e.printStackTrace();
         return null;
     }
    }

}
