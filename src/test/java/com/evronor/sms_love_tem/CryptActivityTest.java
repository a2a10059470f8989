/*
 * Checks CryptActivity, whose buttons each export one bundled table as a comma-separated text file
 * under /sdcard. The export writes a header row and then one row per record, encrypting text
 * columns with AESCrypt and the shared password while leaving numbers and file names plain. Each
 * button works once and then disables itself. The tests build their data through TestDb or
 * DataBaseHelper, start the screen, click, and read the file back. The out helper names the file
 * for each table.
 */
package com.evronor.sms_love_tem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;

import com.evronor.sms_love_tem.db.DataBaseHelper;
import com.scottyab.aescrypt.AESCrypt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CryptActivityTest {
    private static final String PASSWORD = "CRYPT_PASSWORD_PLACEHOLDER";
    /**
     * TABLES and BUTTONS are parallel: the button at index i exports the table at index i.
     */
    private static final String[] TABLES = {"category", "post", "test", "other", "quote"};
    private static final int[] BUTTONS = {R.id.buttonCategory, R.id.buttonPost, R.id.buttonTest, R.id.buttonOther, R.id.buttonQuote};
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void deleteExports() {
        // The export directory must exist before any file is written there. Earlier files are
        // removed so readAllLines, the exists check and the mkdir in the failure test all start
        // from a missing file.
        new File("/sdcard").mkdirs();
        for (String table : TABLES) out(table).delete();
    }

    @Test
    public void postExportEncryptsTextColumnsKeepsPlainOnesThenDisablesTheButton() throws Exception {
        SQLiteDatabase db = TestDb.create(context);
        TestDb.insert(db, "post", "po_id", 7, "po_category_id", 2, "po_title", "Hi, you", "po_content", "",
                "po_tags", "love", "po_image", "rose.png", "po_audio", "love_song.mp3",
                "po_ishtml", 1, "po_isfavorite", 1, "po_bookmark", 3);
        db.close();
        Button post = start().findViewById(R.id.buttonPost);

        post.performClick();

        // Traced fields: the comma in "Hi, you" is written as a space before encryption, so the
        // title cannot split the row. Empty po_content and null po_note stay empty and are not
        // encrypted. po_tags is encrypted, rose.png and love_song.mp3 stay plain, and unset flags
        // come out as 0.
        assertEquals(Arrays.asList(
                "po_id,po_category_id,po_title,po_content,po_note,po_tags,po_youtube,po_image,po_thumbnail,po_audio,po_ishtml,po_isread,po_isfavorite,po_autoplay,po_bookmark",
                "7,2," + AESCrypt.encrypt(PASSWORD, "Hi  you") + ",,," + AESCrypt.encrypt(PASSWORD, "love")
                        + ",,rose.png,,love_song.mp3,1,0,1,0,3"),
                Files.readAllLines(out("post").toPath()));
        assertFalse(post.hasOnClickListeners());
        assertEquals(R.drawable.button_disabled, shadowOf(post.getBackground()).getCreatedFromResId());

        // Once the listener is gone, a second click must not recreate the deleted file.
        out("post").delete();
        post.performClick();
        assertFalse(out("post").exists());
    }

    @Test
    public void eachButtonExportsItsWholeBundledTableWithOneFieldPerHeaderColumn() throws Exception {
        new DataBaseHelper(context).createDataBase();
        CryptActivity crypt = start();

        for (int i = 0; i < TABLES.length; i++) {
            crypt.findViewById(BUTTONS[i]).performClick();
            List<String> lines = Files.readAllLines(out(TABLES[i]).toPath());
            // Expected line count is the table's row count plus one for the header.
            assertEquals(TABLES[i], TestDb.number(context, "SELECT COUNT(*) FROM " + TABLES[i]) + 1, lines.size());
            int columns = lines.get(0).split(",").length;
            // The limit of -1 keeps trailing empty fields, so a row ending in empty columns still
            // counts the same number of fields as the header.
            for (String line : lines) assertEquals(TABLES[i] + ": " + line, columns, line.split(",", -1).length);
        }
    }

    @Test
    public void aWriteThatFailsSaysSoInsteadOfCompleted() throws Exception {
        new DataBaseHelper(context).createDataBase();
        assertTrue(out("other").mkdir()); // a folder where the file should go: it can't be written

        start().findViewById(R.id.buttonOther).performClick();

        // The failed write must show the error string, not the completed message.
        assertEquals(context.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        out("other").delete();
    }

    private CryptActivity start() {
        return Robolectric.buildActivity(CryptActivity.class, new Intent(context, CryptActivity.class)).setup().get();
    }

    private static File out(String table) {
        return new File("/sdcard/almadrassa_db_" + table + "_crypt.txt");
    }
}
