/*
 * Runs service-level checks in a full Spring Boot context: DynamicDataService table and row
 * operations on the masterdata schema, rollback of a failing batch insert, routing of JdbcTemplate
 * calls by @DS, and binding of MapPageParam by PagingMethodArgumentResolver. Two nested reader
 * beans, registered through the Readers test configuration, share the autowired JdbcTemplate. They
 * report SELECT DATABASE() so each test can see which schema a call ran on: metadata without @DS,
 * masterdata when @DS is on the method or on the class. Results are checked with plain SQL against
 * masterdata-qualified table names and information_schema. Table and record names carry a base-36
 * timestamp so each run uses fresh names.
 */
package com.lenovo.report.common;

import com.lenovo.report.common.datasource.DS;
import com.lenovo.report.common.dynamic.data.param.DynamicDataParam;
import com.lenovo.report.common.dynamic.data.service.DynamicDataService;
import com.lenovo.report.common.dynamic.sql.Condition;
import com.lenovo.report.common.dynamic.sql.DatatableColumn;
import com.lenovo.report.common.page.PagingMethodArgumentResolver;
import com.lenovo.report.common.page.param.MapPageParam;
import com.lenovo.report.common.page.util.PageList;
import com.lenovo.report.common.page.util.PageResult;
import com.lenovo.report.module.report.entity.DataSource;
import com.lenovo.report.module.report.service.DataSourceService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.core.MethodParameter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.servlet.mvc.method.annotation.ServletRequestDataBinderFactory;
import org.springframework.web.context.request.ServletWebRequest;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerAdapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest
class DynamicDataServiceTest {

    /**
     * Long.toString with radix 36 gives a short suffix of digits and lowercase letters from the
     * current millisecond time.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis(), 36);

    /** 程序中其他使用 @DS 的 bean */
    static class DatabaseReader {
        private final JdbcTemplate jdbc;

        DatabaseReader(JdbcTemplate jdbc) {
            this.jdbc = jdbc;
        }

        /**
         * Only this method is annotated, so the class's other method shows what an unannotated
         * call resolves to.
         */
        @DS("masterdata")
        public String onMasterdata() {
            return jdbc.queryForObject("SELECT DATABASE()", String.class);
        }

        public String unmarked() {
            return jdbc.queryForObject("SELECT DATABASE()", String.class);
        }
    }

    /**
     * The class-level annotation covers database(), which has no annotation of its own.
     */
    @DS("masterdata")
    static class MasterdataReader {
        private final JdbcTemplate jdbc;

        MasterdataReader(JdbcTemplate jdbc) {
            this.jdbc = jdbc;
        }

        public String database() {
            return jdbc.queryForObject("SELECT DATABASE()", String.class);
        }
    }

    /**
     * Registers both readers as beans so they can be autowired into the test below.
     */
    @TestConfiguration
    static class Readers {
        @Bean
        DatabaseReader databaseReader(JdbcTemplate jdbc) {
            return new DatabaseReader(jdbc);
        }

        @Bean
        MasterdataReader masterdataReader(JdbcTemplate jdbc) {
            return new MasterdataReader(jdbc);
        }
    }

    @Autowired
    private DynamicDataService dynamicDataService;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private DatabaseReader databaseReader;
    @Autowired
    private MasterdataReader masterdataReader;
    @Autowired
    private DataSourceService dataSourceService;
    @Autowired
    private RequestMappingHandlerAdapter handlerAdapter;

    /**
     * One flag sets both isPrimary and isMandatory, so passing 1 makes a column primary and
     * required. Callers change isMandatory afterwards when they need a required non-key column.
     */
    private static DatatableColumn column(String name, String type, String length, int primary) {
        DatatableColumn column = new DatatableColumn();
        column.setColumnEn(name);
        column.setColumnType(type);
        column.setColumnLength(length);
        column.setIsMandatory(primary);
        column.setIsPrimary(primary);
        return column;
    }

    /**
     * The id entry is left out when null, so inserts rely on the generated key. age is always put,
     * even when null.
     */
    private static DynamicDataParam row(String table, Object id, String name, Integer age) {
        Map<String, Object> values = new HashMap<>();
        if (id != null) {
            values.put("id", id);
        }
        values.put("name", name);
        values.put("age", age);
        return new DynamicDataParam(table, values);
    }

    /**
     * Lists every schema that holds a table of this name, which shows where a table was created
     * and that a drop removed it.
     */
    private List<String> schemasOf(String table) {
        return jdbc.queryForList("SELECT table_schema FROM information_schema.tables WHERE table_name = ?", String.class, table);
    }

    @Test
    void tableAndRowLifecycleOnMasterdata() {
        String table = "dyn_" + RUN;
        dynamicDataService.createTable(table, new ArrayList<>(Arrays.asList(
                column("id", "INT", null, 1), column("name", "VARCHAR", "50", 0))));
        // The table is created only in masterdata, even though the test's own JdbcTemplate
        // defaults to metadata.
        assertEquals(Collections.singletonList("masterdata"), schemasOf(table));
        dynamicDataService.addTableColumn(table, column("age", "INT", null, 0));
        dynamicDataService.addTableColumn(table, column("note", "VARCHAR", "10", 0));
        // Adding and then dropping note leaves the columns id, name and age.
        dynamicDataService.dropTableColumn(table, column("note", "VARCHAR", "10", 0));

        // Generated ids follow insert order: ann 1, anna 2, bob 3, joan 4.
        dynamicDataService.insert(row(table, null, "ann", 30));
        dynamicDataService.batchInsert(Arrays.asList(row(table, null, "anna", 30), row(table, null, "bob", 30),
                row(table, null, "joan", 40)));

        // name LIKE an with age = 30 matches ann and anna; joan is 40 and bob does not contain an.
        // With id DESC, page 1 of size 1 returns anna, and the total is 2.
        DynamicDataParam query = row(table, null, "an", 30);
        query.addWhereColumn(new Condition.Like("name"));
        query.addWhereColumn(new Condition.Equal("age"));
        query.addSorts("id", "DESC");
        query.setPage(1);
        query.setRows(1);
        PageList<Map<String, Object>> page = dynamicDataService.query(query);
        assertEquals(2, page.getTotalRows());
        assertEquals(1, page.size());
        assertEquals("anna", page.get(0).get("name"));

        DynamicDataParam update = row(table, 1, "ann2", 31);
        // addColumn picks the columns to SET; the Equal condition on id picks the row to change.
        update.addColumn(Arrays.asList("name", "age"));
        update.addWhereColumn(new Condition.Equal("id"));
        dynamicDataService.update(update);
        // age is listed in the columns but its value is null, and row 2 keeps age 30 afterwards,
        // so null values are not written.
        DynamicDataParam batchUpdate = row(table, 2, "anna2", null);
        batchUpdate.addColumn(Arrays.asList("name", "age"));
        batchUpdate.addWhereColumn(new Condition.Equal("id"));
        dynamicDataService.batchUpdate(Collections.singletonList(batchUpdate));
        assertEquals(Arrays.asList("ann2", "anna2"), jdbc.queryForList(
                "SELECT name FROM masterdata." + table + " WHERE id IN (1, 2) ORDER BY id", String.class));
        assertEquals(30, jdbc.queryForObject("SELECT age FROM masterdata." + table + " WHERE id = 2", Integer.class));

        // Removes bob (id 3) here and joan (id 4) through the batch call, leaving 2 rows.
        DynamicDataParam delete = row(table, 3, null, null);
        delete.addWhereColumn(new Condition.Equal("id"));
        dynamicDataService.delete(delete);
        DynamicDataParam batchDelete = row(table, 4, null, null);
        batchDelete.addWhereColumn(new Condition.Equal("id"));
        dynamicDataService.batchDelete(Collections.singletonList(batchDelete));
        assertEquals(2, jdbc.queryForObject("SELECT count(*) FROM masterdata." + table, Integer.class));

        // The renamed table stays in masterdata, and the drop leaves no schema holding it.
        dynamicDataService.renameTable(table, table + "_r");
        assertEquals(Collections.singletonList("masterdata"), schemasOf(table + "_r"));
        dynamicDataService.dropTable(table + "_r");
        assertTrue(schemasOf(table + "_r").isEmpty());
    }

    @Test
    void batchInsertRollsBackOnMasterdata() {
        String table = "dyn_tx_" + RUN;
        // VARCHAR(5), made NOT NULL by setting the mandatory flag after the helper cleared it.
        DatatableColumn name = column("name", "VARCHAR", "5", 0);
        name.setIsMandatory(1);
        dynamicDataService.createTable(table, new ArrayList<>(Arrays.asList(
                column("id", "INT", null, 1), name, column("age", "INT", null, 0))));
        // The second row's null name violates NOT NULL, so the batch throws.
        assertThrows(RuntimeException.class, () -> dynamicDataService.batchInsert(Arrays.asList(
                row(table, null, "ok", 1), row(table, null, null, 2))));
        // A count of 0 shows the first row, which was valid, was rolled back together with the
        // failing one.
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM masterdata." + table, Integer.class));
        dynamicDataService.dropTable(table);
    }

    @Test
    void dsAnnotationRoutesTheCall() {
        // Calls are interleaved to show that an unannotated call after an annotated one falls back
        // to metadata.
        assertEquals("metadata", databaseReader.unmarked());
        assertEquals("masterdata", databaseReader.onMasterdata());
        assertEquals("metadata", databaseReader.unmarked());
        assertEquals("masterdata", masterdataReader.database());
        // Plain calls on the shared JdbcTemplate run on metadata.
        assertEquals("metadata", jdbc.queryForObject("SELECT DATABASE()", String.class));
    }

    @Test
    void mapPageParamBindsFromQueryParameters() throws Exception {
        // Only the name is set on each data source, and all three names share the bind_ prefix
        // used as the keyword below.
        for (String suffix : new String[]{"a", "b", "c"}) {
            DataSource dataSource = new DataSource();
            dataSource.setName("bind_" + RUN + "_" + suffix);
            dataSourceService.save(dataSource);
        }
        // Takes the resolver instance registered with Spring MVC's handler adapter, so the binding
        // tested is the one controllers receive.
        PagingMethodArgumentResolver resolver = (PagingMethodArgumentResolver) handlerAdapter.getArgumentResolvers().stream()
                .filter(PagingMethodArgumentResolver.class::isInstance).findFirst().orElseThrow(IllegalStateException::new);
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addParameter("page", "2");
        request.addParameter("rows", "2");
        request.addParameter("sort", "name");
        request.addParameter("keyword", "bind_" + RUN);
        // Builds the method parameter from getPageList's MapPageParam argument, which is what the
        // resolver binds the request into.
        MethodParameter parameter = new MethodParameter(DataSourceService.class.getMethod("getPageList", MapPageParam.class), 0);
        MapPageParam param = (MapPageParam) resolver.resolveArgument(parameter, new ModelAndViewContainer(),
                new ServletWebRequest(request), new ServletRequestDataBinderFactory(null, null));

        // Three names match the keyword. With page 2, 2 rows per page and sorting by name
        // ascending, only _c remains on page 2.
        PageResult<?> result = dataSourceService.getPageList(param);
        assertEquals(3, result.getTotalRows());
        assertEquals(1, result.getRecords().size());
        assertEquals("bind_" + RUN + "_c", ((DataSource) result.getRecords().get(0)).getName());
    }
}
