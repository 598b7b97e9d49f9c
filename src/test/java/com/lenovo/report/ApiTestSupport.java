/*
 * Base class for API tests that start the whole application and call endpoints through MockMvc,
 * parsing each response as JSON. Helpers send JSON bodies, upload files, assert a 200 code, and
 * register a data source that points at the local masterdata database. Test names carry the
 * per-run suffix so repeated runs against the same database do not collide.
 */
package com.lenovo.report;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * 在完整的服务上下文中通过 MockMvc 调用接口; 数据库为本机 MariaDB (scripts/setup-db.sh)
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class ApiTestSupport {

    /** 每次运行不同, 使测试建的表和记录互不干扰 */
    protected static final String RUN = Long.toString(System.currentTimeMillis(), 36);

    /**
     * The tests rely on this URL reaching the same masterdata schema as the masterdataDataSource
     * pool.
     */
    protected static final String MASTERDATA_URL = "jdbc:mysql://localhost:3306/masterdata";

    @Autowired
    protected MockMvc mvc;

    @Autowired
    @Qualifier("masterdataDataSource")
    private DataSource masterdataDataSource;

    /**
     * Each call wraps the shared autowired pool in a new template.
     */
    protected JdbcTemplate masterdata() {
        return new JdbcTemplate(masterdataDataSource);
    }

    protected JSONObject call(MockHttpServletRequestBuilder request) throws Exception {
        // Decodes the body explicitly as UTF-8 so that Chinese names and comments in responses
        // come through intact.
        return JSON.parseObject(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    protected JSONObject get(String url) throws Exception {
        return call(MockMvcRequestBuilders.get(url));
    }

    protected JSONObject list(String url, String keyword) throws Exception {
        // The list endpoints take the keyword as a query parameter.
        return call(MockMvcRequestBuilders.get(url).param("keyword", keyword));
    }

    /** body 中的单引号写作双引号 */
    protected JSONObject send(MockHttpServletRequestBuilder request, String body) throws Exception {
        // Single quotes let bodies be written in Java strings without escapes; any single quote
        // inside a value is turned into a double quote as well.
        return call(request.contentType(MediaType.APPLICATION_JSON).content(body.replace('\'', '"')));
    }

    protected JSONObject post(String url, String body) throws Exception {
        return send(MockMvcRequestBuilders.post(url), body);
    }

    /** 报表附件上传 (multipart 部件 files, uploadKey att), 返回 uploadId */
    protected int upload(int reportId, String name, String content) throws Exception {
        // The uploaded file is sent under part "files" with uploadKey "att", and data.uploadId is
        // read once ok has checked the code.
        return ok(call(MockMvcRequestBuilders.multipart("/api/report/" + reportId + "/upload")
                .file(new MockMultipartFile("files", name, "text/plain", content.getBytes(StandardCharsets.UTF_8)))
                .param("uploadKey", "att"))).getJSONObject("data").getIntValue("uploadId");
    }

    protected static JSONObject ok(JSONObject result) {
        // The whole response is used as the failure message, so the server's message shows when a
        // call fails.
        assertEquals(200, result.getIntValue("code"), result.toJSONString());
        return result;
    }

    /** 保存一个指向本机 masterdata 库的数据源并返回其 id */
    protected int saveDataSource(String name, String password) throws Exception {
        // Saves the data source, then finds it by name through the list endpoint; taking the first
        // match relies on the name being unique, which the run suffix provides.
        ok(post("/api/dataSource", "{'name':'" + name + "','type':'MySQL','driver':'com.mysql.cj.jdbc.Driver','url':'"
                + MASTERDATA_URL + "','username':'report','password':'" + password + "'}"));
        return ok(list("/api/dataSource/list", name)).getJSONArray("data").getJSONObject(0).getIntValue("id");
    }
}
