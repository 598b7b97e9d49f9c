/*
 * Drives the data-source HTTP endpoints under /api/dataSource through helpers inherited from
 * ApiTestSupport, covering save, update, delete, keyword and paged listing, the type and field
 * catalogues, connection testing, and table metadata read through a saved data source. Before each
 * test a table named with the RUN suffix is created if absent, emptied and refilled with three
 * rows, so the column, value and existence checks see known content. Each data source a test saves
 * carries RUN in its name, so keyword filters can pick out that test's rows. Responses are JSON
 * envelopes with code, message and data; ok(...) wraps calls that must succeed, while failing
 * calls are read directly for code and message.
 */
package com.lenovo.report;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DataSourceControllerTest extends ApiTestSupport {

    /**
     * The RUN suffix ties this table to the current test run, so the keyword filter in the
     * table-list test finds exactly one table.
     */
    private final String table = "dst" + RUN;
    private final String base = "/api/dataSource/";

    @BeforeEach
    void createTable() {
        // The name column comment, the table comment and the DECIMAL(10,2) type are all asserted
        // later by the metadata test.
        masterdata().execute("CREATE TABLE IF NOT EXISTS " + table + " (id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,"
                + " name VARCHAR(50) NOT NULL COMMENT '名称', price DECIMAL(10,2)) COMMENT '测试表'");
        // CREATE IF NOT EXISTS keeps rows from earlier tests in the same run, so the table is
        // cleared before every refill.
        masterdata().execute("DELETE FROM " + table);
        // 'a' is inserted twice so the distinct-values endpoint must collapse duplicates and
        // return only a and b.
        masterdata().execute("INSERT INTO " + table + " (name) VALUES ('a'), ('b'), ('a')");
    }

    @Test
    void saveUpdateDeleteAndList() throws Exception {
        String name = "ds_crud_" + RUN;
        int id = saveDataSource(name, "report");
        // The update sends the full connection fields again along with the same id, renaming the
        // source to name_2.
        ok(send(MockMvcRequestBuilders.put("/api/dataSource"), "{'id':" + id + ",'name':'" + name + "_2','url':'"
                + MASTERDATA_URL + "','driver':'com.mysql.cj.jdbc.Driver','username':'report','password':'report'}"));
        // Searching with the old name still finds the renamed source, because name is a prefix of
        // name_2 and the keyword is not an exact match.
        JSONObject saved = ok(list(base + "list", name)).getJSONArray("data").getJSONObject(0);
        assertEquals(name + "_2", saved.getString("name"));

        ok(call(MockMvcRequestBuilders.delete(base + id)));
        assertTrue(ok(list(base + "list", name)).getJSONArray("data").isEmpty());
        // The paged list must agree with the plain list after deletion, reporting 0 total rows.
        JSONObject page = ok(post(base + "page/list", "{'keyword':'" + name + "'}")).getJSONObject("data");
        assertEquals(0, page.getIntValue("totalRows"));
    }

    @Test
    void listKeywordWildcardsMatchLiterally() throws Exception {
        // % and _ are SQL LIKE wildcards. If they were passed through unescaped, the pattern
        // wild%_ would also match wildxy, with % taking x and _ taking y.
        saveDataSource("wild%_" + RUN, "report");
        saveDataSource("wildxy" + RUN, "report");
        // Exactly one hit shows the % and _ in the keyword were matched as literal characters.
        JSONArray percent = ok(list(base + "list", "wild%_" + RUN)).getJSONArray("data");
        assertEquals(1, percent.size());
        assertEquals("wild%_" + RUN, percent.getJSONObject(0).getString("name"));
        // Unescaped, wild__ would match both saved names through its two _ wildcards, so an empty
        // result shows _ is literal.
        assertTrue(ok(list(base + "list", "wild__" + RUN)).getJSONArray("data").isEmpty());
        // With no keyword the list returns everything, which includes at least the two sources
        // saved above.
        assertTrue(ok(get(base + "list")).getJSONArray("data").size() >= 2);
    }

    @Test
    void pageListHonoursPageRowsAndSort() throws Exception {
        // Saving in the order b, c, a makes sure the order seen below comes from the server's sort
        // and not from insertion order.
        for (String suffix : new String[]{"b", "c", "a"}) {
            saveDataSource("pg_" + RUN + "_" + suffix, "report");
        }
        // Sorted by name descending, the three rows are c, b, a. Page 2 with 2 rows per page holds
        // only a, and there are ceil(3/2) = 2 pages.
        JSONObject page = ok(post(base + "page/list",
                "{'page':2,'rows':2,'sort':'name','order':'desc','keyword':'pg_" + RUN + "'}")).getJSONObject("data");
        assertEquals(3, page.getIntValue("totalRows"));
        assertEquals(2, page.getIntValue("totalPages"));
        assertEquals(2, page.getIntValue("currentPage"));
        JSONArray records = page.getJSONArray("records");
        assertEquals(1, records.size());
        assertEquals("pg_" + RUN + "_a", records.getJSONObject(0).getString("name"));
    }

    @Test
    void typesFieldsAndDataTypes() throws Exception {
        JSONObject type = ok(get(base + "type/list")).getJSONArray("data").getJSONObject(0);
        assertEquals("MySQL", type.getString("name"));
        assertEquals("com.mysql.cj.jdbc.Driver", type.getString("driver"));

        // The filter-field catalogue has exactly two entries.
        assertEquals(2, ok(get(base + "filter/fields")).getJSONArray("data").size());

        JSONArray types = ok(get(base + "dataType/list")).getJSONArray("data");
        assertEquals(5, types.size());
        for (int i = 0; i < types.size(); i++) {
            JSONObject dataType = types.getJSONObject(i);
            // DATETIME is the only type of the five whose lengthAble flag is false; every other
            // type must report true.
            assertEquals(!"DATETIME".equals(dataType.getString("type")), dataType.getBooleanValue("lengthAble"));
        }
    }

    @Test
    void testConnectionFailsOnWrongPassword() throws Exception {
        // The password is left as a %s placeholder so the same body can be sent once with the
        // right password and once with a wrong one.
        String body = "{'driver':'com.mysql.cj.jdbc.Driver','url':'" + MASTERDATA_URL + "','username':'report','password':'%s'}";
        ok(post(base + "testConnection", String.format(body, "report")));
        // A failed connection is reported inside the JSON envelope, with code 400 and a fixed
        // message, rather than through ok(...).
        JSONObject fail = post(base + "testConnection", String.format(body, "wrong"));
        assertEquals(400, fail.getIntValue("code"));
        assertEquals("连接失败", fail.getString("message"));
    }

    @Test
    void tablesColumnsDetailAndValues() throws Exception {
        int id = saveDataSource("ds_meta_" + RUN, "report");
        JSONArray tables = ok(get(base + id + "/table/list?keyword=" + table)).getJSONArray("data");
        assertEquals(1, tables.size());
        assertEquals("测试表", tables.getJSONObject(0).getString("tableComment"));

        // Columns come back in declaration order: id, name, price.
        JSONArray columns = ok(get(base + id + "/table/" + table + "/column")).getJSONArray("data");
        assertEquals(3, columns.size());
        JSONObject idColumn = columns.getJSONObject(0);
        assertEquals(1, idColumn.getIntValue("isPrimary"));
        JSONObject nameColumn = columns.getJSONObject(1);
        // The length is returned as a string: "50" for VARCHAR(50) and "10,2" for DECIMAL(10,2).
        assertEquals("50", nameColumn.getString("columnLength"));
        assertEquals(1, nameColumn.getIntValue("isMandatory"));
        assertEquals("名称", nameColumn.getString("columnZh"));
        assertEquals("10,2", columns.getJSONObject(2).getString("columnLength"));
        // The nullable price column leaves isMandatory absent rather than setting it to 0.
        assertNull(columns.getJSONObject(2).get("isMandatory"));

        JSONObject detail = ok(get(base + id + "/table/" + table + "/detail")).getJSONObject("data");
        assertEquals(table, detail.getString("tableName"));
        assertEquals("测试表", detail.getString("tableComment"));
        // The detail response lists the same three columns under the colums key.
        assertEquals(3, detail.getJSONArray("colums").size());

        // Distinct values of the name column: the three seeded rows yield only a and b.
        JSONArray values = ok(get(base + id + "/table/" + table + "/name/values")).getJSONArray("data");
        assertEquals(2, values.size());
        assertTrue(values.contains("a") && values.contains("b"));
    }

    @Test
    void existAnswersBothWaysWithinTheDataSourceDatabase() throws Exception {
        int id = saveDataSource("ds_exist_" + RUN, "report");
        // The existence check answers inversely. A table that already exists yields code 400 with
        // the table-exists message, and success means the name is free.
        JSONObject present = get(base + id + "/table/" + table + "/exist");
        assertEquals(400, present.getIntValue("code"));
        assertEquals("表名已存在", present.getString("message"));
        ok(get(base + id + "/table/absent_" + RUN + "/exist"));
        // data_source 只在元数据库中, 不在该数据源的 masterdata 库中
        ok(get(base + id + "/table/data_source/exist"));
    }
}
