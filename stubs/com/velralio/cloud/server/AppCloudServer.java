// Stand-in for the maker's update cloud: serves a folder of published package versions on 127.0.0.1.
package com.velralio.cloud.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Answers mtools/appCloudInfos with the newest version of the folder's {@code <version>.tar} files and
 * serves files/N.zip (the whole tar) and files/V-N.zip (a bsdiff patch from V to N, given as update_url
 * when the caller's version V is in the folder).
 */
public class AppCloudServer {

    private static final Pattern ZIP_NAME = Pattern.compile("/files/(?:(\\d+)-)?(\\d+)\\.zip");

    private final File folder;
    private final File workDir;
    private final HttpServer server;

    private AppCloudServer(File folder) throws IOException {
        this.folder = folder;
        this.workDir = Files.createTempDirectory("appcloud").toFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.start();
    }

    public static AppCloudServer start(File versionsFolder) throws IOException {
        return new AppCloudServer(versionsFolder);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Matcher m = ZIP_NAME.matcher(path);
        if ("/mtools/appCloudInfos".equals(path)) {
            String answer = answer(query(exchange.getRequestURI().getRawQuery()));
            send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        } else if (m.matches() && tar(m.group(2)).isFile() && (m.group(1) == null || tar(m.group(1)).isFile())) {
            File zip = new File(workDir, path.substring("/files/".length()));
            if (!zip.isFile()) {
                makeZip(m.group(1), m.group(2), zip);
            }
            send(exchange, 200, "application/zip", Files.readAllBytes(zip.toPath()));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized String answer(Map<String, String> params) throws Exception {
        JSONArray infos = new JSONArray();
        int newest = -1;
        String[] names = folder.list();
        for (String name : names == null ? new String[0] : names) {
            if (name.matches("\\d+\\.tar")) {
                newest = Math.max(newest, Integer.parseInt(name.substring(0, name.length() - 4)));
            }
        }
        if (newest >= 0) {
            String n = String.valueOf(newest);
            String v = params.get("reqVersion");
            boolean total = v == null || !v.matches("\\d+") || !tar(v).isFile();
            File zip = new File(workDir, total ? n + ".zip" : v + "-" + n + ".zip");
            makeZip(total ? null : v, n, zip);

            JSONObject packageJson = JSON.parseObject(readTarEntry(tar(n), "package.json"));
            if (!total) {
                packageJson.put("update_url", getBaseUrl() + "files/" + v + "-" + n + ".zip");
            }
            packageJson.put("totalUpdate", total);
            packageJson.put("package_md5", md5(zip));

            JSONObject actionParam = new JSONObject();
            actionParam.put("dataVersion", newest);
            actionParam.put("commandInfo", getBaseUrl() + "files/" + n + ".zip");
            actionParam.put("extendParams", packageJson.toJSONString());
            JSONObject info = new JSONObject();
            info.put("bizType", Integer.parseInt(params.get("bizType")));
            info.put("commandType", 8);
            info.put("actionParam", actionParam);
            infos.add(info);
        }
        JSONObject result = new JSONObject();
        result.put("cloudInfos", infos);
        return result.toJSONString();
    }

    /** Writes a zip holding {@code <name>.tar}: N's whole tar, or the bsdiff patch from V's tar to N's. */
    private synchronized void makeZip(String v, String n, File zip) throws Exception {
        File content = tar(n);
        if (v != null) {
            content = new File(workDir, v + "-" + n + ".patch");
            Process p = new ProcessBuilder("bsdiff", tar(v).getPath(), tar(n).getPath(), content.getPath())
                    .inheritIO().start();
            if (p.waitFor() != 0) {
                throw new IOException("bsdiff failed");
            }
        }
        String name = JSON.parseObject(readTarEntry(tar(n), "package.json")).getString("name");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        try {
            out.putNextEntry(new ZipEntry(name + ".tar"));
            out.write(Files.readAllBytes(content.toPath()));
            out.closeEntry();
        } finally {
            out.close();
        }
    }

    private File tar(String version) {
        return new File(folder, version + ".tar");
    }

    /** Reads one entry of a ustar archive as UTF-8 text; null when absent. */
    private static String readTarEntry(File tar, String entryName) throws IOException {
        RandomAccessFile in = new RandomAccessFile(tar, "r");
        try {
            byte[] header = new byte[512];
            while (in.getFilePointer() + 512 <= in.length()) {
                in.readFully(header);
                String name = field(header, 0, 100);
                if (name.isEmpty()) {
                    break;
                }
                long size = Long.parseLong(field(header, 124, 12).trim(), 8);
                if (name.equals(entryName) || name.endsWith("/" + entryName)) {
                    byte[] data = new byte[(int) size];
                    in.readFully(data);
                    return new String(data, StandardCharsets.UTF_8);
                }
                in.seek(in.getFilePointer() + (size + 511) / 512 * 512);
            }
            return null;
        } finally {
            in.close();
        }
    }

    private static String field(byte[] header, int offset, int length) {
        int end = offset;
        while (end < offset + length && header[end] != 0) {
            end++;
        }
        return new String(header, offset, end - offset, StandardCharsets.US_ASCII);
    }

    private static String md5(File file) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
