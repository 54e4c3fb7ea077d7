package kr.co.cyvotec.naonmsgr.view.upload;

import android.app.Activity;
import android.util.Log;
import android.webkit.CookieManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 파일 하나를 그룹웨어 업로드 주소로 multipart/form-data POST 한다 (웹뷰의 세션 쿠키 사용).
 * 서버가 돌려준 파일 정보(JSON)를 돌려주고, 실패하면 "FAIL".
 */
public class FileUploader {

	static final String Tag = "FileUploader";
	static final String BOUNDARY = "----NaonMsgrFileUpload";

	private String mUrl;
	private int mUploadIndex;
	private OnUploadProcessListener mOnUploadProcessListener;

	public FileUploader(Activity activity, String url, int uploadIndex) {
		mUrl = url;
		mUploadIndex = uploadIndex;
	}

	public void SetOnUploadProcessListener(OnUploadProcessListener listener) {
		mOnUploadProcessListener = listener;
	}

	public String sendFile(File file) {
		byte[] head = ("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes();
		byte[] tail = ("\r\n--" + BOUNDARY + "--\r\n").getBytes();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(head.length + file.length() + tail.length);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			conn.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(mUrl));

			OutputStream out = conn.getOutputStream();
			out.write(head);
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			long sent = 0;
			int percent = -1;
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				sent += count;
				if (percent != (int) (sent * 100 / file.length())) {
					percent = (int) (sent * 100 / file.length());
					mOnUploadProcessListener.onUploadStatus(mUploadIndex, percent);
				}
			}
			in.close();
			out.write(tail);
			out.close();

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(Tag, "sendFile response " + conn.getResponseCode());
				return "FAIL";
			}
			InputStream response = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			while ((count = response.read(buffer)) != -1) {
				body.write(buffer, 0, count);
			}
			response.close();
			return body.toString("UTF-8").trim();
		} catch (IOException e) {
			Log.e(Tag, "sendFile " + e);
			return "FAIL";
		}
	}
}
