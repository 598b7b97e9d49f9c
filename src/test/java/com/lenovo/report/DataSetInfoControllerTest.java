/*
 * Tests the data set endpoints against a real masterdata database. The cases are: creating a table
 * from column specs, adopting an existing table and adding columns, paging and deleting, and
 * rejecting an unsupported column type. Each test registers its own data source and uses names
 * with the run suffix. Results are checked both through the API and directly in
 * information_schema.
 */
package com.lenovo.report;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DataSetInfoControllerTest extends ApiTestSupport {

    /**
     * Takes the first data set whose name matches; since names carry the run suffix, that is the
     * one just created.
     */
    private int dataSetId(String name) throws Exception {
        return ok(list("/api/dataSet/list", name)).getJSONArray("data").getJSONObject(0).getIntValue("id");
    }

    @Test
    void createTableWithKeysAndComments() throws Exception {
        int ds = saveDataSource("set_ds_" + RUN, "report");
        String table = "set_new_" + RUN;
        // createTable 1 asks the endpoint to build the table from cloumns: id is primary and
        // mandatory, title is mandatory with length 50, and code is unique.
        ok(post("/api/dataSet", "{'name':'set_new_" + RUN + "','dataSourceId':" + ds + ",'tableName':'" + table
                + "','createTable':1,'cloumns':["
                + "{'columnEn':'id','columnZh':'主键','columnType':'INT','isPrimary':1,'isMandatory':1},"
                + "{'columnEn':'title','columnZh':'标题','columnType':'VARCHAR','columnLength':'50','isMandatory':1},"
                + "{'columnEn':'code','columnZh':'编码','columnType':'VARCHAR','columnLength':'20','isUnique':1},"
                + "{'columnEn':'day','columnZh':'日期','columnType':'DATE'},"
                + "{'columnEn':'at','columnZh':'时间','columnType':'DATETIME'}]}"));

        // information_schema is queried directly so that the assertions check the real DDL,
        // ordered by column position.
        List<Map<String, Object>> columns = masterdata().queryForList("SELECT column_name, column_type, is_nullable,"
                + " column_key, extra, column_comment FROM information_schema.columns WHERE table_schema = 'masterdata'"
                + " AND table_name = ? ORDER BY ordinal_position", table);
        assertEquals(5, columns.size());
        assertEquals("PRI", columns.get(0).get("column_key"));
        // The primary key column comes back auto-incremented even though the request did not ask
        // for it.
        assertEquals("auto_increment", columns.get(0).get("extra"));
        assertEquals("varchar(50)", columns.get(1).get("column_type"));
        // isMandatory 1 should produce a NOT NULL column, and columnZh should become the column
        // comment.
        assertEquals("NO", columns.get(1).get("is_nullable"));
        assertEquals("标题", columns.get(1).get("column_comment"));
        assertEquals("UNI", columns.get(2).get("column_key"));
        // The DATE column is expected to come back as datetime, the same as the DATETIME column.
        assertEquals("datetime", columns.get(3).get("column_type"));
        assertEquals("datetime", columns.get(4).get("column_type"));

        int id = dataSetId("set_new_" + RUN);
        JSONObject detail = ok(get("/api/dataSet/" + id)).getJSONObject("data");
        assertEquals(table, detail.getString("tableName"));
        assertEquals(ds, detail.getIntValue("dataSourceId"));
        // The detail response lists all five columns under the key cloums.
        assertEquals(5, detail.getJSONArray("cloums").size());
    }

    @Test
    void existingTableGetsColumnsAndUpdateAddsMore() throws Exception {
        int ds = saveDataSource("set_ds2_" + RUN, "report");
        String table = "set_old_" + RUN;
        // The table is created outside the API, with only a primary key and a table comment that
        // the detail should later report.
        masterdata().execute("CREATE TABLE " + table + " (id INT NOT NULL AUTO_INCREMENT PRIMARY KEY) COMMENT '旧表'");
        // Without createTable, the listed column is added to the existing table.
        ok(post("/api/dataSet", "{'name':'set_old_" + RUN + "','dataSourceId':" + ds + ",'tableName':'" + table
                + "','cloumns':[{'columnEn':'amount','columnZh':'金额','columnType':'DECIMAL','columnLength':'10,2'}]}"));
        int id = dataSetId("set_old_" + RUN);

        // Posting with an id updates this data set: it renames it and adds two more columns to the
        // same table.
        ok(post("/api/dataSet", "{'id':" + id + ",'name':'set_renamed_" + RUN + "','dataSourceId':" + ds + ",'tableName':'"
                + table + "','cloumns':[{'columnEn':'qty','columnZh':'数量','columnType':'INT'},"
                + "{'columnEn':'done','columnZh':'完成时间','columnType':'datetime'}]}"));

        JSONObject detail = ok(get("/api/dataSet/" + id)).getJSONObject("data");
        assertEquals("set_renamed_" + RUN, detail.getString("name"));
        assertEquals("旧表", detail.getString("tableComment"));
        JSONArray columns = detail.getJSONArray("cloums");
        // Four columns are expected, in order: id, amount, qty and done.
        assertEquals(4, columns.size());
        // Decimal precision and scale come back as the string 10,2.
        assertEquals("10,2", columns.getJSONObject(1).getString("columnLength"));
        assertEquals("数量", columns.getJSONObject(2).getString("columnZh"));
        // The lowercase datetime in the request is reported in uppercase.
        assertEquals("DATETIME", columns.getJSONObject(3).getString("columnType"));
    }

    @Test
    void listPageAndDelete() throws Exception {
        int ds = saveDataSource("set_ds3_" + RUN, "report");
        String table = "set_list_" + RUN;
        masterdata().execute("CREATE TABLE " + table + " (id INT NOT NULL AUTO_INCREMENT PRIMARY KEY)");
        ok(post("/api/dataSet", "{'name':'set_list_" + RUN + "','dataSourceId':" + ds + ",'tableName':'" + table + "'}"));
        int id = dataSetId("set_list_" + RUN);

        // The paged list takes its keyword in a JSON body, whereas the GET list takes it as a
        // query parameter.
        JSONObject page = ok(post("/api/dataSet/page/list", "{'keyword':'set_list_" + RUN + "'}")).getJSONObject("data");
        assertEquals(1, page.getIntValue("totalRows"));
        assertEquals(table, page.getJSONArray("records").getJSONObject(0).getString("tableName"));

        ok(call(MockMvcRequestBuilders.delete("/api/dataSet/" + id)));
        // After the delete, the data set must be gone from both the plain list and the paged
        // count.
        assertTrue(ok(list("/api/dataSet/list", "set_list_" + RUN)).getJSONArray("data").isEmpty());
        page = ok(post("/api/dataSet/page/list", "{'keyword':'set_list_" + RUN + "'}")).getJSONObject("data");
        assertEquals(0, page.getIntValue("totalRows"));
    }

    @Test
    void unknownColumnTypeFailsWithoutDataSetRow() throws Exception {
        int ds = saveDataSource("set_ds4_" + RUN, "report");
        String body = "{'name':'set_bad_" + RUN + "','dataSourceId':" + ds + ",'tableName':'set_bad_" + RUN
                + "','createTable':1,'cloumns':[{'columnEn':'id','columnType':'BLOB'}]}";
        // The failure comes out of MockMvc as a thrown exception rather than a 400 result, and its
        // message names the rejected type.
        Exception fault = assertThrows(Exception.class, () -> post("/api/dataSet", body));
        assertTrue(fault.getMessage().contains("BLOB"));
        // No data set row may remain after the failed save.
        assertTrue(ok(list("/api/dataSet/list", "set_bad_" + RUN)).getJSONArray("data").isEmpty());
    }
}
