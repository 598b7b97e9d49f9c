/*
 * REST endpoints under /api/dataSource for creating, updating, deleting and listing data sources,
 * testing a connection, and inspecting the tables, columns and column values of one data source.
 * Table-level endpoints identify the data source by the dataSourceId path segment and pass it to
 * DataSourceService together with the table name. Two endpoints, filterFields and getDataTypes,
 * build their answers locally without calling the service. Error handling differs per endpoint:
 * getTableList turns any exception into a fail result, while the others let exceptions propagate.
 */
package com.lenovo.report.module.report.controller;

import com.lenovo.report.common.dynamic.sql.DatatableColumn;
import com.lenovo.report.common.dynamic.sql.builder.mysql.ColumnType;
import com.lenovo.report.common.page.param.MapPageParam;
import com.lenovo.report.common.page.util.PageResult;
import com.lenovo.report.common.result.Result;
import com.lenovo.report.common.result.ResultGenerator;
import com.lenovo.report.module.report.entity.DataSource;
import com.lenovo.report.module.report.entity.DbType;
import com.lenovo.report.module.report.service.DataSourceService;
import com.lenovo.report.module.report.vo.TableDetailVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据源相关的API
 */
@SuppressWarnings({"SpringJavaAutowiredFieldsWarningInspection", "Duplicates"})
@RestController
@RequestMapping(value = "/api/dataSource")
@Api(tags = "数据源操作相关的API")
public class DataSourceController {

    // Handles every call in this controller except filterFields and getDataTypes.
    @Autowired
    private DataSourceService dataSourceService;

    /**
     * 保存数据源
     *
     * @return com.lenovo.report.common.result.Result
     */
    @PostMapping
    @ApiOperation(value = "保存数据源")
    public Result add(@RequestBody DataSource dataSource) {
        // The whole DataSource comes from the JSON body and goes to the service as is; success is
        // returned once save returns without throwing.
        dataSourceService.save(dataSource);
        return ResultGenerator.genSuccessResult();
    }

    /**
     * 根据id删除
     *
     * @return com.lenovo.report.common.result.Result
     */
    @DeleteMapping("/{id}")
    @ApiOperation(value = "根据id删除")
    public Result delete(@PathVariable Integer id) {
        // Deletes by the path id and reports success whenever the service call does not throw.
        dataSourceService.deleteById(id);
        return ResultGenerator.genSuccessResult();
    }

    /**
     * 数据源更新
     *
     * @return com.lenovo.report.common.result.Result
     */
    @PutMapping
    @ApiOperation(value = "更新数据源")
    public Result update(@RequestBody DataSource dataSource) {
        // The entity to update is taken entirely from the request body, including whatever
        // identifies the record.
        dataSourceService.update(dataSource);
        return ResultGenerator.genSuccessResult();
    }

    /**
     * 查询可以创建的数据源种类
     *
     * @return com.lenovo.report.common.result.Result
     */
    @RequestMapping(value = "/type/list", method = RequestMethod.GET)
    @ApiOperation(value = "查询可以创建的数据源种类")
    public Result getTypeList() {
        // Lists the DbType entries that the service reports as available to create.
        List<DbType> list = dataSourceService.getTypeList();
        return ResultGenerator.genSuccessResult(list);
    }

    /**
     * 测试数据源是否可用
     *
     * @return com.lenovo.report.common.result.Result
     */
    @RequestMapping(value = "/testConnection", method = RequestMethod.POST)
    @ApiOperation(value = "测试数据源是否可用")
    public Result testConnection(@RequestBody DataSource dataSource) {
        // The service returns a boolean rather than throwing, so both outcomes are mapped here to
        // a success or fail result.
        boolean flag = dataSourceService.testConnection(dataSource);
        if (flag) {
            return ResultGenerator.genSuccessResult();
        }
        // A false from the service becomes a fail result carrying the fixed message "连接失败".
        return ResultGenerator.genFailResult("连接失败");
    }

    /**
     * 数据源列表查询
     *
     * @return com.lenovo.report.common.result.Result
     */
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    @ApiOperation(value = "数据源列表查询")
    public Result list(@RequestParam(value = "keyword", required = false) String keyword) {
        // keyword is optional and reaches the service as null when omitted.
        List<DataSource> list = dataSourceService.getList(keyword);
        return ResultGenerator.genSuccessResult(list);
    }

    /**
     * 数据源分页查询
     *
     * @return com.lenovo.report.common.result.Result
     */
    @RequestMapping(value = "/page/list", method = RequestMethod.POST)
    @ApiOperation(value = "数据源分页查询")
    public Result pageList(@RequestBody MapPageParam mapPageParam) {
        // Paging criteria come from the JSON body as a MapPageParam, so this read endpoint is
        // mapped to POST.
        PageResult result = dataSourceService.getPageList(mapPageParam);
        return ResultGenerator.genSuccessResult(result);
    }

    /**
     * 过滤字段查询
     *
     * @return com.lenovo.report.common.result.Result
     */
    @RequestMapping(value = "/filter/fields", method = RequestMethod.GET)
    @ApiOperation(value = "过滤字段查询")
    public Result filterFields() {
        // Builds a fixed list of two field/comment maps, "name" and "type", that describe which
        // data source properties can be used as filters; the raw List holds them in that order.
        List result = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("field", "name");
        map.put("comment", "数据源名称");
        result.add(map);
        Map<String, String> map1 = new HashMap<>();
        map1.put("field", "type");
        map1.put("comment", "数据库名称");
        result.add(map1);
        return ResultGenerator.genSuccessResult(result);
    }

    /**
     * 数据源下的数据库表查询
     *
     * @return com.lenovo.report.common.result.Result
     */
    @RequestMapping(value = "/{dataSourceId}/table/list", method = RequestMethod.GET)
    @ApiOperation(value = "数据源下的数据库表查询")
    public Result getTableList(@RequestParam(value = "keyword", required = false) String keyword, @PathVariable("dataSourceId") int dataSourceId) {
        // Unlike the other table endpoints, this one catches any exception from the service,
        // prints its stack trace and returns a fail result with a fixed message instead of
        // propagating the error.
        try {
            List<Map<String, String>> list = dataSourceService.getTableList(dataSourceId, keyword);
            return ResultGenerator.genSuccessResult(list);
        } catch (Exception e) {
            e.printStackTrace();
            return ResultGenerator.genFailResult("获取数据库表异常");
        }

    }

    /**
     * 获取某个数据库表的字段列表
     *
     * @return com.lenovo.report.common.result.Result
     */
    @RequestMapping(value = "/{dataSourceId}/table/{tableName}/column", method = RequestMethod.GET)
    @ApiOperation(value = "获取某个数据库表的字段列表")
    public Result getColums(@PathVariable("dataSourceId") int dataSourceId, @PathVariable("tableName") String tableName) throws Exception {
        // Exceptions from the service propagate; the column descriptions are returned in whatever
        // order the service produces them.
        List<DatatableColumn> datatableColumns = dataSourceService.getDatatableColumns(dataSourceId, tableName);
        return ResultGenerator.genSuccessResult(datatableColumns);
    }

    /**
     * 获取某表的详细信息(表信息,字段信息)
     */
    @RequestMapping(value = "/{dataSourceId}/table/{tableName}/detail", method = RequestMethod.GET)
    @ApiOperation(value = "获取某表的详细信息(表信息,字段信息)")
    public Result getTableDetail(@PathVariable("dataSourceId") int dataSourceId, @PathVariable("tableName") String tableName) throws Exception {
        // The service combines table-level information and column information into one
        // TableDetailVo.
        TableDetailVo tableDetailVo = dataSourceService.getTableDetail(dataSourceId, tableName);
        return ResultGenerator.genSuccessResult(tableDetailVo);
    }

    /**
     * 判断此表是否已存在
     */
    @RequestMapping(value = "/{dataSourceId}/table/{tableName}/exist", method = RequestMethod.GET)
    @ApiOperation(value = "判断此表是否已存在")
    public Result haveTable(@PathVariable("dataSourceId") int dataSourceId, @PathVariable("tableName") String tableName) throws Exception {
        // The result is inverted: a table that does not exist yet yields success, so a caller can
        // treat success as "this name is free", while an existing table yields the fail message
        // "表名已存在".
        boolean flag = dataSourceService.haveTable(dataSourceId, tableName);
        if (!flag) {
            return ResultGenerator.genSuccessResult();
        }
        return ResultGenerator.genFailResult("表名已存在");
    }

    /**
     * 创建数据集时能创建的数据类型列表
     *
     * @return com.lenovo.report.common.result.Result
     */
    @RequestMapping(value = "/dataType/list", method = RequestMethod.GET)
    @ApiOperation(value = "创建数据集时能创建的数据类型列表")
    public Result getDataTypes() {
        // Built without the service from the ColumnType enum, producing one map per constant with
        // its type name and whether a length may be entered for it.
        List<Map<String, Object>> dataTypes = new ArrayList<>();
        Map<String, Object> map;


        // values() returns the constants in declaration order, so the response lists types in that
        // same order.
        ColumnType[] values = ColumnType.values();
        for (ColumnType columnType : values) {
            map = new HashMap<>();
            String type = columnType.realType();
            map.put("type", type);
            // Only a realType of DATETIME, compared case-insensitively, gets lengthAble false; for
            // example "datetime" gives false and "VARCHAR" gives true.
            if ("DATETIME".equalsIgnoreCase(type)) {
                map.put("lengthAble", false);//长度不可填
            } else {
                map.put("lengthAble", true);//长度可填
            }
            dataTypes.add(map);
        }

        return ResultGenerator.genSuccessResult(dataTypes);
    }

    /**
     * 获取某表下某个字段下的值列表
     */
    @RequestMapping(value = "/{dataSourceId}/table/{tableName}/{column}/values", method = RequestMethod.GET)
    public Result getValueList(@PathVariable("dataSourceId") int dataSourceId, @PathVariable("tableName") String tableName, @PathVariable("column") String column) throws Exception {
        // Column values come back from the service as strings; exceptions propagate to the caller.
        List<String> values = dataSourceService.getValueList(dataSourceId, tableName, column);
        return ResultGenerator.genSuccessResult(values);
    }

}
