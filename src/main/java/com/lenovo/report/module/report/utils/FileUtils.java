package com.lenovo.report.module.report.utils;

import com.lenovo.report.utils.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import org.springframework.util.Assert;

public class FileUtils extends org.apache.commons.io.FileUtils {

    /**
     * 返回一个新的文件名，可用于作为保存文件的唯一文件名
     *
     * @param originalFilename 文件上传时携带的文件名
     */
    public static String getNewFileName(String originalFilename) {
        int i = originalFilename.lastIndexOf(".");
        String newFileName = "";
        if (i != -1) {
            String suffix = originalFilename.substring(i);
            String fileNameWithoutSuffix = originalFilename.substring(0, i);
            // The random part is the absolute value of the UUID's high 64 bits. Only the last dot
            // splits off the suffix, so "a.tar.gz" becomes "a.tar_<n>.gz".
            Long uuid = Math.abs(UUID.randomUUID().getMostSignificantBits());
            newFileName = fileNameWithoutSuffix + "_" + uuid + suffix;
        } else {
            Long uuid = Math.abs(UUID.randomUUID().getMostSignificantBits());
            // Without a dot the number is appended with no separator, so "readme" becomes "readme"
            // followed by digits.
            newFileName = originalFilename + uuid;
        }
        return newFileName;
    }


    /**
     * 获取应用的根目录
     */
    public static String getAppHome() {
        // Null when APP_HOME is not set.
        return System.getenv("APP_HOME");
    }

    /**
     * 上传文件
     *
     * @param inputStream 文件输入流
     * @param newFileName 文件新名称
     * @param filePath    保存文件的文件夹
     * @throws IOException
     */
    public static void uploadFile(InputStream inputStream, String newFileName, String filePath) throws IOException {
        File destFile = resolveInFolder(filePath, newFileName);
        copyInputStreamToFile(inputStream, destFile);
    }

    /**
     * 创建文件夹
     *
     * @param filePath
     */
    public static void createDirectory(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            // mkdir creates only the last level, so a missing parent fails the assertion.
            Assert.isTrue(file.mkdir(), "fail mkdir:" + filePath);
            // The directory is made readable and executable by all users but writable by the owner
            // only.
            file.setReadable(true, false);
            file.setExecutable(true, false);
            file.setWritable(true);
        }
    }

    /**
     * 下载文件
     *
     * @param response 返回响应
     * @param path     文件路径
     * @param fileName 文件名
     * @throws Exception
     */
    public static void download(HttpServletResponse response, String path, String fileName) throws Exception {
        File file = resolveInFolder(path, fileName);
        InputStream inputStream = new FileInputStream(file);
        // Reverses getNewFileName, so "report_123.xlsx" gives "report.xlsx" and "a_123.b_c" gives
        // "a.b_c". A name that getNewFileName gave without a dot ("readme" and digits) is kept.
        String originalFileName = fileName;
        int dot = fileName.lastIndexOf(".");
        // With no dot, dot is -1 and so is underscore.
        int underscore = fileName.lastIndexOf("_", dot);
        if (underscore != -1) {
            String fileNameWithoutSuffix = fileName.substring(0, underscore);
            String suffix = fileName.substring(dot);
            originalFileName = fileNameWithoutSuffix + suffix;
        }
        NetworkUtils.downloadFile(response, inputStream, originalFileName);
    }

    private static File resolveInFolder(String folder, String fileName) throws IOException {
        // Both paths are canonical, so ".." and symbolic links are resolved before the check, and
        // names such as "../x" or "." are rejected. Path.startsWith compares whole components, so
        // "/data2" does not count as inside "/data".
        File base = new File(folder, ".").getCanonicalFile();
        File file = new File(folder, fileName).getCanonicalFile();
        if (file.equals(base) || !file.toPath().startsWith(base.toPath())) {
            throw new IOException("invalid file name: " + fileName);
        }
        return file;
    }

}
