/*
 * Encrypts a database file into a copy with a short header and decrypts it back. encryptDatabase
 * writes one byte holding the data type's ordinal, then a fresh 16-byte IV, then the ciphertext.
 * decryptDatabase reads that header in the same order to rebuild the cipher. Both methods go
 * through getCipher, which derives the key from the data type alone, so the first byte of the file
 * selects the key.
 */
package com.taldetia.eTutor.common.database.dbutils;

import com.taldetia.eTutor.common.utils.eTutorCommonConstants;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Encrypted copies of database files. An encrypted file holds the data type's ordinal, a random
 * IV and the AES/CBC ciphertext; its name is the plain file's name followed by "enc".
 */
public class CommonDatabaseTableUtils {

	/**
	 * The AES-128 key is the first 16 bytes of the SHA-256 digest of the type's name, so renaming
	 * a constant changes its key.
	 */
	private static Cipher getCipher(int mode, eTutorCommonConstants.eTutorDataType dataType, byte[] iv) throws Exception {
		byte[] key = MessageDigest.getInstance("SHA-256").digest(dataType.name().getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
		return cipher;
	}

	/**
	 * Encrypts the plain file into the destination folder and returns the encrypted file's path.
	 */
	public static String encryptDatabase(String dbName, String plainPath, String dstDir,
			eTutorCommonConstants.eTutorDataType dataType) throws Exception {
		File encFile = new File(dstDir, new File(plainPath).getName() + "enc");
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		try (InputStream in = new FileInputStream(plainPath);
			 OutputStream out = new FileOutputStream(encFile)) {
			// The 17-byte header (the ordinal byte and the IV) is written unencrypted, before the
			// cipher stream starts.
			out.write(dataType.ordinal());
			out.write(iv);
			OutputStream cipherOut = new CipherOutputStream(out, getCipher(Cipher.ENCRYPT_MODE, dataType, iv));
			IOUtils.copy(in, cipherOut);
			// Closing the cipher stream writes the final padded block and also closes out, which
			// the try block then closes again.
			cipherOut.close();
		}
		return encFile.getAbsolutePath();
	}

	/**
	 * Decrypts the file into the destination folder, under its name without the trailing "enc".
	 */
	public static File decryptDatabase(File encFile, File dstDir) throws Exception {
		dstDir.mkdirs();
		// For example, user.dbenc becomes user.db; a name that does not end in enc is used
		// unchanged.
		File decFile = new File(dstDir, StringUtils.removeEnd(encFile.getName(), "enc"));
		try (DataInputStream in = new DataInputStream(new FileInputStream(encFile));
			 OutputStream out = new FileOutputStream(decFile)) {
			// An empty file makes read() return -1, which throws when it is used as the index.
			eTutorCommonConstants.eTutorDataType dataType = eTutorCommonConstants.eTutorDataType.values()[in.read()];
			byte[] iv = new byte[16];
			in.readFully(iv);
			// The whole ciphertext is read into memory and decrypted in one doFinal call, which
			// also checks and strips the padding.
			out.write(getCipher(Cipher.DECRYPT_MODE, dataType, iv).doFinal(IOUtils.toByteArray(in)));
		}
		return decFile;
	}
}
