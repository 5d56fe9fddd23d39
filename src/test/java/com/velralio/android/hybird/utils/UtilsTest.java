/*
 * Exercises Utils.buildHyBirdUrl, the conversion from BDLocation to GPSPoint, and the JSON string
 * helpers in StringUtils and JSONHelper, using plain inputs with no state shared between tests.
 */
package com.velralio.android.hybird.utils;

import static org.junit.Assert.*;

import android.net.Uri;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.velralio.android.hybird.entity.GPSPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void buildHyBirdUrlAppendsEncodedExtras() {
        Bundle b = new Bundle();
        b.putString("from", "a b&c=d/é");
        b.putInt("n", 3);
        // The value mixes a space, &, =, / and a non-ASCII letter. Parsing the URL back proves
        // each one was encoded and survives the round trip, and the count of 2 proves the & inside
        // the value did not split off an extra parameter.
        String url = Utils.buildHyBirdUrl("file:///p/index.html", b);
        assertTrue(url.startsWith("file:///p/index.html?"));
        Uri uri = Uri.parse(url);
        assertEquals("a b&c=d/é", uri.getQueryParameter("from"));
        assertEquals("3", uri.getQueryParameter("n"));
        assertEquals(2, uri.getQueryParameterNames().size());
        b.remove("from");
        // When the URL already has a query, extras are appended with & instead of a second ?, and
        // a null bundle leaves the URL unchanged.
        assertEquals("http://h/p?x=1&n=3", Utils.buildHyBirdUrl("http://h/p?x=1", b));
        assertEquals("http://h/p", Utils.buildHyBirdUrl("http://h/p", null));
    }

    private static GPSPoint convert(double lat, double lon, boolean gcj) {
        BDLocation l = new BDLocation();
        l.setLatitude(lat);
        l.setLongitude(lon);
        return Utils.convertBaidu2GPS(l, gcj);
    }

    @Test
    public void convertBaidu2GPSMatchesReferencePoints() {
        // The flag chooses between the two outputs named gcj and wgs here; the wgs case is checked
        // only to 1e-6, a looser tolerance than the 1e-9 used for gcj.
        GPSPoint gcj = convert(39.915, 116.404, true);
        assertEquals(39.90865673957631, gcj.getLatitude(), 1e-9);
        assertEquals(116.39762729119315, gcj.getLongitude(), 1e-9);
        GPSPoint wgs = convert(39.92133699351021, 116.41036949371029, false);
        assertEquals(39.91359571849836, wgs.getLatitude(), 1e-6);
        assertEquals(116.39775550083061, wgs.getLongitude(), 1e-6);
        assertNull(Utils.convertBaidu2GPS(null, false));
    }

    @Test
    public void emptyJsonAndJsonCleanup() {
        // Blank text, {} with spaces around it, and the literal word null all count as empty JSON,
        // the same as null.
        for (String s : new String[] {null, "", "  ", "{}", " {} ", "null"}) {
            assertTrue(s, StringUtils.isEmptyJSONString(s));
        }
        assertFalse(StringUtils.isEmptyJSONString("{\"a\":1}"));
        // The byte-order mark, the cb( ); wrapper and the trailing newline are stripped, leaving
        // only the object; text without a wrapper passes through unchanged, and null stays null.
        assertEquals("{\"a\":{\"b\":1}}", JSONHelper.validateJsonString("\uFEFFcb({\"a\":{\"b\":1}});\n"));
        assertEquals("plain", JSONHelper.validateJsonString("plain"));
        assertNull(JSONHelper.validateJsonString(null));
    }
}
