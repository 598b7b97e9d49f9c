/*
 * Derives a count statement from an existing MyBatis select statement.
 */
package com.lenovo.report.common.page.util;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ResultMap;

/**
 * MappedStatement 工具类
 */
public class MSUtils {

    /**
     * 由查询语句生成 count 语句, 结果为单行的 Long
     */
    public static MappedStatement newCountMappedStatement(MappedStatement ms) {
        // The suffix gives the new statement and its result map a distinct id; for example, a.list
        // becomes a.list_COUNT.
        String id = ms.getId() + "_COUNT";
        ResultMap resultMap = new ResultMap.Builder(ms.getConfiguration(), id, Long.class, new ArrayList<>()).build();
        // Reuses the original SqlSource, parameter map, timeout and databaseId; only the id and
        // the Long result map differ.
        return new MappedStatement.Builder(ms.getConfiguration(), id, ms.getSqlSource(), ms.getSqlCommandType())
                .resource(ms.getResource())
                .statementType(ms.getStatementType())
                .timeout(ms.getTimeout())
                .parameterMap(ms.getParameterMap())
                .resultMaps(Collections.singletonList(resultMap))
                .databaseId(ms.getDatabaseId())
                .build();
    }
}
