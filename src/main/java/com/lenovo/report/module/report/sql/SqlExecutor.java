/*
 * Runs prepared SQL text, such as that from ReportSqlBuilder, on a caller-supplied JDBC Connection
 * and binds named :key placeholders from a map. Every method wraps the connection in a new
 * SingleConnectionDataSource with a fresh Spring template on each call. Nothing is cached between
 * calls, and the connection must be open when it is passed.
 */
package com.lenovo.report.module.report.sql;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.stereotype.Component;

@Component
public class SqlExecutor {

    /**
     * Returns the generated value of the id column as an int. The statement must produce exactly
     * one generated key, because a missing key makes getKey return null.
     */
    public Integer insert(Connection connection, String sql, Map<String, Object> data) {
        NamedParameterJdbcTemplate jdbcTemplate = this.getJdbcTemplate(connection);
        MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(data);
        GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
        jdbcTemplate.update(sql, mapSqlParameterSource, keyHolder, new String[]{"id"});
        return keyHolder.getKey().intValue();
    }

    /**
     * Follows the same path as insert, but any generated key is discarded.
     */
    public void update(Connection connection, String sql, Map<String, Object> data) {
        NamedParameterJdbcTemplate jdbcTemplate = this.getJdbcTemplate(connection);
        MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(data);
        GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
        jdbcTemplate.update(sql, mapSqlParameterSource, keyHolder, new String[]{"id"});
    }


    private NamedParameterJdbcTemplate getJdbcTemplate(Connection connection) {
        DataSource dataSource = new SingleConnectionDataSource(connection, false);
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
        return namedParameterJdbcTemplate;
    }

    public void executeDDL(Connection connection, String sql) {
        DataSource dataSource = new SingleConnectionDataSource(connection, false);
        JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);
        jdbcTemplate.update(sql);
    }

    /**
     * Binds no parameters. Spring's queryForMap requires exactly one result row and throws
     * otherwise.
     */
    public Map<String, Object> queryForMap(Connection connection, String sql) {
        NamedParameterJdbcTemplate jdbcTemplate = this.getJdbcTemplate(connection);
        Map<String, Object> hashMap = new HashMap<>();
        Map<String, Object> map = jdbcTemplate.queryForMap(sql, hashMap);
        return map;
    }

    public Map<String, Object> queryForMap(Connection connection, String sql, Map<String, Object> data) {
        NamedParameterJdbcTemplate jdbcTemplate = this.getJdbcTemplate(connection);
        Map<String, Object> map = jdbcTemplate.queryForMap(sql, data);
        return map;
    }

    /**
     * Converts the single column of each row to a String. A statement returning more than one
     * column fails in Spring's single-column conversion.
     */
    public List<String> queryForList(Connection connection, String sql) {
        NamedParameterJdbcTemplate jdbcTemplate = this.getJdbcTemplate(connection);
        return jdbcTemplate.queryForList(sql, new HashMap(), String.class);
    }

    /**
     * Returns every row as a map from column label to value, or an empty list when no row matches.
     */
    public List<Map<String,Object>> queryForList(Connection connection, String sql, Map<String, Object> data) {
        NamedParameterJdbcTemplate jdbcTemplate = this.getJdbcTemplate(connection);
        return jdbcTemplate.queryForList(sql, data);
    }

}
