/*
 * Checks that fastjson maps the shareContent key onto ShareContent in both directions, so parsing
 * and then writing returns the same JSON text.
 */
package com.velralio.android.hybird.entity;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

public class ShareContentTest {

    @Test
    public void parsesAndWritesShareContentKey() {
        ShareContent content = JSON.parseObject("{\"shareContent\":\"G101 Beijing\"}", ShareContent.class);
        assertEquals("G101 Beijing", content.getShareContent());
        assertEquals("{\"shareContent\":\"G101 Beijing\"}", JSON.toJSONString(content));
    }
}
