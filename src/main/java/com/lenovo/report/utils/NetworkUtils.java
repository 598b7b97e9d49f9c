/*
 * Streams a file into an HTTP response as a download attachment.
 */
package com.lenovo.report.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;

/**
 * 网络工具类
 */
public class NetworkUtils {

    /**
     * 以附件形式把文件流写入响应, 下载文件名为 fileName; 写完后关闭输入流
     */
    public static void downloadFile(HttpServletResponse response, InputStream inputStream, String fileName) throws IOException {
        // Try-with-resources closes the input even when copying or header setup fails.
        try (InputStream in = inputStream) {
            // URLEncoder turns spaces into "+", which is not read back as a space in the header,
            // so they become %20; for example, "a b.pdf" becomes a%20b.pdf.
            String encodedName = URLEncoder.encode(fileName, StandardCharsets.UTF_8.name()).replace("+", "%20");
            response.setContentType("application/octet-stream");
            // Both the plain filename and the UTF-8 filename* parameter carry the same encoded
            // name.
            response.setHeader("Content-Disposition", "attachment; filename=\"" + encodedName + "\"; filename*=UTF-8''" + encodedName);
            IOUtils.copy(in, response.getOutputStream());
            response.flushBuffer();
        }
    }
}
