/*
 * Reads and updates a prebuilt SQLite database that is copied from the app's assets into the app's
 * databases directory, mapping rows of the other, category, post, test and quote tables onto model
 * objects. createDataBase has to run before any query so that the file exists at DB_PATH; onCreate
 * and onUpgrade are empty, so the tables come only from the bundled file. Query methods open the
 * database through getReadableDatabase, read each Cursor row by column name into a new model, then
 * close the cursor and usually the helper, so the next call opens a fresh connection. The
 * add-or-remove methods read a 0/1 flag from the passed model, write the opposite value for that
 * row with update, and return the count of rows changed.
 */
package com.evronor.sms_love_tem.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evronor.sms_love_tem.AppConfig;
import com.evronor.sms_love_tem.models.Category;
import com.evronor.sms_love_tem.models.Other;
import com.evronor.sms_love_tem.models.Post;
import com.evronor.sms_love_tem.models.Quote;
import com.evronor.sms_love_tem.models.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Static and reassigned by every constructor call, so it holds the path built from the most
     * recent Context; for example, a files directory of /x/files gives /x/databases/.
     */
    public static String DB_PATH = "";

    private final Context mContext;
    private SQLiteDatabase mDataBase;

    public DataBaseHelper(Context context) {
        // Version 1 with no cursor factory; since onUpgrade does nothing, raising this number
        // would not change the copied tables.
        super(context, AppConfig.DB_NAME, null, 1);
        // Built from the parent of the files directory rather than from getDatabasePath, so it
        // must point at the same directory where SQLiteOpenHelper opens AppConfig.DB_NAME for the
        // copied file to be the one queried.
        DB_PATH = context.getFilesDir().getParentFile().getPath()
                + "/databases/";
        this.mContext = context;
    }

    // copies the bundled database from assets on first use
    public void createDataBase() throws IOException {
        // The only guard is whether the file exists: once any file is at this path, the asset is
        // never copied again, even if the bundled database changes.
        File dbFile = new File(DB_PATH + AppConfig.DB_NAME);
        if (!dbFile.exists()) {
            // Opening through the helper makes SQLiteOpenHelper create the databases directory and
            // an empty database file, so the FileOutputStream below can open the path; closing it
            // right away releases the file before its contents are overwritten.
            this.getReadableDatabase();
            close();
            try {
                InputStream mInput = mContext.getAssets().open(AppConfig.DB_NAME);
                String outFileName = DB_PATH + AppConfig.DB_NAME;
                OutputStream mOutput = new FileOutputStream(outFileName);
                // Copies in 1024-byte chunks; for a 2500-byte asset, read returns 1024, 1024, then
                // 452, and then -1, which fails the > 0 test and ends the loop.
                byte[] mBuffer = new byte[1024];
                int mLength;
                while ((mLength = mInput.read(mBuffer)) > 0) {
                    mOutput.write(mBuffer, 0, mLength);
                }
                // Flushing and closing the output before the helper reopens the file ensures the
                // full copy is on disk when the first query runs.
                mOutput.flush();
                mOutput.close();
                mInput.close();

            } catch (IOException e) {
                // A failed asset read or write turns into an unchecked Error, so it propagates
                // past callers that only catch IOException.
                throw new Error("Error Copying DataBase");
            }
        }
    }

    /**
     * Closes mDataBase if it was set, then lets SQLiteOpenHelper close its cached database, so the
     * next getReadableDatabase call opens a new connection.
     */
    @Override
    public synchronized void close() {
        if (mDataBase != null)
            mDataBase.close();
        super.close();
    }

    /**
     * Left empty because the schema and rows come from the copied asset file, not from SQL run
     * here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Empty, so a version change runs no migration.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    //get all other_info
    public List<Other> getAllOther() {
        // Rows come back in ascending ot_id order; an empty table gives an empty list, because
        // moveToFirst returns false and the loop body never runs.
        List<Other> otherInfoList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM other ORDER BY  ot_id ASC";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Other other = new Other();
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, so
                // the bundled table must contain every ot_ column read here.
                other.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ot_id")));
                other.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("ot_title")));
                other.setContent(cursor.getString(cursor.getColumnIndexOrThrow("ot_content")));
                other.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("ot_bookmark")));

                otherInfoList.add(other);
            } while (cursor.moveToNext());
        }
        // close db connection
        cursor.close();
        // The helper is closed after every read, and the returned list holds plain objects that no
        // longer depend on the cursor.
        this.close();
        return otherInfoList;
    }

    //get all Category without post
    public List<Category> getAllCategories() {
        // No ORDER BY, so the order is whatever SQLite returns, and countAll is left unset here,
        // unlike getCategories.
        List<Category> categoryList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM category";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Category c = new Category();
                c.setId(cursor.getInt(cursor.getColumnIndexOrThrow("cat_id")));
                c.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("cat_title")));
                c.setContent(cursor.getString(cursor.getColumnIndexOrThrow("cat_content")));
                c.setNote(cursor.getString(cursor.getColumnIndexOrThrow("cat_note")));
                c.setImage(cursor.getString(cursor.getColumnIndexOrThrow("cat_image")));
                c.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("cat_thumbnail")));
                c.setScore(cursor.getInt(cursor.getColumnIndexOrThrow("cat_score")));
                c.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("cat_bookmark")));
                c.setTest(cursor.getInt(cursor.getColumnIndexOrThrow("cat_test")));
                // Adding it to list
                categoryList.add(c);
            } while (cursor.moveToNext());
        }
        // close db connection
        cursor.close();
        this.close();
        return categoryList;
    }


    //all post
    public List<Post> getAllPosts() {
        // Reads the post table alone with no join, so unlike getPosts it also returns posts whose
        // po_category_id matches no category row.
        List<Post> postList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM post";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Post p = new Post();
                p.setId(cursor.getInt(cursor.getColumnIndexOrThrow("po_id")));
                p.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("po_title")));
                p.setContent(cursor.getString(cursor.getColumnIndexOrThrow("po_content")));
                p.setYoutube(cursor.getString(cursor.getColumnIndexOrThrow("po_youtube")));
                p.setNote(cursor.getString(cursor.getColumnIndexOrThrow("po_note")));
                p.setImage(cursor.getString(cursor.getColumnIndexOrThrow("po_image")));
                p.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("po_thumbnail")));
                p.setAudio(cursor.getString(cursor.getColumnIndexOrThrow("po_audio")));
                // The flag columns are read as integers, and the add-or-remove methods below treat
                // 0 as off and anything else as on.
                p.setIshtml(cursor.getInt(cursor.getColumnIndexOrThrow("po_ishtml")));
                p.setIsread(cursor.getInt(cursor.getColumnIndexOrThrow("po_isread")));
                p.setIsfavorite(cursor.getInt(cursor.getColumnIndexOrThrow("po_isfavorite")));
                p.setCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_category_id")));
                p.setTags(cursor.getString(cursor.getColumnIndexOrThrow("po_tags")));
                p.setAutoplay(cursor.getInt(cursor.getColumnIndexOrThrow("po_autoplay")));
                p.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("po_bookmark")));

                postList.add(p);
            } while (cursor.moveToNext());
        }
        // close db connection
        cursor.close();
        this.close();
        return postList;
    }

    //all test
    public List<Test> getAllTest() {
        // Every row of the test table, unfiltered and unordered, mapped onto the same Test fields
        // as getTestsByCategory.
        List<Test> testList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM test";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Test test = new Test();

                test.setId(cursor.getInt(cursor.getColumnIndexOrThrow("te_id")));
                test.setQuestion(cursor.getString(cursor.getColumnIndexOrThrow("te_question")));
                test.setImage(cursor.getString(cursor.getColumnIndexOrThrow("te_image")));
                test.setAudio(cursor.getString(cursor.getColumnIndexOrThrow("te_audio")));
                test.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow("te_answer")));
                test.setHelp(cursor.getString(cursor.getColumnIndexOrThrow("te_help")));
                test.setChoise1(cursor.getString(cursor.getColumnIndexOrThrow("te_choise1")));
                test.setChoise2(cursor.getString(cursor.getColumnIndexOrThrow("te_choise2")));
                test.setChoise3(cursor.getString(cursor.getColumnIndexOrThrow("te_choise3")));
                test.setChoise4(cursor.getString(cursor.getColumnIndexOrThrow("te_choise4")));
                test.setCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("te_category_id")));

                testList.add(test);
            } while (cursor.moveToNext());
        }
        // close db connection
        cursor.close();
        this.close();
        return testList;
    }

    //get 10 randoom Test from Category, from all categories when 0
    public List<Test> getTestsByCategory(int categoryID) {
        List<Test> testList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery;

        // 0 acts as the "all categories" value; the inner join with category drops any test whose
        // te_category_id has no matching category row.
        if (categoryID == 0) {
            // ORDER BY RANDOM() LIMIT 10 returns at most ten rows in a new order on each call; a
            // category with 4 tests yields all 4 in shuffled order.
            selectQuery = "SELECT * FROM test JOIN category ON te_category_id = cat_id ORDER BY RANDOM() LIMIT 10";
        }else{
            selectQuery = "SELECT * FROM test JOIN category ON te_category_id = cat_id WHERE te_category_id = " + categoryID + " ORDER BY RANDOM() LIMIT 10";
        }
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Test test = new Test();

                test.setId(cursor.getInt(cursor.getColumnIndexOrThrow("te_id")));
                test.setQuestion(cursor.getString(cursor.getColumnIndexOrThrow("te_question")));
                test.setImage(cursor.getString(cursor.getColumnIndexOrThrow("te_image")));
                test.setAudio(cursor.getString(cursor.getColumnIndexOrThrow("te_audio")));
                test.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow("te_answer")));
                test.setHelp(cursor.getString(cursor.getColumnIndexOrThrow("te_help")));
                test.setChoise1(cursor.getString(cursor.getColumnIndexOrThrow("te_choise1")));
                test.setChoise2(cursor.getString(cursor.getColumnIndexOrThrow("te_choise2")));
                test.setChoise3(cursor.getString(cursor.getColumnIndexOrThrow("te_choise3")));
                test.setChoise4(cursor.getString(cursor.getColumnIndexOrThrow("te_choise4")));
                test.setCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("te_category_id")));

                testList.add(test);
            } while (cursor.moveToNext());
        }
        // close db connection
        cursor.close();
        this.close();
        return testList;
    }


    //get Count All Read Post In Every Category
    public int getCountReadPostInCategory(Category category) {
        // COUNT always returns exactly one row, even with no matches, so moveToFirst succeeds and
        // getInt(0) yields 0 in that case; for example, three read posts in the category give 3.
        String selectQuery = "SELECT COUNT( po_id ) AS cat_count_read_post"
                + " FROM post"
                + " WHERE po_category_id = " + category.getId()
                + " AND po_isread = 1";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        // Column 0 is the only column, the cat_count_read_post alias.
        int sum = cursor.getInt(0);
        cursor.close();
        this.close();
        return sum;
    }


    //All categories with count of all their posts
    public List<Category> getCategories() {
        List<Category> categoryList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The inner join followed by GROUP BY cat_id gives one row per category that has at least
        // one post, so categories with no posts are left out. COUNT(po_id) is the number of joined
        // posts; for example, category 2 with 4 posts gives one row with cat_count_all_post 4.
        String selectQuery = "SELECT *, COUNT(po_id) AS cat_count_all_post "
                + " FROM category"
                + " JOIN post ON cat_id"
                + " = po_category_id GROUP BY  cat_id ORDER BY  "
                + "cat_id ASC";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Category c = new Category();
                // The cat_ columns hold the same values in every joined row of a group, so reading
                // them from the grouped row is consistent.
                c.setId(cursor.getInt(cursor.getColumnIndexOrThrow("cat_id")));
                c.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("cat_title")));
                c.setContent(cursor.getString(cursor.getColumnIndexOrThrow("cat_content")));
                c.setNote(cursor.getString(cursor.getColumnIndexOrThrow("cat_note")));
                c.setImage(cursor.getString(cursor.getColumnIndexOrThrow("cat_image")));
                c.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("cat_thumbnail")));
                c.setScore(cursor.getInt(cursor.getColumnIndexOrThrow("cat_score")));
                c.setCountAll(cursor.getInt(cursor.getColumnIndexOrThrow("cat_count_all_post")));
                c.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("cat_bookmark")));
                c.setTest(cursor.getInt(cursor.getColumnIndexOrThrow("cat_test")));
                // Adding it to list
                categoryList.add(c);
            } while (cursor.moveToNext());
        }

        // close db connection
        cursor.close();
        this.close();
        // return category list
        return categoryList;
    }

    //Get CategoryBy ID
    public Category getCategoryById(int categoryID) {
        // Returns a new Category with default field values when no row has this id, so callers get
        // a non-null object either way.
        Category c = new Category();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM category"
                + " WHERE cat_id = " + categoryID;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            c.setId(cursor.getInt(cursor.getColumnIndexOrThrow("cat_id")));
            c.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("cat_title")));
            c.setContent(cursor.getString(cursor.getColumnIndexOrThrow("cat_content")));
            c.setNote(cursor.getString(cursor.getColumnIndexOrThrow("cat_note")));
            c.setImage(cursor.getString(cursor.getColumnIndexOrThrow("cat_image")));
            c.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("cat_thumbnail")));
            c.setScore(cursor.getInt(cursor.getColumnIndexOrThrow("cat_score")));
            c.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("cat_bookmark")));
            c.setTest(cursor.getInt(cursor.getColumnIndexOrThrow("cat_test")));
        }
        cursor.close();
        this.close();
        return c;
    }


    //Get Post In Each Category
    public List<Post> getPostsByCategory(Category category){
        List<Post> postList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The join only keeps posts whose category exists; the category columns it adds are
        // fetched but not mapped onto Post.
        String selectQuery = "SELECT * FROM post JOIN category ON po_category_id = cat_id" +
                " WHERE po_category_id = " + category.getId();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Post p = new Post();
                p.setId(cursor.getInt(cursor.getColumnIndexOrThrow("po_id")));
                p.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("po_title")));
                p.setContent(cursor.getString(cursor.getColumnIndexOrThrow("po_content")));
                p.setYoutube(cursor.getString(cursor.getColumnIndexOrThrow("po_youtube")));
                p.setNote(cursor.getString(cursor.getColumnIndexOrThrow("po_note")));
                p.setImage(cursor.getString(cursor.getColumnIndexOrThrow("po_image")));
                p.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("po_thumbnail")));
                p.setAudio(cursor.getString(cursor.getColumnIndexOrThrow("po_audio")));
                p.setIshtml(cursor.getInt(cursor.getColumnIndexOrThrow("po_ishtml")));
                p.setIsread(cursor.getInt(cursor.getColumnIndexOrThrow("po_isread")));
                p.setIsfavorite(cursor.getInt(cursor.getColumnIndexOrThrow("po_isfavorite")));
                p.setCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_category_id")));
                p.setTags(cursor.getString(cursor.getColumnIndexOrThrow("po_tags")));
                p.setAutoplay(cursor.getInt(cursor.getColumnIndexOrThrow("po_autoplay")));
                p.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("po_bookmark")));
                // Adding it to list
                postList.add(p);
            } while (cursor.moveToNext());
        }

        // close
        cursor.close();
        this.close();
        // return post list
        return postList;
    }

    //Get Post
    public List<Post> getPosts() {
        List<Post> postList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Because of the inner join, posts whose po_category_id has no category row are left out,
        // unlike in getAllPosts.
        String selectQuery = "SELECT * FROM post JOIN category ON po_category_id = cat_id";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Post p = new Post();
                p.setId(cursor.getInt(cursor.getColumnIndexOrThrow("po_id")));
                p.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("po_title")));
                p.setContent(cursor.getString(cursor.getColumnIndexOrThrow("po_content")));
                p.setYoutube(cursor.getString(cursor.getColumnIndexOrThrow("po_youtube")));
                p.setNote(cursor.getString(cursor.getColumnIndexOrThrow("po_note")));
                p.setImage(cursor.getString(cursor.getColumnIndexOrThrow("po_image")));
                p.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("po_thumbnail")));
                p.setAudio(cursor.getString(cursor.getColumnIndexOrThrow("po_audio")));
                p.setIshtml(cursor.getInt(cursor.getColumnIndexOrThrow("po_ishtml")));
                p.setIsread(cursor.getInt(cursor.getColumnIndexOrThrow("po_isread")));
                p.setIsfavorite(cursor.getInt(cursor.getColumnIndexOrThrow("po_isfavorite")));
                p.setCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_category_id")));
                p.setTags(cursor.getString(cursor.getColumnIndexOrThrow("po_tags")));
                p.setAutoplay(cursor.getInt(cursor.getColumnIndexOrThrow("po_autoplay")));
                p.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("po_bookmark")));
                // Adding it to list
                postList.add(p);
            } while (cursor.moveToNext());
        }

        // close db connection
        cursor.close();
        this.close();
        // return post list
        return postList;
    }
    //Get Favorite Post
    public List<Post> getPostsByFavorite(int favorite) {
        // The argument is matched directly against po_isfavorite, so 1 returns favourites and 0
        // returns the rest.
        List<Post> postList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM post JOIN category ON po_category_id = cat_id" +
                " WHERE po_isfavorite = " + favorite;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Post p = new Post();
                p.setId(cursor.getInt(cursor.getColumnIndexOrThrow("po_id")));
                p.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("po_title")));
                p.setContent(cursor.getString(cursor.getColumnIndexOrThrow("po_content")));
                p.setYoutube(cursor.getString(cursor.getColumnIndexOrThrow("po_youtube")));
                p.setNote(cursor.getString(cursor.getColumnIndexOrThrow("po_note")));
                p.setImage(cursor.getString(cursor.getColumnIndexOrThrow("po_image")));
                p.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("po_thumbnail")));
                p.setAudio(cursor.getString(cursor.getColumnIndexOrThrow("po_audio")));
                p.setIshtml(cursor.getInt(cursor.getColumnIndexOrThrow("po_ishtml")));
                p.setIsread(cursor.getInt(cursor.getColumnIndexOrThrow("po_isread")));
                p.setIsfavorite(cursor.getInt(cursor.getColumnIndexOrThrow("po_isfavorite")));
                p.setCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_category_id")));
                p.setTags(cursor.getString(cursor.getColumnIndexOrThrow("po_tags")));
                p.setAutoplay(cursor.getInt(cursor.getColumnIndexOrThrow("po_autoplay")));
                p.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("po_bookmark")));
                // Adding it to list
                postList.add(p);
            } while (cursor.moveToNext());
        }

        // close
        cursor.close();
        this.close();
        // return post list
        return postList;
    }

    //Get Post By ID
    public Post getPostById(int postID) {
        // Like getCategoryById, an unknown id returns a Post with default fields rather than null.
        Post p = new Post();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM post JOIN category"
                + " ON po_category_id = cat_id WHERE po_id = " + postID;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            p.setId(cursor.getInt(cursor.getColumnIndexOrThrow("po_id")));
            p.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("po_title")));
            p.setContent(cursor.getString(cursor.getColumnIndexOrThrow("po_content")));
            p.setYoutube(cursor.getString(cursor.getColumnIndexOrThrow("po_youtube")));
            p.setNote(cursor.getString(cursor.getColumnIndexOrThrow("po_note")));
            p.setImage(cursor.getString(cursor.getColumnIndexOrThrow("po_image")));
            p.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("po_thumbnail")));
            p.setAudio(cursor.getString(cursor.getColumnIndexOrThrow("po_audio")));
            p.setIshtml(cursor.getInt(cursor.getColumnIndexOrThrow("po_ishtml")));
            p.setIsread(cursor.getInt(cursor.getColumnIndexOrThrow("po_isread")));
            p.setIsfavorite(cursor.getInt(cursor.getColumnIndexOrThrow("po_isfavorite")));
            p.setCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_category_id")));
            p.setTags(cursor.getString(cursor.getColumnIndexOrThrow("po_tags")));
            p.setAutoplay(cursor.getInt(cursor.getColumnIndexOrThrow("po_autoplay")));
            p.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("po_bookmark")));
        }
        cursor.close();
        this.close();
        return p;
    }


    //get all Quptes
    public List<Quote> getAllQuote() {
        // Reads every quote with no ordering, mapping id, content and author.
        List<Quote> quoteList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM quote";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Quote quote = new Quote();
                quote.setId(cursor.getInt(cursor.getColumnIndexOrThrow("qu_id")));
                quote.setContent(cursor.getString(cursor.getColumnIndexOrThrow("qu_content")));
                quote.setAuthor(cursor.getString(cursor.getColumnIndexOrThrow("qu_author")));

                quoteList.add(quote);
            } while (cursor.moveToNext());
        }
        // close db connection
        cursor.close();
        this.close();
        return quoteList;
    }

    //Get Random Quotes one
    public Quote getRandoomQuote() {
        // Picks one random row; the else branch returns null when the quote table is empty.
        Quote quote = new Quote();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM quote ORDER BY RANDOM() LIMIT 1 ";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            quote.setId(cursor.getInt(cursor.getColumnIndexOrThrow("qu_id")));
            quote.setContent(cursor.getString(cursor.getColumnIndexOrThrow("qu_content")));
            quote.setAuthor(cursor.getString(cursor.getColumnIndexOrThrow("qu_author")));
            this.close();
        } else {
            quote = null;
        }
        cursor.close();
        return quote;
    }

    //Add or Remove From Favorite Table
    public int addOrRemoveFavorite(Post post) {
        ContentValues values = new ContentValues();
        // The new value comes from the in-memory model, not from the stored row, and the model is
        // not changed here, so the caller has to flip its own field to stay in step; getIsfavorite
        // 0 writes 1, and any other value writes 0.
        if (post.getIsfavorite() == 0) {
            values.put("po_isfavorite", 1);
        } else {
            values.put("po_isfavorite", 0);
        }
        SQLiteDatabase db = this.getReadableDatabase();
        // The id is passed as a string bound to the ? placeholder; the return value is 1 when a
        // post with that id exists and 0 otherwise.
        int i = db.update("post", values, "po_id=?", new String[]{post.getId() + ""});
        this.close();
        return i;
    }

    //Add or Remove From Read Table
    public int addOrRemoveRead(Post post) {
        ContentValues values = new ContentValues();

        // Same toggle as the favourite flag, applied to po_isread, which
        // getCountReadPostInCategory counts when it equals 1.
        if (post.getIsread() == 0) {
            values.put("po_isread", 1);
        } else {
            values.put("po_isread", 0);
        }
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns the number of post rows updated, 0 if the id matches none.
        int i = db.update("post", values, "po_id=?", new String[]{post.getId() + ""});
        this.close();
        return i;
    }

    //Add Or Remove Post From Autoplay
    public int addOrRemoveAutoplay(Post post) {
        ContentValues values = new ContentValues();
        // Toggles po_autoplay based on the model's current value; 0 becomes 1, and anything else
        // becomes 0.
        if (post.getAutoplay() == 0) {
            values.put("po_autoplay", 1);
        } else {
            values.put("po_autoplay", 0);
        }
        SQLiteDatabase db = this.getReadableDatabase();
        int i = db.update("post", values, "po_id=?", new String[]{post.getId() + ""});
        this.close();
        return i;
    }

    //Add or Remove From Bookmark
    public int addOrRemoveCategoryBookmark(Category category) {
        ContentValues values = new ContentValues();

        // Toggles the category's bookmark flag; as with the post toggles, the Category object
        // passed in keeps its old value.
        if (category.getBookmark() == 0) {
            values.put("cat_bookmark", 1);
        } else {
            values.put("cat_bookmark", 0);
        }
        SQLiteDatabase db = this.getReadableDatabase();
        // Keyed on cat_id, so at most one category row changes, and the count returned tells the
        // caller whether it existed.
        int i = db.update("category", values, "cat_id=?", new String[]{category.getId() + ""});
        this.close();
        return i;
    }

    /**
     * Flips po_bookmark for the post with this id, using the model's current value to choose
     * between 1 and 0, and returns the number of rows changed.
     */
    public int addOrRemovePostBookmark(Post post) {
        ContentValues values = new ContentValues();

        if (post.getBookmark() == 0) {
            values.put("po_bookmark", 1);
        } else {
            values.put("po_bookmark", 0);
        }
        SQLiteDatabase db = this.getReadableDatabase();
        int i = db.update("post", values, "po_id=?", new String[]{post.getId() + ""});
        this.close();
        return i;
    }

    //Add or Remove From Bookmark
    public int addOrRemoveOtherInfoBookmark(Other other) {
        ContentValues values = new ContentValues();

        // Toggles ot_bookmark, the column that getAllOther reads back into Other.setBookmark.
        if (other.getBookmark() == 0) {
            values.put("ot_bookmark", 1);
        } else {
            values.put("ot_bookmark", 0);
        }
        SQLiteDatabase db = this.getReadableDatabase();
        // Updates the other table keyed on ot_id and returns the number of matching rows changed.
        int i = db.update("other", values, "ot_id=?", new String[]{other.getId() + ""});
        this.close();
        return i;
    }

    //save score for Category
    public int addScore(Category category) {

        ContentValues values = new ContentValues();
        // Writes the model's score unchanged, with no comparison to the stored value, so a lower
        // score overwrites a higher one.
        values.put("cat_score", category.getScore());

        SQLiteDatabase db = this.getReadableDatabase();
        // Returns 1 when the category id exists, 0 otherwise; the helper is closed afterwards like
        // every other write here.
        int i = db.update("category", values, "cat_id=?", new String[]{category.getId() + ""});
        this.close();
        return i;
    }
}
