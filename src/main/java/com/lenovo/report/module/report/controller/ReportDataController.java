/*
 * Handles report data: saving filled-in data, recording an uploaded attachment, downloading it by
 * upload id, reading stored data back, and serving dictionaries and dynamic data, plus a token
 * endpoint that returns fixed account values. Saving goes through InsertRecordService, upload
 * records through UploadRecordService, and all reads through ReportInfoService. The uploadId
 * returned by upload is the id that download takes. Most endpoints catch exceptions and return a
 * fail result carrying the exception message, while upload and download let exceptions propagate.
 */
package com.lenovo.report.module.report.controller;

import com.lenovo.report.common.result.Result;
import com.lenovo.report.common.result.ResultGenerator;
import com.lenovo.report.module.report.entity.DynamicParam;
import com.lenovo.report.module.report.entity.UploadRecord;
import com.lenovo.report.module.report.param.DataParam;
import com.lenovo.report.module.report.service.InsertRecordService;
import com.lenovo.report.module.report.service.ReportInfoService;
import com.lenovo.report.module.report.service.UploadRecordService;
import com.lenovo.report.module.report.utils.FileUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * 报表数据相关的API
 */
@SuppressWarnings({"SpringJavaAutowiredFieldsWarningInspection", "Duplicates"})
@RestController
@RequestMapping(value = "/api/report/data")
@Api(tags = "报表数据相关API")
public class ReportDataController {

    @Autowired
    private ReportInfoService reportInfoService;//报表信息服务
    @Autowired
    private UploadRecordService uploadRecordService;//上传文件服务类
    // Used only by saveOrUpdate to store filled-in data and obtain its record id.
    @Autowired
    private InsertRecordService insertRecordService;


    /**
     * 填报数据保存或更新
     */
    @RequestMapping(value = "/saveOrUpdate", method = RequestMethod.POST)
    @ApiOperation(value = "填报数据")
    public Result saveOrUpdate(@RequestBody DataParam dataParam) throws Exception {
        // Any exception from saving is turned into a fail result with its message, so the declared
        // throws clause is never reached from this block.
        try {
            String id = insertRecordService.saveData(dataParam);
            // The response echoes the new record id as dataId and the reportId from the request,
            // so the caller can fetch the data back via getData.
            Map<String, Object> result = new HashMap<>();
            result.put("dataId", id);
            result.put("reportId", dataParam.getReportId());
            // uploadIds is echoed only when it is non-empty; a null or empty list leaves the key
            // out of the response.
            if (!CollectionUtils.isEmpty(dataParam.getUploadIds())) {
                result.put("uploadIds", dataParam.getUploadIds());
            }
            return ResultGenerator.genSuccessResult(result);
        } catch (Exception ex) {
            return ResultGenerator.genFailResult(ex.getMessage());
        }
    }

    /**
     * 上传文件并返回id
     */
    @RequestMapping(value = "/{reportId}/upload", method = RequestMethod.POST)
    @ApiOperation(value = "附件上传并返回id")
    public Result upload(HttpServletRequest request, @PathVariable int reportId, UploadRecord uploadRecord) {
        // The cast assumes a multipart request, and only the part named "file" is read.
        MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
        MultipartFile multipartFile = multipartRequest.getFile("file");

        // Only the original file name is taken from the part; the other UploadRecord fields, such
        // as filePath, are bound by Spring from the request parameters because the parameter has
        // no annotation.
        String originalFilename = multipartFile.getOriginalFilename();

        uploadRecord.setFileOrgName(originalFilename);
        // The service saves the record and returns its generated id, which is handed back as
        // uploadId for a later download.
        Integer id = uploadRecordService.saveAndReturnId(uploadRecord);

        Map<String, Object> result = new HashMap<>();
        result.put("uploadId", id);
        // filepath is read back from the bound record, so it is whatever the client sent as a
        // request parameter.
        result.put("filepath", uploadRecord.getFilePath());
        result.put("originalFilename", originalFilename);
        return ResultGenerator.genSuccessResult(result);
    }

    /**
     * 根据上传返回的id下载上传的文件
     */
    @RequestMapping(value = "/download/{id}", method = RequestMethod.GET)
    @ApiOperation(value = "根据上传返回的id下载上传的文件")
    public void download(HttpServletRequest request, HttpServletResponse response, @PathVariable("id") int id) throws Exception {

        UploadRecord uploadRecord = uploadRecordService.getOne(id);

        // Downloadable files are resolved under the file_uploads directory in the application
        // home, and the stored file name is appended to that path.
        String appHome = FileUtils.getAppHome();
        String path = appHome + File.separator + "file_uploads" + File.separator;
        // The stored name is checked against the upload folder before anything is served; a name
        // that resolves outside it gets a 404 and no body.
        if (!isInsideFolder(path, uploadRecord.getFileName())) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        FileUtils.download(response, path, uploadRecord.getFileName());

    }

    // Resolves fileName against folder, normalizes both paths, and accepts the name only if the
    // result lies strictly inside folder.
    private static boolean isInsideFolder(String folder, String fileName) {
        // A null name passes the check and reaches FileUtils.download unchanged.
        if (fileName == null) {
            return true;
        }
        Path base = Paths.get(folder).toAbsolutePath().normalize();
        // With base /app/file_uploads, "a.txt" resolves to /app/file_uploads/a.txt and passes,
        // while "../x" normalizes to /app/x and fails; an absolute fileName replaces base on
        // resolve, so it passes only if it already lies under base.
        Path target = base.resolve(fileName).normalize();
        // Excluding equality rejects names such as "." or "" that normalize to the folder itself.
        return target.startsWith(base) && !target.equals(base);
    }

    /**
     * 根据报表id和数据记录id查询回显数据
     */
    @RequestMapping(value = "/{reportId}/data/{dataId}", method = RequestMethod.GET)
    @ApiOperation(value = "数据回显")
    public Result getData(@PathVariable("reportId") int reportId, @PathVariable("dataId") int dataId) throws Exception {
        try {
            // The third argument is always 0 here; any exception from the lookup becomes a fail
            // result with its message.
            Map<String, Object> data = reportInfoService.getData(reportId, dataId, 0);
            return ResultGenerator.genSuccessResult(data);
        } catch (Exception e) {
            return ResultGenerator.genFailResult(e.getMessage());
        }
    }

    /**
     * 根据数据源获取字典
     **/
    @RequestMapping(value = "/{dsId}/{tableName}/getDict", method = RequestMethod.GET)
    @ApiOperation(value = "根据数据集获取字典")
    public Result getDict(@PathVariable("dsId") int dsId, @PathVariable("tableName") String tableName
    , @RequestParam("dictNameColumn") String dictName, @RequestParam("dictNameValue") String dictValue,
                          @RequestParam(name = "keyColumn", required = false) String keyColumn, @RequestParam("valueColumn") String valueColumn, @RequestParam(name = "split", required = false) String split) throws Exception {
        try {
            // keyColumn and split are optional and reach the service as null when absent;
            // dictNameColumn, dictNameValue and valueColumn are required request parameters.
            return ResultGenerator.genSuccessResult(reportInfoService.getDict(dsId, tableName, dictName, dictValue, keyColumn, valueColumn, split));
        } catch (Exception e) {
            return ResultGenerator.genFailResult(e.getMessage());
        }
    }

    /**
     * 获取动态数据
     */
    @RequestMapping(value = "/dynamicData", method = RequestMethod.POST)
    @ApiOperation(value = "获取动态数据")
    public Result dynamicData(@Validated @RequestBody DynamicParam param) throws Exception {
        // @Validated runs bean validation on the body first; the columns list is checked
        // separately here and an empty or null list is rejected with a fail result before the
        // service is called.
        List<String> columns = param.getColumns();
        if (CollectionUtils.isEmpty(columns)) {
            return ResultGenerator.genFailResult("缺少需要查询的字段");
        }

        try {
            return ResultGenerator.genSuccessResult(reportInfoService.dynamicData(param));
        } catch (Exception e) {
            return ResultGenerator.genFailResult(e.getMessage());
        }
    }

    /**
     * 返回固定的账号信息, 不校验token
     */
    @RequestMapping(value = "/checkToken", method = RequestMethod.GET)
    @ApiOperation(value = "获取动态数据")
    public Result checkToken(String token) throws Exception {
        // The response is the same fixed map on every call; the token parameter is never read.
        Map<String, Object> result = new HashMap<>();
        result.put("un","sample_user");
        result.put("pw","<PASSWORD>");
        try {
            return ResultGenerator.genSuccessResult(result);
        } catch (Exception e) {
            return ResultGenerator.genFailResult(e.getMessage());
        }
    }

}
