/*
 * Exercises the small helpers under Robolectric: the word-limit input filter, phone and password
 * rules, folder sizing and deletion, base64 image saving, signed video URLs and the free-flow
 * check against stored user preferences. Each test calls a static helper or singleton directly and
 * asserts on the value returned, the latest toast, the file system or the last broadcast.
 */
package com.ixleria.android.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

/** A5: the rules of the helpers the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Gives each test a fresh directory that JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Simulates typing at the end of the existing text. The whole typed string is the source, and
     * the destination range is empty at dest.length(), so nothing gets replaced.
     */
    private static CharSequence type(InputFilter f, String existing, String typed) {
        SpannableStringBuilder dest = new SpannableStringBuilder(existing);
        return f.filter(typed, 0, typed.length(), dest, dest.length(), dest.length());
    }

    @Test
    public void wordLimitCountsChineseAsTwoAndCutsAtTheLimit() {
        // Worked case with limit 4: "ab" counts 2 and "中文" would add 4, so only "中" fits (2 + 2 =
        // 4) and the limit toast shows. After "a", "cd" brings the count to 3, so it is returned
        // whole.
        InputFilter f = WordLimitFilter.createWordLimitFilter(4);
        assertEquals("中", type(f, "ab", "中文").toString());
        assertEquals("已达到最大字数", ShadowToast.getTextOfLatestToast());
        assertEquals("cd", type(f, "a", "cd").toString());
    }

    @Test
    public void wordLimitRejectsTypingWhenTextIsAlreadyOverTheLimit() {
        InputFilter f = WordLimitFilter.createWordLimitFilter(3);
        // "中文字" already counts 6, over the limit of 3, so even a single letter is cut down to
        // empty.
        assertEquals("", type(f, "中文字", "x").toString());
    }

    @Test
    public void wordLimitLetsTypingOverSelectedTextAtTheLimit() {
        InputFilter f = WordLimitFilter.createWordLimitFilter(4);
        SpannableStringBuilder dest = new SpannableStringBuilder("abcd");
        // "cd" is selected and typed over with "xy": the text stays at 4.
        assertEquals("xy", f.filter("xy", 0, 2, dest, 2, 4).toString());
    }

    @Test
    public void inputRulesForPhoneNumbersAndPasswords() {
        // A valid mobile number needs 11 digits starting with 1. A leading 2 and a 10-digit number
        // are both rejected.
        assertTrue(InputValidator.isValidMobile("13812345678"));
        assertFalse(InputValidator.isValidMobile("23812345678"));
        assertFalse(InputValidator.isValidMobile("1381234567"));
        // Masking keeps the first three and last four digits and hides the middle four.
        assertEquals("138****5678", InputValidator.maskPhoneNumber("13812345678"));
        assertFalse(InputValidator.isValidPassword("12345"));
        assertTrue(InputValidator.isValidAlphanumericCode("a1b2"));
        assertFalse(InputValidator.isValidAlphanumericCode("a1-2"));
    }

    @Test
    public void fileSizesAddUpThroughFoldersAndDeleteEmptiesThem() throws Exception {
        File dir = tmp.newFolder("cache");
        new File(dir, "sub").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.bin"))) { out.write(new byte[1024]); }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "sub/b.bin"))) { out.write(new byte[512]); }
        // Sizes add up through the nested folder: 1024 + 512 = 1536 bytes.
        assertEquals(1536, FileUtils.getSize(dir));
        // 1536 / 1024 = 1.5, which is shown with a K suffix.
        assertEquals("1.5K", FileUtils.formatSize(1536));
        // With false, the root folder stays in place and only its contents are removed, which the
        // two asserts below check.
        FileUtils.deleteFiles(dir.getPath(), false);
        assertTrue(dir.exists());
        assertEquals(0, dir.listFiles().length);
        assertEquals("x.png", FileUtils.getFileName("/a/b/x.png"));
    }

    @Test
    public void base64ImageIsWrittenAsItsBytes() throws Exception {
        // Mixes a zero and a negative byte, so the file must match raw bytes and not text.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, -1};
        File out = new File(tmp.getRoot(), "share.png");
        // The data URL prefix comes before the base64 payload, and the saved file must hold
        // exactly the six decoded bytes.
        assertTrue(ImageSaver.saveBase64Image("data:image/png;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP), out.getPath()));
        assertArrayEquals(bytes, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void videoUrlIsSignedOverAllItsParameters() {
        // The names listed in bizKeys and hlsOptionsKey are comma-joined and URL-encoded, which is
        // why the comma appears as %2C. The validation parameter carries the signature.
        String url = VideoUrlBuilder.buildVideoUrl(5, 42, "v/1.m3u8", 7, true, 0, 1);
        assertTrue(url.startsWith(ServerConfig.m3u8PlusUrl + "?"));
        assertTrue(url.contains("unitId=42"));
        assertTrue(url.contains("bizKeys=unitId%2CaccountId"));
        assertTrue(url.contains("hlsOptionsKey=playerVersion%2CvideoType"));
        assertTrue(url.contains("&validation="));
        assertFalse(url.contains("telOpe"));
    }

    @Test
    public void unicomCheckTurnsFreeFlowOffAndTellsThePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the check below already sees the phone number and the
        // enabled flag.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("phoneNumber", "18612345678").putBoolean("unicomFreeFlow", true).commit();
        UnicomManager.getInstance().checkUnicomStatus();
        // After the check, the stored free-flow flag must be off, and the latest broadcast must
        // tell the player its network type and that playback is Wi-Fi only.
        assertFalse(UserUtils.isUnicomFreeFlow());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.ixleria.android.receiver.gk", last.getAction());
        assertEquals(0, last.getIntExtra("netWorkType", -1));
        assertTrue(last.getBooleanExtra("isOnlyWifiPlay", false));
    }
}
