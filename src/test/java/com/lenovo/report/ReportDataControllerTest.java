/*
 * Exercises the report data endpoints under /api/report/data/ against a report bound to a
 * masterdata table: saving rows through saveOrUpdate, linking uploads to rows, file upload and
 * download, dictionary lookups, filtered dynamic queries, and checkToken. Before each test it
 * creates the fill+RUN table if absent, saves a data source, creates a report whose tableInfo
 * points at that source and table, and recovers the report id by listing with the report name.
 * Upload records are read directly through the autowired UploadRecordService, so the tests can
 * check status and dataId changes that the HTTP responses do not return. The table is never
 * emptied, so each test asserts only on rows it inserts itself or on ids relative to them.
 */
package com.lenovo.report;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lenovo.report.module.report.entity.UploadRecord;
import com.lenovo.report.module.report.service.UploadRecordService;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ReportDataControllerTest extends ApiTestSupport {

    private static final String DATA = "/api/report/data/";

    @Autowired
    private UploadRecordService uploadRecordService;

    /**
     * Rows accumulate in this table across tests within one run, so every query below filters on
     * values that only its own test inserts.
     */
    private final String table = "fill" + RUN;
    private int dataSourceId;
    private int reportId;

    @BeforeEach
    void reportOnTable() throws Exception {
        masterdata().execute("CREATE TABLE IF NOT EXISTS " + table + " (id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,"
                + " title VARCHAR(50) NOT NULL, code VARCHAR(50), kind VARCHAR(10))");
        // The data source id is kept so tests can address the table directly by tableName and
        // dataSourceId, without going through the report.
        dataSourceId = saveDataSource("fill_ds_" + RUN, "report");
        // The report's tableInfo binds it to this data source and table, with title as its only
        // listed field.
        ok(post("/api/report", "{'name':'fill_rep_" + RUN + "','tableInfo':{'dataSourceId':" + dataSourceId
                + ",'tableDetail':{'tableName':'" + table + "','fields':['title']}}}"));
        // The create call returns no id, so the id is taken from the first list entry matching the
        // report name.
        reportId = ok(list("/api/report/list", "fill_rep_" + RUN)).getJSONArray("data").getJSONObject(0).getIntValue("id");
    }

    @Test
    void insertThenUpdateMarksUploadsAndReadsBack() throws Exception {
        // upload(...) stores a small file for the report and returns the new upload record id.
        int uploadId = upload(reportId, "a.txt", "a");
        // A body without an id inserts a new row. uploadIds links the given uploads to that row,
        // and the response carries the new key as dataId.
        JSONObject inserted = ok(post(DATA + "saveOrUpdate", "{'reportId':" + reportId
                + ",'data':{'title':'t1','code':'A'},'uploadIds':[" + uploadId + "]}")).getJSONObject("data");
        int dataId = inserted.getIntValue("dataId");
        assertEquals("t1", masterdata().queryForObject("SELECT title FROM " + table + " WHERE id = ?", String.class, dataId));
        UploadRecord record = uploadRecordService.getOne(uploadId);
        // After the link the upload record has status 1 and stores the row id as a string.
        assertEquals(1, record.getStatus());
        assertEquals(String.valueOf(dataId), record.getDataId());

        // This update has an id but no uploadIds; afterwards the previously linked upload is back
        // at status 0.
        JSONObject updated = ok(post(DATA + "saveOrUpdate", "{'reportId':" + reportId
                + ",'data':{'id':" + dataId + ",'title':'t2'}}")).getJSONObject("data");
        assertEquals(dataId, updated.getIntValue("dataId"));
        assertEquals(0, uploadRecordService.getOne(uploadId).getStatus());

        JSONObject row = ok(get(DATA + reportId + "/data/" + dataId)).getJSONObject("data");
        assertEquals("t2", row.getString("title"));
        // code is still A after an update that sent only title, so the update writes only the
        // fields present in data.
        assertEquals("A", row.getString("code"));

        // saveOrUpdate also accepts tableName plus dataSourceId instead of reportId.
        int other = ok(post(DATA + "saveOrUpdate", "{'tableName':'" + table + "','dataSourceId':" + dataSourceId
                + ",'data':{'title':'direct'}}")).getJSONObject("data").getIntValue("dataId");
        // The direct insert takes the next auto-increment value, dataId + 1, which shows it wrote
        // to the same table.
        assertEquals(dataId + 1, other);
    }

    @Test
    void tableWithoutIdColumnFails() throws Exception {
        masterdata().execute("CREATE TABLE IF NOT EXISTS noid_" + RUN + " (k INT PRIMARY KEY, v VARCHAR(10))");
        // The table's primary key is named k, not id, so saveOrUpdate refuses it with code 400 and
        // the no-primary-key message.
        JSONObject fail = post(DATA + "saveOrUpdate", "{'tableName':'noid_" + RUN + "','dataSourceId':" + dataSourceId
                + ",'data':{'k':1}}");
        assertEquals(400, fail.getIntValue("code"));
        assertEquals("当前数据库表没有主键", fail.getString("message"));
    }

    @Test
    void updateOnTextIdTableMarksUploads() throws Exception {
        // A VARCHAR primary key named id: saveOrUpdate treats the existing key a1 as an update and
        // returns the key unchanged as a string.
        masterdata().execute("CREATE TABLE IF NOT EXISTS textid_" + RUN + " (id VARCHAR(20) PRIMARY KEY, v VARCHAR(10))");
        masterdata().update("INSERT INTO textid_" + RUN + " VALUES ('a1', 'old')");
        int uploadId = upload(reportId, "t.txt", "t");
        JSONObject updated = ok(post(DATA + "saveOrUpdate", "{'tableName':'textid_" + RUN + "','dataSourceId':" + dataSourceId
                + ",'data':{'id':'a1','v':'new'},'uploadIds':[" + uploadId + "]}")).getJSONObject("data");
        assertEquals("a1", updated.getString("dataId"));
        assertEquals("new", masterdata().queryForObject("SELECT v FROM textid_" + RUN, String.class));
        // The linked upload stores the text key a1 as its dataId.
        assertEquals("a1", uploadRecordService.getOne(uploadId).getDataId());
    }

    @Test
    void uploadRecordAndDownload() throws Exception {
        // A multipart upload with filePath and uploadKey parameters echoes the path and the
        // original non-ASCII filename in its response.
        JSONObject saved = ok(call(MockMvcRequestBuilders.multipart(DATA + reportId + "/upload")
                .file(new MockMultipartFile("file", "原件.pdf", "application/pdf", new byte[]{1}))
                .param("filePath", "/docs").param("uploadKey", "k"))).getJSONObject("data");
        assertEquals("/docs", saved.getString("filepath"));
        assertEquals("原件.pdf", saved.getString("originalFilename"));
        assertEquals("原件.pdf", uploadRecordService.getOne(saved.getIntValue("uploadId")).getFileOrgName());

        // Each download goes through a fresh upload id and must return the stored content as
        // UTF-8.
        MockHttpServletResponse download = mvc.perform(MockMvcRequestBuilders.get(DATA + "download/" + upload(reportId, "报告.txt", "内容")))
                .andReturn().getResponse();
        assertEquals(200, download.getStatus());
        assertEquals("内容", download.getContentAsString(StandardCharsets.UTF_8));
        // The non-ASCII filename must appear in Content-Disposition in percent-encoded form.
        assertTrue(download.getHeader("Content-Disposition").contains("%E6%8A%A5%E5%91%8A.txt"));
        // A filename without an extension still downloads with status 200.
        MockHttpServletResponse noSuffix = mvc.perform(MockMvcRequestBuilders.get(DATA + "download/" + upload(reportId, "readme", "无后缀")))
                .andReturn().getResponse();
        assertEquals(200, noSuffix.getStatus());
        assertEquals("无后缀", noSuffix.getContentAsString(StandardCharsets.UTF_8));

        // The fileName parameter overrides the stored name. This one contains a ../ segment; the
        // upload call itself succeeds.
        int outside = ok(call(MockMvcRequestBuilders.multipart(DATA + reportId + "/upload")
                .file(new MockMultipartFile("file", "x.txt", "text/plain", new byte[]{1}))
                .param("fileName", "../outside_1.txt"))).getJSONObject("data").getIntValue("uploadId");
        // Downloading that upload answers HTTP 404.
        assertEquals(404, mvc.perform(MockMvcRequestBuilders.get(DATA + "download/" + outside)).andReturn().getResponse().getStatus());
    }

    @Test
    void dictionaryValues() throws Exception {
        // Both dictionary rows share kind d; only the color row matches the filter used below.
        masterdata().update("INSERT INTO " + table + " (title, code, kind) VALUES ('color', 'red,blue', 'd'), ('size', 'L', 'd')");
        // getDict selects rows where dictNameColumn equals dictNameValue and returns valueColumn
        // from each of them.
        String url = DATA + dataSourceId + "/" + table + "/getDict?dictNameColumn=title&dictNameValue=color&valueColumn=code";
        // Without split, the value comes back whole: a single entry holding red,blue.
        JSONArray whole = ok(get(url)).getJSONArray("data");
        assertEquals(1, whole.size());
        assertEquals("red,blue", whole.getJSONObject(0).getString("code"));

        // With split=, the value red,blue becomes two entries, red then blue, in their original
        // order.
        JSONArray split = ok(get(url + "&split=,")).getJSONArray("data");
        assertEquals(2, split.size());
        assertEquals("blue", split.getJSONObject(1).getString("code"));

        // When keyColumn is also given, the value is not split. The single entry keeps red,blue
        // and adds the kind column.
        JSONObject keyed = ok(get(url + "&keyColumn=kind&split=,")).getJSONArray("data").getJSONObject(0);
        assertEquals("red,blue", keyed.getString("code"));
        assertEquals("d", keyed.getString("kind"));
    }

    @Test
    void dynamicDataFiltersSortsAndSplits() throws Exception {
        // The a row is inserted twice with identical values, which lets the queries below show how
        // duplicates are handled.
        masterdata().update("INSERT INTO " + table + " (title, code, kind) VALUES ('a', 'x;y', 'k1'), ('b', 'z', 'k2'),"
                + " ('c', 'w', 'k3'), ('a', 'x;y', 'k1')");
        String base = "{'dsId':" + dataSourceId + ",'tableName':'" + table + "',";
        // The kind filter matches three rows (a, b, a), yet only 2 results come back, so duplicate
        // rows are merged. The DESC sort on title then gives b before a.
        JSONArray in = ok(post(DATA + "dynamicData", base + "'columns':['title'],'filters':[{'key':'kind','value':['k1','k2']}],"
                + "'sorts':[{'key':'title','value':'DESC'}]}")).getJSONArray("data");
        assertEquals(2, in.size());
        assertEquals("b", in.getJSONObject(0).getString("title"));
        assertEquals("a", in.getJSONObject(1).getString("title"));

        // The two a rows both have code x;y; they merge into one, which split ';' turns into x and
        // y.
        JSONArray split = ok(post(DATA + "dynamicData", base + "'columns':['code'],'filters':[{'key':'title','value':'a'}],"
                + "'split':';'}")).getJSONArray("data");
        assertEquals(2, split.size());
        // Only the requested column appears in each result map.
        assertEquals(Map.of("code", "y"), split.getJSONObject(1).getInnerMap());

        // An empty columns list is rejected with code 400 and the missing-fields message.
        JSONObject fail = post(DATA + "dynamicData", base + "'columns':[]}");
        assertEquals(400, fail.getIntValue("code"));
        assertEquals("缺少需要查询的字段", fail.getString("message"));
    }

    @Test
    void checkTokenAnswersTheFixedAccount() throws Exception {
        // checkToken takes no input and returns the same un and pw values every time.
        JSONObject account = ok(get(DATA + "checkToken")).getJSONObject("data");
        assertEquals("sample_user", account.getString("un"));
        assertEquals("<PASSWORD>", account.getString("pw"));
    }
}
