/*
 * REST endpoints under /api/report that pass each report operation to ReportInfoService and wrap
 * what it returns in a Result from ResultGenerator. The upload endpoint is the exception: it
 * writes the posted file to disk, records it through UploadRecordService and returns the new
 * record's id. Only upload turns a failure into a fail Result, and only for IOException;
 * exceptions from the service calls pass out of the handlers unchanged.
 */
package com.lenovo.report.module.report.controller;

import com.lenovo.report.common.page.param.MapPageParam;
import com.lenovo.report.common.page.util.PageResult;
import com.lenovo.report.common.result.Result;
import com.lenovo.report.common.result.ResultGenerator;
import com.lenovo.report.module.report.entity.ReportInfo;
import com.lenovo.report.module.report.entity.UploadRecord;
import com.lenovo.report.module.report.param.ReportParam;
import com.lenovo.report.module.report.service.InsertRecordService;
import com.lenovo.report.module.report.service.ReportInfoService;
import com.lenovo.report.module.report.service.UploadRecordService;
import com.lenovo.report.module.report.utils.FileUtils;
import com.lenovo.report.module.report.vo.ReportInfoVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@RestController
@RequestMapping("/api/report")
@Api(tags = "报表相关API")
public class ReportInfoController {

    /**
     * Backs every endpoint in this controller except upload.
     */
    @Autowired
    private ReportInfoService reportInfoService;
    /**
     * Used only by upload, to store the record of a saved file and get back its generated id.
     */
    @Autowired
    private UploadRecordService uploadRecordService;
    @Autowired
    private InsertRecordService insertRecordService;
    /**
     * 保存报表设计器的设计内容
     */
    @PostMapping
    @ApiOperation(value = "保存设计的报表")
    public Result add(@RequestBody ReportParam reportParam) {
        // Success is returned as soon as saveReport returns; the response carries no data, so the
        // client does not get the new report's id here.
        reportInfoService.saveReport(reportParam);
        return ResultGenerator.genSuccessResult();
    }

    @DeleteMapping("/{id}")
    @ApiOperation(value = "根据id删除设计的报表")
    public Result delete(@PathVariable Integer id) {
        // How the report is removed is up to the service; the client only learns that the call did
        // not throw.
        reportInfoService.deleteById(id);
        return ResultGenerator.genSuccessResult();
    }

    /**
     * 更新设计的报表内容
     *
     * @param reportParam
     * @return
     */
    @PutMapping
    @ApiOperation(value = "更新设计报表")
    public Result update(@RequestBody ReportParam reportParam) {
        reportInfoService.updateReport(reportParam);
        return ResultGenerator.genSuccessResult();

    }

    /**
     * 根据id获取设计报表的详细信息详细信息
     *
     * @param id
     * @return 返回 {@link ReportInfoVo }
     */
    @GetMapping("/{id}/detail")
    @ApiOperation(value = "根据Id获取设计报表详细信息,用于编辑报表")
    public Result detail(@PathVariable("id") int id) {
        // Returns the edit-oriented view object, while getOne on /{id} returns the ReportInfo
        // entity used to generate the report.
        ReportInfoVo reportInfoVo = reportInfoService.getDetailById(id);
        return ResultGenerator.genSuccessResult(reportInfoVo);
    }

    /**
     * 根据报表id复制报表
     *
     * @param id
     * @return 返回 {@link Result }
     */
    @PostMapping("/{id}/copy")
    @ApiOperation(value = "根据id复制报表")
    public Result copy(@PathVariable("id") int id) {
        // The copy's id is not returned, so a client has to list reports again to find the new
        // one.
        reportInfoService.copy(id);
        return ResultGenerator.genSuccessResult();
    }

    /**
     * 根据id获取报表信息,用于报表的生成
     *
     * @param id
     * @return 返回 {@link Result }
     */
    @GetMapping("/{id}")
    @ApiOperation(value = "根据id获取报表信息,用于报表的生成")
    public Result getOne(@PathVariable("id") int id) {
        ReportInfo reportInfo = reportInfoService.getOne(id);
        return ResultGenerator.genSuccessResult(reportInfo);
    }

    /**
     * 分页查询
     *
     * @param mapPageParam
     * @return 返回 {@link Result }
     */
    @RequestMapping(value = "/page/list", method = RequestMethod.POST)
    @ApiOperation(value = "分页查询")
    public Result pageList(@RequestBody MapPageParam mapPageParam) {
        // MapPageParam carries paging and filter values in a map, and the service's PageResult is
        // wrapped unchanged.
        PageResult result = reportInfoService.getPageList(mapPageParam);
        return ResultGenerator.genSuccessResult(result);
    }

    /**
     * 报表列表查询
     *
     * @param keyword
     * @return 返回 {@link Result }
     */
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    @ApiOperation(value = "报表列表查询")
    public Result getList(@RequestParam(value = "keyword", required = false)String keyword) {
        // keyword is optional, so when the request omits it a null keyword reaches the service.
        List<ReportInfo> list = reportInfoService.getList(keyword);
        return ResultGenerator.genSuccessResult(list);
    }

    /**
     * 附件上传并返回id
     *
     * @param request
     * @param response
     * @param reportId
     * @return 返回 {@link Result }
     */
    @RequestMapping(value = "/{reportId}/upload", method = RequestMethod.POST)
    @ApiOperation(value = "附件上传并返回id")
    public Result upload(HttpServletRequest request, HttpServletResponse response, @PathVariable int reportId,@RequestParam String uploadKey) {
        //1.将请求转为多文件请求
        MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
        //2.获取多文件请求中的文件
        MultipartFile multipartFile = multipartRequest.getFile("files");
        // Spring's getFile returns null when there is no part named files, and this call would
        // then throw outside the try block. The cast above likewise fails for requests that are
        // not multipart.
        String originalFilename = multipartFile.getOriginalFilename();
        //3.调用文件帮助类进行文件的重命名和创建等操作
        String newFileName = FileUtils.getNewFileName(originalFilename);
        // The target directory is file_uploads under the application home, joined with the
        // platform separator.
        String filePath = FileUtils.getAppHome() + File.separator + "file_uploads";
        try {
            // The database record is written only after the file is stored, so an IOException from
            // opening or writing the file leaves no UploadRecord row and yields the fail Result.
            InputStream inputStream = multipartFile.getInputStream();
            FileUtils.uploadFile(inputStream, newFileName, filePath);
            // The record links the renamed file name, not the client's original name, to the
            // report and to the caller's uploadKey.
            UploadRecord uploadRecord=new UploadRecord();
            uploadRecord.setFileName(newFileName);
            uploadRecord.setReportId(reportId);
            uploadRecord.setUploadKey(uploadKey);
            Integer id=uploadRecordService.saveAndReturnId(uploadRecord);
            // The response data is a one-entry map; if the service returns id 42, the client
            // receives uploadId 42.
            Map<String,Integer> result=new HashMap<>();
            result.put("uploadId",id);
            return ResultGenerator.genSuccessResult(result);
        } catch (IOException e) {
            e.printStackTrace();
            return ResultGenerator.genFailResult("上传文件失败");
        }
    }

}
