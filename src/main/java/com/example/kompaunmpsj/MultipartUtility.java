/*
 * Builds one multipart/form-data request body in memory, part by part, and sends it in one go when
 * finish is called. The constructor prepares the connection and its headers. addFormField and
 * addFilePart append parts to the buffer in call order. finish appends the closing boundary,
 * writes the buffer, throws on any status other than 200, and otherwise returns the reply as
 * lines. Header fields must be added before finish, because opening the output stream starts the
 * request.
 */
package com.example.kompaunmpsj;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * One multipart/form-data POST: form fields and files are gathered as they are added, and finish()
 * sends them and returns the server's reply line by line.
 */
public class MultipartUtility {
	/**
	 * Multipart headers, the blank line after them and each part's end all need CRLF.
	 */
	private static final String LINE_FEED = "\r\n";
	/**
	 * Built from the current time in milliseconds, for example ===123===. Each part opens with --
	 * plus this boundary, and the body ends with -- plus the boundary plus --.
	 */
	private final String boundary = "===" + System.currentTimeMillis() + "===";
	private final String charset;
	private final HttpURLConnection httpConn;
	/**
	 * Each added file is held here in full until finish sends the body.
	 */
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();

	public MultipartUtility(String requestURL, String charset) throws IOException {
		this.charset = charset;
		// openConnection does not connect yet, so request properties can still be set until finish
		// calls getOutputStream.
		httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
		httpConn.setUseCaches(false);
		httpConn.setDoOutput(true);
		httpConn.setRequestMethod("POST");
		httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
	}

	public void addHeaderField(String name, String value) {
		httpConn.setRequestProperty(name, value);
	}

	public void addFormField(String name, String value) throws IOException {
		write("--" + boundary + LINE_FEED
				+ "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_FEED
				+ "Content-Type: text/plain; charset=" + charset + LINE_FEED + LINE_FEED
				+ value + LINE_FEED);
	}

	/**
	 * The header lines are written in the charset, but the file bytes are copied raw.
	 */
	public void addFilePart(String fieldName, File uploadFile) throws IOException {
		write("--" + boundary + LINE_FEED
				+ "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + uploadFile.getName() + "\"" + LINE_FEED
				+ "Content-Type: application/octet-stream" + LINE_FEED + LINE_FEED);
		FileInputStream inputStream = new FileInputStream(uploadFile);
		byte[] buffer = new byte[4096];
		int bytesRead;
		while ((bytesRead = inputStream.read(buffer)) != -1) {
			body.write(buffer, 0, bytesRead);
		}
		inputStream.close();
		// Ends the file's part so that the next boundary starts on its own line.
		write(LINE_FEED);
	}

	public List<String> finish() throws IOException {
		write("--" + boundary + "--" + LINE_FEED);
		OutputStream out = httpConn.getOutputStream();
		body.writeTo(out);
		out.close();
		// getResponseCode completes the exchange. Any other status, even 201, raises an
		// IOException and the reply is not read.
		int status = httpConn.getResponseCode();
		if (status != HttpURLConnection.HTTP_OK) {
			throw new IOException("Server returned non-OK status: " + status);
		}
		List<String> response = new ArrayList<String>();
		// The reply is decoded with the same charset that encoded the request.
		BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset));
		String line;
		while ((line = reader.readLine()) != null) {
			response.add(line);
		}
		reader.close();
		httpConn.disconnect();
		return response;
	}

	private void write(String s) throws IOException {
		body.write(s.getBytes(charset));
	}
}
