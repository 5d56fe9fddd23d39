/*
 * Runs the hybrid page update flow end to end under Robolectric. WebViewActivity launches and
 * installs the bundled train pages, and the page's update call goes through the ElongApp
 * JavaScript interface to a local AppCloudServer or a raw HttpServer. Each test points the static
 * AppConstants.SERVER_URL at its own server, which is how it picks the server the update code
 * talks to. Results are read from the JavaScript the WebView last evaluated, from the installed
 * files and from the stored package.json version.
 */
package com.velralio.android.hybird.update.core;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.dp.android.elong.AppConstants;
import com.sun.net.httpserver.HttpServer;
import com.velralio.android.hybird.update.constants.UpdateConstants;
import com.velralio.android.hybird.update.entity.AppToJsUpdateEntity;
import com.velralio.android.hybird.update.entity.PackageJson;
import com.velralio.android.hybird.update.util.FileUtil;
import com.velralio.android.hybird.update.util.PackageInfoStore;
import com.velralio.android.hybird.update.util.UpdateHelper;
import com.velralio.android.hybird.web.interaction.BaseHybridJsInteraction;
import com.velralio.android.hybrid.railway.activity.WebViewActivity;
import com.velralio.cloud.server.AppCloudServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every AppCloudServer started by versions is stopped after each test, so none keeps serving
     * into the next one.
     */
    private final List<AppCloudServer> servers = new ArrayList<>();
    /**
     * Maps a path to a body for the fake server; a missing or null body gives 404.
     */
    private final Map<String, byte[]> routes = new HashMap<>();
    private HttpServer fake;
    /**
     * Numbers the update calls so each gets a fresh callback name, cb1, cb2 and so on, and an
     * answer to an earlier call cannot end a later wait.
     */
    private int calls;

    @After
    public void stop() {
        servers.forEach(AppCloudServer::stop);
        if (fake != null) {
            fake.stop(0);
        }
    }

    @Test
    public void firstRunInstallsOnceAndAgainForNewerBundled() throws Exception {
        // The first launch copies the bundled pages into the train folder and loads
        // package/index.html from there.
        WebView w = launch();
        File index = entry(w);
        assertEquals(FileUtil.getFile(app, "train", "package/index.html"), index);
        String html = FileUtils.readFileToString(index, UTF_8);
        // The bundled archive is a plain tar, so the installed HTML appears verbatim inside its
        // bytes.
        assertTrue(html.length() > 0 && new String(bundledTar(), UTF_8).contains(html));
        assertEquals("1", installed());
        // Editing the installed file shows whether a relaunch reinstalls; with version 1 stored,
        // it must not.
        FileUtils.writeStringToFile(index, "changed", UTF_8);
        launch();
        assertEquals("changed", FileUtils.readFileToString(index, UTF_8));
        // Storing version 0, older than the bundled 1, makes the next launch install the bundled
        // pages again and restore the original HTML.
        PackageInfoStore.savePackageJson(app, pj("0"));
        launch();
        assertEquals(html, FileUtils.readFileToString(index, UTF_8));
        assertEquals("1", installed());
    }

    @Test
    public void noUpdate() throws Exception {
        versions(true);
        // A server holding only the installed version 1 answers with no update, and the callback
        // gets needUpdate false and level 8.
        assertEquals("javascript:cb1('{\"data\":{\"needUpdate\":false,\"level\":\"8\"}}')", update(launch()));
    }

    @Test
    public void totalUpdateLoadsNewPagesNextLaunch() throws Exception {
        // The server has only 2.tar, so the update cannot be a patch against version 1 and
        // downloads the whole tar.
        version(versions(false), 2, "<p>two</p>".getBytes(UTF_8));
        assertEquals("javascript:cb1('{\"data\":{\"version\":\"2\",\"level\":\"8\"}}')", update(launch()));
        assertEquals("<p>two</p>", FileUtils.readFileToString(entry(launch()), UTF_8));
        assertEquals("2", installed());
        // Once the version is installed, the stored package.json keeps no update_url.
        assertNull(PackageInfoStore.readPackageJson(app, pj("9"), true).getUpdate_url());
    }

    @Test
    public void patchUpdateInstallsNewVersionExactly() throws Exception {
        File f = versions(true);
        // With both 1.tar and 2.tar served, the download is a bsdiff patch, which starts with the
        // BSDIFF40 magic.
        File v2 = version(f, 2, "<p>two</p>".getBytes(UTF_8));
        assertTrue(update(launch()).contains("\"version\":\"2\""));
        assertTrue(new String(bytes(file("train.tar")), UTF_8).startsWith("BSDIFF40"));
        for (String n : new String[] {"index.html", "package.json"}) {
            // Patching must reproduce version 2's files byte for byte.
            assertArrayEquals(bytes(new File(v2, n)), bytes(file("package/" + n)));
        }
        // The rebuilt tar is kept as old_train.tar and equals the server's 2.tar exactly.
        assertArrayEquals(bytes(new File(f, "2.tar")), bytes(file("old_train.tar")));
        assertEquals("2", installed());
    }

    @Test
    public void failuresReachPageAndKeepInstalledPages() throws Exception {
        // A plain HttpServer on an ephemeral port serves whatever routes holds, so each case can
        // swap in a broken answer.
        fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", ex -> {
            byte[] b = routes.get(ex.getRequestURI().getPath());
            ex.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
            if (b != null) {
                ex.getResponseBody().write(b);
            }
            ex.close();
        });
        fake.start();
        String base = "http://127.0.0.1:" + fake.getAddress().getPort() + "/";
        // The connection to loopback port 1 is expected to be refused, the first case that ends in
        // code 1.
        AppConstants.SERVER_URL = "http://127.0.0.1:1/";
        WebView w = launch();
        byte[] pages = bytes(entry(w));
        assertFail(w, 1, pages);
        // A socket that accepts but never replies must also end in code 1, within await's 40 s
        // limit.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            AppConstants.SERVER_URL = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            assertFail(w, 1, pages);
        }
        AppConstants.SERVER_URL = base;
        // Malformed JSON from the info endpoint is the third case that ends in code 1.
        routes.put("/mtools/appCloudInfos", "{oops".getBytes(UTF_8));
        assertFail(w, 1, pages);
        byte[] bad = "not a zip".getBytes(UTF_8);
        byte[] badPatch = zip("not a patch".getBytes(UTF_8));
        // Each case is a body for /z, the md5 sent in extendParams and the expected code. A
        // missing download with an empty md5 gives 2, a wrong md5 gives 3, a body that is not a
        // zip gives 4, and a zip whose train.tar is not a patch gives 5.
        Object[][] cases = {{null, "", 2}, {badPatch, "00", 3}, {bad, DigestUtils.md5Hex(bad), 4},
                {badPatch, DigestUtils.md5Hex(badPatch), 5}};
        for (Object[] c : cases) {
            // Announces one cloud info for bizType 3, the type getBizTypeByName gives train, with
            // dataVersion 2 and the download URL and md5 packed into extendParams as a JSON
            // string.
            routes.put("/mtools/appCloudInfos", JSON.toJSONString(Map.of("cloudInfos", List.of(Map.of("bizType", 3,
                    "commandType", 8, "actionParam", Map.of("dataVersion", 2, "extendParams", JSON.toJSONString(
                            Map.of("name", "train", "update_url", base + "z", "package_md5", c[1]))))))).getBytes(UTF_8));
            routes.put("/z", (byte[]) c[0]);
            assertFail(w, (Integer) c[2], pages);
        }
    }

    @Test
    public void interceptsOnlyLocalFilesOutsideThePages() throws Exception {
        WebView w = launch();
        // The WebViewClient set on the WebView decides navigation; true means it overrides, so the
        // WebView does not load the URL itself.
        WebViewClient c = shadowOf(w).getWebViewClient();
        String pkg = "file://" + entry(w).getParent();
        // Allowed: the loaded entry page, a file inside the package even with a fragment, web URLs
        // and non-file schemes.
        for (String url : new String[] {shadowOf(w).getLastLoadedUrl(), pkg + "/js/app.js#top",
                "http://127.0.0.1/a", "https://127.0.0.1/b", "alipay:back", "tel:123"}) {
            assertFalse(url, c.shouldOverrideUrlLoading(w, url));
        }
        // Blocked: files elsewhere, a .. path that leaves the package folder, and a sibling folder
        // whose name merely starts with the package path.
        for (String url : new String[] {"file:///etc/hosts", pkg + "/../old_train.tar", pkg + "_x/index.html"}) {
            assertTrue(url, c.shouldOverrideUrlLoading(w, url));
        }
    }

    @Test
    public void rules() {
        // Versions compare as numbers, so 10 beats 9. A missing version sorts below 1, and a
        // non-number such as x compares equal to 0.
        assertTrue(pj("10").compareTo(pj("9")) > 0);
        assertEquals(0, pj("2").compareTo(pj("2")));
        assertTrue(pj(null).compareTo(pj("1")) < 0);
        assertEquals(0, pj("x").compareTo(pj("0")));
        // train maps to biz type 3 and an unknown name such as hotel maps to -1.
        assertEquals(3, UpdateHelper.getBizTypeByName("train"));
        assertEquals(-1, UpdateHelper.getBizTypeByName("hotel"));
        // parseJsonStr returns null rather than throwing, both for truncated JSON and for an
        // array.
        assertNull(UpdateHelper.parseJsonStr("{\"name\":", PackageJson.class));
        assertNull(UpdateHelper.parseJsonStr("[1]", PackageJson.class));
        assertEquals("train", pj("1").getName());
    }

    @Test
    public void downloadProgressSteps() throws Exception {
        // The count of progress callbacks grows with tar size: about 300 KB gives 6, 700 KB gives
        // 9 and 1500 KB gives 11.
        assertEquals(6, progressCalls(2, 300 * 1024));
        assertEquals(9, progressCalls(3, 700 * 1024));
        assertEquals(11, progressCalls(4, 1500 * 1024));
    }

    private int progressCalls(int n, int size) throws Exception {
        byte[] html = new byte[size];
        // Random bytes seeded by n make each version's page distinct and fixed from run to run.
        new Random(n).nextBytes(html);
        // A fresh server with only n.tar forces a whole download for each size.
        version(versions(false), n, html);
        List<AppToJsUpdateEntity> got = new ArrayList<>();
        // Calls UpdateManager directly, with no WebView, and collects every message it sends.
        UpdateManager.getInstance(app).update(UpdateConstants.getPackageJson(app, "train"), got::add);
        // Waits for the final message, one carrying an error or a version, with at least one
        // message before it.
        await(() -> got.size() > 1 && (got.get(got.size() - 1).getErr() != null
                || got.get(got.size() - 1).getData().getVersion() != null));
        assertEquals(String.valueOf(n), got.get(got.size() - 1).getData().getVersion());
        return (int) got.stream().filter(e -> e.getData().getProgress() != null).count();
    }

    private void assertFail(WebView w, int code, byte[] pages) throws Exception {
        // Besides the error code, every failure must leave the installed pages and stored version
        // 1 as they were.
        assertTrue(update(w).contains("{\"err\":{\"code\":" + code + ","));
        assertArrayEquals(pages, bytes(entry(w)));
        assertEquals("1", installed());
    }

    private File versions(boolean withBundled) throws IOException {
        File f = Files.createTempDirectory("versions").toFile();
        if (withBundled) {
            // 1.tar is the bundled tar itself, so the server holds the exact version the app
            // installs first.
            FileUtils.writeByteArrayToFile(new File(f, "1.tar"), bundledTar());
        }
        AppCloudServer s = AppCloudServer.start(f);
        servers.add(s);
        // Sends the update code to this server for the rest of the test.
        AppConstants.SERVER_URL = s.getBaseUrl();
        return f;
    }

    private File version(File folder, int n, byte[] html) throws Exception {
        File src = Files.createTempDirectory("v").toFile();
        FileUtils.writeByteArrayToFile(new File(src, "index.html"), html);
        FileUtils.writeStringToFile(new File(src, "package.json"), "{\"name\":\"train\",\"version\":\"" + n + "\"}", UTF_8);
        // The system tar tool builds n.tar; a nonzero exit fails here rather than surfacing as a
        // confusing update error later.
        assertEquals(0, new ProcessBuilder("tar", "cf", new File(folder, n + ".tar").getPath(), "-C", src.getPath(),
                "index.html", "package.json").start().waitFor());
        return src;
    }

    private byte[] bundledTar() throws IOException {
        // The bundled zip asset holds the tar as its first entry, and that entry's bytes are
        // returned.
        try (ZipInputStream zip = new ZipInputStream(app.getAssets().open("train/train.zip"))) {
            zip.getNextEntry();
            return IOUtils.toByteArray(zip);
        }
    }

    private static byte[] zip(byte[] tar) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry("train.tar"));
            z.write(tar);
        }
        return b.toByteArray();
    }

    private WebView launch() throws Exception {
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // The WebView is the first child of the first child of the content frame.
        WebView w = (WebView) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // A launch is complete once the WebView has loaded a URL.
        await(() -> shadowOf(w).getLastLoadedUrl() != null);
        return w;
    }

    private String update(WebView w) throws Exception {
        // A fresh callback name per call, passed to update on the object registered as ElongApp
        // with an empty options object, as page script would call it.
        String cb = "cb" + ++calls;
        ((BaseHybridJsInteraction) shadowOf(w).getJavascriptInterface("ElongApp")).update(cb, "{}");
        await(() -> {
            String js = shadowOf(w).getLastEvaluatedJavascript();
            // Progress messages for the same callback do not end the wait; only an error, a
            // version or needUpdate false does.
            return js != null && js.startsWith("javascript:" + cb + "(")
                    && js.matches(".*(err|version|needUpdate\":false).*");
        });
        return shadowOf(w).getLastEvaluatedJavascript();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each poll idles the main looper so that posted callbacks run, and fails once 40 s have
        // passed.
        long end = System.currentTimeMillis() + 40000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private File entry(WebView w) {
        // Turns the loaded file: URL back into the page's path on disk.
        return new File(Uri.parse(shadowOf(w).getLastLoadedUrl()).getPath());
    }

    private File file(String name) {
        return FileUtil.getFile(app, "train", name);
    }

    private static byte[] bytes(File f) throws IOException {
        return Files.readAllBytes(f.toPath());
    }

    private String installed() {
        return PackageInfoStore.readPackageJson(app, pj("9"), true).getVersion();
    }

    private static PackageJson pj(String v) {
        // A null v leaves the version out, which rules uses to check how a missing version sorts.
        return UpdateHelper.parseJsonStr(v == null ? "{\"name\":\"train\"}"
                : "{\"name\":\"train\",\"version\":\"" + v + "\"}", PackageJson.class);
    }
}
