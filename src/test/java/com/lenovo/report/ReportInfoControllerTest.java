/*
 * Tests the report design endpoints under /api/report: create, update, copy, detail, keyword list,
 * paging, delete, and attachment upload. report() builds the shared JSON fragment, and its
 * tableInfo always points at data source 7 with fields a and b. Callers wrap the fragment in
 * braces, and the update call puts the id in front of it. reportByName finds a report by keyword
 * and takes the first list entry, which is how the tests learn generated ids. The upload test
 * checks the stored bytes on disk under the file_uploads directory inside FileUtils.getAppHome().
 */
package com.lenovo.report;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lenovo.report.module.report.entity.UploadRecord;
import com.lenovo.report.module.report.service.UploadRecordService;
import com.lenovo.report.module.report.utils.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ReportInfoControllerTest extends ApiTestSupport {

    @Autowired
    private UploadRecordService uploadRecordService;

    /**
     * Returns the fragment without braces so the update body can put 'id':... in front of it
     * inside the same object.
     */
    private static String report(String name, String table) {
        return "'name':'" + name + "','content':'design of " + name + "','tableInfo':{'dataSourceId':7,"
                + "'tableDetail':{'tableName':'" + table + "','fields':['a','b']}}";
    }

    private JSONObject reportByName(String name) throws Exception {
        // Names contain RUN and differ by suffix, so the first keyword match is the intended
        // report in each call below.
        return ok(list("/api/report/list", name)).getJSONArray("data").getJSONObject(0);
    }

    @Test
    void saveUpdateCopyAndDetail() throws Exception {
        String name = "design_" + RUN;
        ok(post("/api/report", "{" + report(name, "t_one") + "}"));
        int id = reportByName(name).getIntValue("id");
        // The detail endpoint exposes dataSourceId and tableName from the nested tableInfo as
        // top-level fields, alongside content.
        JSONObject detail = ok(get("/api/report/" + id + "/detail")).getJSONObject("data");
        assertEquals(7, detail.getIntValue("dataSourceId"));
        assertEquals("t_one", detail.getString("tableName"));
        assertEquals("design of " + name, detail.getString("content"));

        // The PUT replaces both the name and the bound table of the same report id.
        ok(send(MockMvcRequestBuilders.put("/api/report"), "{'id':" + id + "," + report(name + "_v2", "t_two") + "}"));
        detail = ok(get("/api/report/" + id + "/detail")).getJSONObject("data");
        assertEquals(name + "_v2", detail.getString("name"));
        assertEquals("t_two", detail.getString("tableName"));

        // Copying appends _copy to the report's current name, which is name_v2 after the update.
        ok(post("/api/report/" + id + "/copy", "{}"));
        JSONObject copy = reportByName(name + "_v2_copy");
        JSONObject original = ok(get("/api/report/" + id)).getJSONObject("data");
        // The copy's ordercode is the original's ordercode with 1 appended.
        assertEquals(original.getString("ordercode") + "1", copy.getString("ordercode"));
        assertEquals("design of " + name + "_v2", copy.getString("content"));
        JSONObject copyDetail = ok(get("/api/report/" + copy.getIntValue("id") + "/detail")).getJSONObject("data");
        assertEquals("t_two", copyDetail.getString("tableName"));
        // The copy carries a tableInfo identical to the original's.
        assertEquals(detail.getString("tableInfo"), copyDetail.getString("tableInfo"));
    }

    @Test
    void listPageAndDelete() throws Exception {
        // Saving in the order b, a, c makes the sort checks below depend on the server.
        for (String suffix : new String[]{"b", "a", "c"}) {
            ok(post("/api/report", "{" + report("rpl_" + RUN + "_" + suffix, "t") + "}"));
        }
        String keyword = "{'keyword':'rpl_" + RUN + "'";
        // With 3 matches, 2 rows per page and name descending, page 1 holds c then b, and there
        // are 2 pages in total.
        JSONObject page = ok(post("/api/report/page/list", keyword + ",'page':1,'rows':2,'sort':'name','order':'desc'}"))
                .getJSONObject("data");
        assertEquals(3, page.getIntValue("totalRows"));
        assertEquals(2, page.getIntValue("totalPages"));
        JSONArray records = page.getJSONArray("records");
        assertEquals("rpl_" + RUN + "_c", records.getJSONObject(0).getString("name"));
        assertEquals("rpl_" + RUN + "_b", records.getJSONObject(1).getString("name"));

        // 超出末页: 页码退回末页, 但取的是所请求页的数据(空)
        page = ok(post("/api/report/page/list", keyword + ",'page':5,'rows':2}")).getJSONObject("data");
        assertEquals(2, page.getIntValue("currentPage"));
        assertTrue(page.getJSONArray("records").isEmpty());

        // 不分页: 每页条数为总数
        page = ok(post("/api/report/page/list", keyword + ",'noPage':true,'rows':1,'sort':'name'}")).getJSONObject("data");
        assertEquals(3, page.getIntValue("pageSize"));
        // With sort given but no order, the sort is ascending, so a comes first.
        assertEquals("rpl_" + RUN + "_a", page.getJSONArray("records").getJSONObject(0).getString("name"));

        int id = reportByName("rpl_" + RUN + "_a").getIntValue("id");
        // Deleting a removes it from both the plain list and the paged list.
        ok(call(MockMvcRequestBuilders.delete("/api/report/" + id)));
        assertEquals(2, ok(list("/api/report/list", "rpl_" + RUN)).getJSONArray("data").size());
        page = ok(post("/api/report/page/list", keyword + "}")).getJSONObject("data");
        assertEquals(2, page.getIntValue("totalRows"));
        // Asking for the detail of a deleted report succeeds but returns null data.
        assertNull(ok(get("/api/report/" + id + "/detail")).get("data"));
    }

    @Test
    void uploadStoresFileAndRecord() throws Exception {
        // upload(...) saves a file for report id 3 and returns the record id.
        int uploadId = upload(3, "note.txt", "附件内容");
        assertTrue(uploadId > 0);

        UploadRecord record = uploadRecordService.getOne(uploadId);
        // The helper's uploads are recorded with uploadKey att.
        assertEquals("att", record.getUploadKey());
        // The file is stored under the record's fileName, not under the original note.txt name.
        File stored = new File(FileUtils.getAppHome() + File.separator + "file_uploads", record.getFileName());
        assertEquals("附件内容", FileUtils.readFileToString(stored, StandardCharsets.UTF_8));
    }
}
