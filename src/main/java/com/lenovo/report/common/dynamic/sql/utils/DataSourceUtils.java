/*
 * Opens a connection from the given DataSource only to read the database product name from its
 * metadata. The try-with-resources closes the connection, and any SQLException is logged and
 * turned into a null result.
 */
package com.lenovo.report.common.dynamic.sql.utils;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DataSourceUtils {

    private static Logger LOGGER = LoggerFactory.getLogger(DataSourceUtils.class);

    private DataSourceUtils() {
    }

    public static String getDatabaseProductName(DataSource dataSource) {
        try (Connection connection = dataSource.getConnection()) {
            return connection.getMetaData().getDatabaseProductName();
        } catch (SQLException e) {
            LOGGER.error("Failed to get database name", e);
            return null;
        }
    }

}
