package com.lenovo.report;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class DataSourceControllerTest extends ApiTestSupport {

    @Test
    void dataTypesAreTheColumnTypes() throws Exception {
        JSONArray types = ok(get("/api/dataSource/dataType/list")).getJSONArray("data");
        assertEquals(5, types.size());
        for (int i = 0; i < types.size(); i++) {
            JSONObject type = types.getJSONObject(i);
            assertEquals(!"DATETIME".equals(type.getString("type")), type.getBooleanValue("lengthAble"));
        }
    }
}
