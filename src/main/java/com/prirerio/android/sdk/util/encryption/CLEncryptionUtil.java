/*
 * Holds the key and cipher helpers the gateway exchange uses. RSA key pairs are made here, and
 * keys move in and out of the XML form. genAESKey makes the per-request hex key that doAESEncrypt2
 * and doAESDecrypt2 take, and encryptRSA seals that key for the gateway. decryptRSA opens data
 * with the private half of the key pair held in CLKeyJCE. No helper keeps state.
 */
package com.prirerio.android.sdk.util.encryption;

import android.util.Base64;

import com.prirerio.android.sdk.model.CLKeyJCE;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * RSA keys travel as XML (RSAKeyValue with Base64 big-endian numbers). AES keys are 64 hex digits
 * (AES-256); AES text is Base64 of a random 16-byte IV followed by the CBC/PKCS5 cipher text.
 */
public class CLEncryptionUtil {
    private static final String AES = "AES/CBC/PKCS5Padding";
    private static final String RSA = "RSA/ECB/PKCS1Padding";

    public static KeyPair genNewRSAKeyPair() throws NoSuchAlgorithmException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 2048-bit modulus, so one PKCS#1 block holds up to 245 bytes, ample for a 64-character
        // hex key.
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    public static String toPkXML(RSAPublicKey key) {
        return "<RSAKeyValue><Modulus>" + b64(key.getModulus()) + "</Modulus><Exponent>"
                + b64(key.getPublicExponent()) + "</Exponent></RSAKeyValue>";
    }

    public static RSAPublicKey loadXMLToRSAPublic(String xml)
            throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException {
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(xmlNumber(xml, "Modulus"), xmlNumber(xml, "Exponent")));
    }

    public static RSAPrivateKey loadXMLToRSAPrivateKey(String xml)
            throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException {
        // Only the modulus and private exponent D are read; other XML elements are ignored.
        return (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(
                new RSAPrivateKeySpec(xmlNumber(xml, "Modulus"), xmlNumber(xml, "D")));
    }

    public static String doAESEncrypt2(String plain, String keyHex) throws NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        byte[] iv = new byte[16];
        // A new random IV for every message, stored in front of the cipher text for decryption.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.ENCRYPT_MODE, aesKey(keyHex), new IvParameterSpec(iv));
        byte[] text = cipher.doFinal(plain.getBytes("UTF-8"));
        byte[] out = Arrays.copyOf(iv, iv.length + text.length);
        System.arraycopy(text, 0, out, iv.length, text.length);
        // PKCS5 always pads, so the output is at least 32 bytes: empty text gives 16 IV bytes plus
        // one 16-byte block.
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String doAESDecrypt2(String keyHex, String data) throws NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        byte[] in = Base64.decode(data, Base64.NO_WRAP);
        // 32 bytes is the IV plus the smallest padded block; anything shorter cannot be valid
        // text.
        if (in.length < 32) {
            throw new IllegalBlockSizeException("AES text too short");
        }
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.DECRYPT_MODE, aesKey(keyHex), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
    }

    /**
     * A new AES key as 64 hex digits.
     */
    public static String genAESKey() {
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        // 32 random bytes become 64 uppercase hex digits, which aesKey turns back into a 256-bit
        // key.
        return CLHexUtil.byteArrayToHexString(key);
    }

    public static String encryptRSA(String plain, RSAPublicKey key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes()), Base64.NO_WRAP);
    }

    /**
     * Decrypts with the private key of the key pair made for the handshake.
     */
    public static String decryptRSA(String data, CLKeyJCE keyJCE) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.DECRYPT_MODE, keyJCE.getKeyPair().getPrivate());
        return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)));
    }

    private static SecretKeySpec aesKey(String keyHex) {
        // 64 hex digits give 32 bytes, an AES-256 key; an odd final digit is dropped by the
        // halving in CLHexUtil.
        return new SecretKeySpec(CLHexUtil.stringToIntByteArray(keyHex), "AES");
    }

    private static String b64(BigInteger number) {
        byte[] bytes = number.toByteArray();
        // toByteArray adds a leading zero when the top bit is set, e.g. 257 bytes for a 2048-bit
        // modulus; dropping it gives the 256-byte unsigned form.
        int skip = bytes.length > 1 && bytes[0] == 0 ? 1 : 0;
        return Base64.encodeToString(Arrays.copyOfRange(bytes, skip, bytes.length), Base64.NO_WRAP);
    }

    private static BigInteger xmlNumber(String xml, String tag) throws InvalidKeySpecException {
        // String.valueOf turns a null document into "null", which matches no element, so it fails
        // with InvalidKeySpecException.
        Matcher matcher = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(String.valueOf(xml));
        if (!matcher.find()) {
            throw new InvalidKeySpecException("No " + tag + " in key XML");
        }
        // Signum 1 reads the bytes as unsigned big-endian, so a high first bit never makes the
        // number negative.
        return new BigInteger(1, Base64.decode(matcher.group(1), Base64.DEFAULT));
    }
}
