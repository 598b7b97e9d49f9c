/*
 * REST endpoints under /api/dataSet that save a dataset together with its table, delete one by id,
 * return its detail with field information, and list datasets by keyword or by page. Every
 * endpoint forwards its input unchanged to DataSetInfoService and wraps the return value with
 * ResultGenerator. No endpoint catches exceptions, so a failure in add or detail propagates out of
 * the controller instead of becoming a fail result.
 */
package com.lenovo.report.module.report.controller;

import com.lenovo.report.common.page.param.MapPageParam;
import com.lenovo.report.common.page.util.PageResult;
import com.lenovo.report.common.result.Result;
import com.lenovo.report.common.result.ResultGenerator;
import com.lenovo.report.module.report.param.DataSetParam;
import com.lenovo.report.module.report.service.DataSetInfoService;
import com.lenovo.report.module.report.vo.DataSetVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据集相关接口
 */
@SuppressWarnings({"SpringJavaAutowiredFieldsWarningInspection", "Duplicates"})
@RestController
@RequestMapping(value = "/api/dataSet")
@Api(tags = "数据集相关api")
public class DataSetInfoController {

    // The single collaborator: each endpoint below adds no logic of its own beyond wrapping this
    // service's return value.
    @Autowired
    private DataSetInfoService dataSetInfoService;

    /**
     * 保存数据集并生成表
     */
    @PostMapping
    @ApiOperation(value = "保存数据集")
    public Result add(@RequestBody DataSetParam dataSetParam) throws Exception {
        // Saving the definition and creating its table happen in one service call, and the success
        // result is built only after that call returns, so any thrown exception skips it.
        dataSetInfoService.saveDataSetAndTable(dataSetParam);
        return ResultGenerator.genSuccessResult();
    }

    /**
     * 根据id删除数据集
     */
    @DeleteMapping("/{id}")
    @ApiOperation(value = "根据id删除数据集")
    public Result delete(@PathVariable Integer id) {
        // The id goes to the service without any check here; success is returned whenever the call
        // does not throw.
        dataSetInfoService.deleteById(id);
        return ResultGenerator.genSuccessResult();
    }

    /**
     * 根据数据集id查看数据集详细信息,包括字段信息
     */
    @GetMapping(value = "/{id}")
    @ApiOperation(value = "根据数据集id查看数据集详细信息,包括字段信息")
    public Result detail(@PathVariable Integer id) throws Exception {
        // The service returns the dataset and its field list combined in one DataSetVo, which
        // becomes the payload of the success result.
        DataSetVo dataSetVo = dataSetInfoService.findDetailById(id);
        return ResultGenerator.genSuccessResult(dataSetVo);
    }

    /**
     * 数据集列表
     */
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    @ApiOperation(value = "数据集列表")
    public Result getList(@RequestParam(value = "keyword", required = false) String keyword) {
        // keyword is optional, so it reaches the service as null when the query parameter is
        // absent.
        List<Map<String, String>> result = dataSetInfoService.getMapList(keyword);
        return ResultGenerator.genSuccessResult(result);
    }

    /**
     * 数据集分页查询
     */
    @RequestMapping(value = "/page/list", method = RequestMethod.POST)
    @ApiOperation(value = "数据集分页查询")
    public Result getPageList(@RequestBody MapPageParam mapPageParam) {
        // Paging and filter criteria arrive in the JSON body as a MapPageParam, so this read
        // endpoint is mapped to POST rather than GET.
        PageResult result = dataSetInfoService.getPageList(mapPageParam);
        return ResultGenerator.genSuccessResult(result);
    }

}
