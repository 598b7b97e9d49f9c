/*
 * MyBatis mapper for database types that adds one parameterless list query.
 */
package com.lenovo.report.module.report.dao;

import com.lenovo.report.common.Mapper;
import com.lenovo.report.module.report.entity.DbType;

import java.util.List;

public interface DbTypeMapper extends Mapper<DbType> {

    List<DbType> getTypeList();
}
