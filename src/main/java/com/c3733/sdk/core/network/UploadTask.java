/*
 * Posts form fields and files to the SDK upload URL as one multipart/form-data request, running on
 * its own thread once start() is called. Fields are written first, then each file as a part named
 * image, then the closing boundary. The reply is read and logged, and only after that are files
 * deleted, if requested. Any error is logged and ends the upload.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.core.util.AppLogger;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UploadTask extends Thread {

    private Map params;

	private List<File> files;

    /** 上传文件后，本地文件是否删除 */
	private boolean deleteAfterUpload;

	public UploadTask(Map params, List files, boolean deleteFiles) {
        this.params = params;
        this.files = files;
		deleteAfterUpload = deleteFiles;
	}

	@SuppressWarnings({"ResultOfMethodCallIgnored", "TryFinallyCanBeTryWithResources"})
    @Override
	public final void run() {

		String end = "\r\n";
		String twoHyphens = "--";
		// The boundary differs per request: a fixed run of hyphens followed by the current time in
		// milliseconds. Each part opens with two more hyphens in front of it.
		String boundary = "-----------------------" + System.currentTimeMillis();

		HttpURLConnection conn = null;
		try {
			URL url = new URL(SdkInfo.getInstance().getUploadUrl());
			conn = (HttpURLConnection) url.openConnection();

			// Connecting may take up to 5 s, and each read up to 30 s.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);

			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("User-Agent", SdkInfo.getInstance().getUserAgent());
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream output = new DataOutputStream(conn.getOutputStream());

			// 设置键值对
			if (params != null) {
				StringBuffer sb = new StringBuffer();
				Set<Map.Entry> entries = params.entrySet();
				for (Map.Entry entry : entries) {
					String key = (String) entry.getKey();
					String value = (String) entry.getValue();
					// Keys and values must be Strings, since any other type fails the cast with
					// ClassCastException and ends the upload in the catch. A null value drops the
					// field.
					if (value == null) {
						continue;
					}
                    sb.append(end).append(twoHyphens).append(boundary).append(end);
                    // For a field uid=7 this writes CRLF, --boundary, CRLF, the
                    // Content-Disposition line, a blank line and 7; the next part's leading CRLF
                    // ends it.
                    sb.append("Content-Disposition: form-data; name=\"" + key + "\"" + end + end);
                    sb.append(value);
                }
				String body = sb.toString();
				AppLogger.log(body);
				// getBytes uses the platform default charset.
				output.write(body.getBytes());
			}

			// 如果文件不为空，写入上传的文件
			if (files != null) {

				for (File file : files) {

					if (file == null) {
						continue;
					}

					String fileName = file.getName();

					StringBuffer sb = new StringBuffer();
					sb.append(end).append(twoHyphens).append(boundary).append(end);

					sb.append("Content-Disposition: form-data; name=\"image\"; filename=\"" + fileName + "\"" + end);
					sb.append("Content-Type:image/*" + end + end);
					output.write(sb.toString().getBytes());
					DataInputStream input = new DataInputStream(new FileInputStream(file));
					try {
						int bytes = 0;
						byte[] bufferOut = new byte[1024];
						while ((bytes = input.read(bufferOut)) != -1) {
							output.write(bufferOut, 0, bytes);
						}
					} finally {
						input.close();
					}
				}
			}

			// The closing delimiter is the boundary with two hyphens on each side, and it ends the
			// body.
			output.write((end + twoHyphens + boundary + twoHyphens + end).getBytes());

			output.flush();
			output.close();

			// An HTTP error status makes getInputStream throw, which skips the deletion below.
			InputStream inputStream = conn.getInputStream();
			StringBuffer sb = new StringBuffer();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			AppLogger.log(sb.toString());
			reader.close();

			// Only an upload that got its reply deletes the local files.
			if (files != null && deleteAfterUpload) {
				for (File file : files) {
					if (file != null) {
						AppLogger.log("delete file:", file.getAbsolutePath());
						file.delete();
					}
				}
			}

		} catch (Exception e) {
			AppLogger.logException(e);
		} finally {
			// Any failure above is logged, and the connection is released in every case.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
