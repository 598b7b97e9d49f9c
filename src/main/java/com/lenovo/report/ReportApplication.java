/*
 * Starts the Spring Boot application and registers MyBatis mapper interfaces from both the report
 * DAO package and the dynamic data DAO package.
 */
package com.lenovo.report;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
@MapperScan({"com.lenovo.report.module.report.dao", "com.lenovo.report.common.dynamic.data.dao"})
public class ReportApplication {

    public static void main(String[] args) {
        SpringApplication.run(ReportApplication.class, args);
    }
}
