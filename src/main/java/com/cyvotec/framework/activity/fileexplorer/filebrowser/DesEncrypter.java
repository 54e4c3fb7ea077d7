package com.cyvotec.framework.activity.fileexplorer.filebrowser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;

// DES 로 파일 스트림을 암호화/복호화한다.
public class DesEncrypter {
	private final SecretKey mKey;

	public DesEncrypter(SecretKey key) {
		mKey = key;
	}

	public void encrypt(InputStream in, OutputStream out) {
		crypt(Cipher.ENCRYPT_MODE, in, out);
	}

	public void decrypt(InputStream in, OutputStream out) {
		crypt(Cipher.DECRYPT_MODE, in, out);
	}

	private void crypt(int mode, InputStream in, OutputStream out) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(mode, mKey);
			try (InputStream input = in; OutputStream output = new CipherOutputStream(out, cipher)) {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = input.read(buffer)) >= 0) {
					output.write(buffer, 0, len);
				}
			}
		} catch (GeneralSecurityException | IOException e) {
			e.printStackTrace();
		}
	}
}
