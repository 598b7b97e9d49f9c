/*
 * Plain bean tracking one uploaded attachment: the report and upload control it came from, its
 * stored and original file names, its path, and the data record that uses it.
 * UploadRecordServiceImpl changes status through updateStatusByIds and
 * updateStatus0ByReportIdAndDataId.
 */
package com.lenovo.report.module.report.entity;

/**
 * 附件上传记录
 */
public class UploadRecord {

    /**
     * After saveAndReturnId, the service reads this back as the new record's id.
     */
    private Integer id;
    //报表id
    private Integer reportId;
    //上传控件标识
    private String uploadKey;
    //保存的文件名
    private String fileName;
    //原始文件名
    private String fileOrgName;
    //文件路径
    private String filePath;
    //使用该附件的数据记录id
    private String dataId;
    //状态: 1 使用中, 0 未使用
    private Integer status;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getReportId() {
        return reportId;
    }

    public void setReportId(Integer reportId) {
        this.reportId = reportId;
    }

    public String getUploadKey() {
        return uploadKey;
    }

    public void setUploadKey(String uploadKey) {
        this.uploadKey = uploadKey;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileOrgName() {
        return fileOrgName;
    }

    public void setFileOrgName(String fileOrgName) {
        this.fileOrgName = fileOrgName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
