/*
 * Sends one file to a storage bucket as a hand-built multipart/form-data POST and turns the reply
 * into a ResponseInfo. upload writes the policy and signature fields, then the file part streamed
 * from the caller, closes the body, and reads the response or error stream fully as UTF-8 text.
 * Any status other than ResponseInfo.STATUS_SUCCESS, and any I/O failure, surfaces as an
 * UpYunException carrying the reply text or the exception text.
 */
package com.lanvavia.card.net.upyun;

import com.lanvavia.card.util.GsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Upyun's form API: a multipart POST of policy, signature and the file to /{bucket}. The host
 * comes from the system property upyun.api.host.
 */
public class Uploader {

    /**
     * Read once when the class loads; setting the property later has no effect here.
     */
    private static final String HOST = System.getProperty("upyun.api.host", "http://v0.api.upyun.com");
    private static final String BOUNDARY = "----UpyunFormBoundary7MA4YWxkTrZu0gW";
    /**
     * 30 000 ms, applied separately to connecting and to each wait for data.
     */
    private static final int TIMEOUT = 30 * 1000;

    public static ResponseInfo upload(String policy, String signature, String bucket, String fileName, InputStream is)
            throws UpYunException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(HOST + "/" + bucket).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            OutputStream out = connection.getOutputStream();
            try {
                writeField(out, "policy", policy);
                writeField(out, "signature", signature);
                write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                        + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                // Streams the data in 8 KiB chunks without holding it all in memory; the stream is
                // not closed here and stays with the caller.
                copy(is, out);
                // The boundary followed by two dashes closes the form.
                write(out, "\r\n--" + BOUNDARY + "--\r\n");
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and above deliver their body on the error stream, which may be null;
            // in that case the reply text is empty.
            InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (body != null) {
                copy(body, reply);
                body.close();
            }
            String json = new String(reply.toByteArray(), "UTF-8");
            // On failure, the raw reply text becomes the exception message and is not parsed.
            if (status != ResponseInfo.STATUS_SUCCESS) {
                throw new UpYunException(json);
            }
            ResponseInfo info = GsonUtils.fromJson(json, ResponseInfo.class);
            // Taken from the HTTP status, not from the JSON body.
            info.statusCode = status;
            return info;
        } catch (IOException e) {
            // Connection and stream failures also become UpYunException, so callers handle a
            // single exception type.
            throw new UpYunException(e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void writeField(OutputStream out, String name, String value) throws IOException {
        write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value + "\r\n");
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Loops until read reports end of stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
