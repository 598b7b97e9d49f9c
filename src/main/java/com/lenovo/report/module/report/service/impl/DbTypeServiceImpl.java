/*
 * Transactional Spring service for the empty DbTypeService; it has a DbTypeMapper injected but
 * declares no methods that use it.
 */
package com.lenovo.report.module.report.service.impl;

import com.lenovo.report.module.report.dao.DbTypeMapper;
import com.lenovo.report.module.report.service.DbTypeService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class DbTypeServiceImpl implements DbTypeService {
    @Autowired
    private DbTypeMapper dbTypeMapper;
}
