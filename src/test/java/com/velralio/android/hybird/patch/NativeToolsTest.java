/*
 * Round-trips PatchUtils diff and patch on generated text files and checks that the rebuilt file
 * matches byte for byte. It then runs ZipUtils.executeCommand with a 7z extraction command on a
 * tar made by the system tar tool. Both native calls report success as 0, and each test also feeds
 * in a wrong input that must give a nonzero result.
 */
package com.velralio.android.hybird.patch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.hu.p7zip.ZipUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The two JNI classes the update pipeline runs through; under Robolectric, whose class loader the
 * other tests load the native libraries in.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void diffThenPatchRebuildsTheNewFile() throws Exception {
        // The old file is 3000 bytes and the new one 2261, with a changed line and an appended
        // one, so the patch must both rewrite and shorten.
        File old = write("old", "page version 1\n".repeat(200));
        File newer = write("new", "page version 2\n".repeat(150) + "added line\n");
        File patch = new File(tmp.getRoot(), "patch");
        File rebuilt = new File(tmp.getRoot(), "rebuilt");

        assertEquals(0, PatchUtils.diff(old.getPath(), newer.getPath(), patch.getPath()));
        // patch takes the old file, the output and the patch in that order, while diff takes the
        // old file, the new file and the patch.
        assertEquals(0, PatchUtils.patch(old.getPath(), rebuilt.getPath(), patch.getPath()));
        assertArrayEquals(Files.readAllBytes(newer.toPath()), Files.readAllBytes(rebuilt.toPath()));
        // Plain text given where the patch belongs must make patch return nonzero.
        assertNotEquals(0, PatchUtils.patch(newer.getPath(), rebuilt.getPath(), old.getPath()));
    }

    @Test
    public void executeCommandUnpacksATar() throws Exception {
        File page = write("index.html", "<p>train</p>");
        File tar = new File(tmp.getRoot(), "pages.tar");
        // With -C the archive entry is a bare index.html, so extraction writes out/index.html.
        new ProcessBuilder("tar", "cf", tar.getPath(), "-C", tmp.getRoot().getPath(), "index.html")
                .inheritIO().start().waitFor();
        File out = tmp.newFolder("out");

        // The whole command is one string in 7z argument form; -o takes the folder with no space,
        // and -y answers every prompt with yes.
        assertEquals(0, ZipUtils.executeCommand("7z x " + tar.getPath() + " -o" + out.getPath() + " -y"));
        assertArrayEquals(Files.readAllBytes(page.toPath()),
                Files.readAllBytes(new File(out, "index.html").toPath()));
        // An HTML file is not an archive, so extraction must return nonzero.
        assertNotEquals(0, ZipUtils.executeCommand("7z x " + page.getPath() + " -o" + out.getPath() + " -y"));
    }

    /**
     * Writes UTF-8 text into the temporary folder, which the rule deletes after each test.
     */
    private File write(String name, String text) throws Exception {
        File file = new File(tmp.getRoot(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
