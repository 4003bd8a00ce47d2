/*
 * Stand-in for xUtils 2's RequestParams (see HttpUtils): form fields, files (sent as multipart), a
 * body entity and headers, encoded as xUtils sent them.
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final String charset;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Map<String, String> bodyParams = new LinkedHashMap<String, String>();
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();
    private HttpEntity bodyEntity;

    public RequestParams() {
        this("UTF-8");
    }

    public RequestParams(String charset) {
        this.charset = charset;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }

    public String formBody() throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), charset));
        }
        return form.toString();
    }

    /**
     * The multipart boundary is this fixed text, while the library's multipart entity generates
     * its own.
     */
    private static final String BOUNDARY = "xutils-stand-in-boundary";

    public String contentType() {
        if (bodyEntity != null) {
            return bodyEntity.getContentType() == null ? "text/plain" : bodyEntity.getContentType().getValue();
        }
        return fileParams.isEmpty() ? "application/x-www-form-urlencoded; charset=" + charset
                : "multipart/form-data; boundary=" + BOUNDARY;
    }

    public byte[] body() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bodyEntity != null) {
            bodyEntity.writeTo(out);
        } else if (fileParams.isEmpty()) {
            if (bodyParams.isEmpty()) {
                return null;
            }
            out.write(formBody().getBytes(charset));
        } else {
            for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes(charset));
            }
            for (Map.Entry<String, File> entry : fileParams.entrySet()) {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + entry.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(charset));
                // Each file is read whole into memory before the request is sent, while the
                // library's file body streams the file as it writes.
                out.write(Files.readAllBytes(entry.getValue().toPath()));
                out.write("\r\n".getBytes(charset));
            }
            out.write(("--" + BOUNDARY + "--\r\n").getBytes(charset));
        }
        return out.toByteArray();
    }
}
