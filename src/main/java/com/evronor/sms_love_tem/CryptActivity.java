/*
 * Exports five database tables to comma-separated text files under /sdcard, with the text columns
 * encrypted by AESCrypt under one fixed password. onCreate wires five buttons to the shared
 * onClick handler, which identifies the button by reference, loads that table's rows from
 * DataBaseHelper and builds the whole file as one String. It then writes that String in a single
 * pass. Each button detaches its own listener when pressed, so each table can be exported once per
 * activity instance. The toolbar arrow, the back key and the home menu item all leave through
 * backToHome.
 */
package com.evronor.sms_love_tem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.scottyab.aescrypt.AESCrypt;
import com.evronor.sms_love_tem.db.DataBaseHelper;
import com.evronor.sms_love_tem.models.Category;
import com.evronor.sms_love_tem.models.Other;
import com.evronor.sms_love_tem.models.Post;
import com.evronor.sms_love_tem.models.Quote;
import com.evronor.sms_love_tem.models.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.security.GeneralSecurityException;
import java.util.List;

/**
 * Each export writes a header row and then one row per record, so the files can be read back by
 * column name. Ciphertext from AESCrypt.encrypt is Base64 text, so it never adds a comma of its
 * own to a row.
 */
public class CryptActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * One button per exported table; onClick tells them apart by object identity, so these fields
     * must hold the same instances that were given the listener.
     */
    private Button buttonTest, buttonQuote, buttonPost,buttonCategory,buttonOther;
    /**
     * Created in onCreate and used only to fetch full row lists; it is never closed here.
     */
    private DataBaseHelper dataBaseHelper;


    /**
     * Every view lookup and the helper creation must happen before the listeners are attached
     * below, because onClick reads these fields as soon as a button is pressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crypt_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        buttonTest = (Button) findViewById(R.id.buttonTest);
        buttonQuote = (Button) findViewById(R.id.buttonQuote);
        buttonPost = (Button) findViewById(R.id.buttonPost);
        buttonCategory = (Button) findViewById(R.id.buttonCategory);
        buttonOther = (Button) findViewById(R.id.buttonOther);
        dataBaseHelper = new DataBaseHelper(this);

        toolbar.setTitle(getString(R.string.crypt));
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow takes the same route as the back key instead of the default up
        // navigation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                backToHome();
            }
        });



        // All five buttons share this activity as their listener, so every export runs on the main
        // thread inside onClick.
        buttonOther.setOnClickListener(this);
        buttonCategory.setOnClickListener(this);
        buttonPost.setOnClickListener(this);
        buttonTest.setOnClickListener(this);
        buttonQuote.setOnClickListener(this);

    }

    /**
     * Back never returns to a previous activity on the stack; it always opens the categories
     * screen and finishes this one.
     */
    @Override
    public void onBackPressed() {
        backToHome();
    }

    /**
     * Starts CategoriesActivity and then calls finish, so this screen is removed and pressing back
     * from categories does not return here.
     */
    private void backToHome() {
        Intent intent = new Intent(getApplicationContext(), CategoriesActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * Only one of the five if blocks matches v, because each compares v to a different button
     * field. Each matching block builds the full file text in memory before writing anything, so a
     * large table is held entirely as one String.
     */
    @Override
    public void onClick(View v) {
        Toast.makeText(this,"haaaa lcryptage bda",Toast.LENGTH_SHORT).show();
        if(v==buttonOther) {
            // Removing the listener makes this export one-shot, so a second tap cannot start a
            // duplicate write. The disabled background only changes how the button looks.
            buttonOther.setOnClickListener(null);
            buttonOther.setBackgroundResource(R.drawable.button_disabled);

            // Title and content are passed to replace and encrypt with no null check, unlike the
            // optional fields in the other tables.
            List<Other> otherList = dataBaseHelper.getAllOther();
            // Commas inside a value are changed to spaces before encryption, so a decrypted field
            // can never contain a comma. For example, a title of "a,b" is encrypted as "a b".
            String stirngOhterList = "ot_id,ot_title,ot_content,ot_bookmark\n";

            for (int i = 0; i < otherList.size(); i++) {

                try {

                    // The row has four columns: the plain id, the encrypted title, the encrypted
                    // content and the plain bookmark. For example, id 7 with bookmark 0 becomes
                    // "7,<cipher>,<cipher>,0".
                    stirngOhterList  += otherList.get(i).getId()+","+ AESCrypt.encrypt("CRYPT_PASSWORD_PLACEHOLDER",otherList.get(i).getTitle().replace(",", " "))+ "," + AESCrypt.encrypt("CRYPT_PASSWORD_PLACEHOLDER",otherList.get(i).getContent().replace(",", " ")) + "," + otherList.get(i).getBookmark() + "\n";

                }

                catch (GeneralSecurityException e ) {
                    // An encryption failure is only printed, and the loop moves on to the next
                    // record.
                    System.out.print("eror general security ");
                 }
            }

            // Any failure while creating or writing the file is reported with the error toast, and
            // the method returns before the success toast.
            try {
                File myFile = new File("/sdcard/almadrassa_db_other_crypt.txt");
                // createNewFile returns false for an existing file, and the stream opened next
                // truncates it. Running the export again therefore overwrites the earlier output.
                myFile.createNewFile();
                FileOutputStream fOut = new FileOutputStream(myFile);
                // No charset is given, so the platform default is used; on Android that is UTF-8.
                OutputStreamWriter myOutWriter =
                        new OutputStreamWriter(fOut);
                myOutWriter.append(stirngOhterList);

                // Closing the writer flushes its buffer into fOut; fOut is closed after it.
                myOutWriter.close();
                fOut.close();

           }
            catch (Exception e) {
                System.out.print("eror general security f tsjal");
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                return;
            }

            // The same completion message is shown for all five tables.
            Toast.makeText(this, "generate almadrassa_db_crypt txt completed", Toast.LENGTH_SHORT).show();
        }

        if(v==buttonCategory) {
            buttonCategory.setOnClickListener(null);
            buttonCategory.setBackgroundResource(R.drawable.button_disabled);

            // Category rows mix encrypted text columns with plain columns. Id, image, thumbnail,
            // score, bookmark and test are written as stored.
            List<Category> categoryList = dataBaseHelper.getAllCategories();
            // Nine columns; every row below must produce exactly nine fields, so each optional
            // branch still appends a comma when the value is missing.
            String stirngCategoryList = "cat_id,cat_title,cat_content,cat_note,cat_image,cat_thumbnail,cat_score,cat_bookmark,cat_test\n";

            for (int i = 0; i < categoryList.size(); i++) {

                try {

                    // Title is always encrypted and is not null-checked. Content and note are
                    // optional and handled below.
                    stirngCategoryList  += categoryList.get(i).getId()+","+ AESCrypt.encrypt("CRYPT_PASSWORD_PLACEHOLDER",categoryList.get(i).getTitle().replace(",", " "))+ ",";



                        // Null and empty content both give an empty field, so the two cases cannot
                        // be told apart in the output.
                        if (categoryList.get(i).getContent() != null) {


                            if (categoryList.get(i).getContent().equals("")) {
                                stirngCategoryList += ",";
                            }
                            else {
                                stirngCategoryList += AESCrypt.encrypt("CRYPT_PASSWORD_PLACEHOLDER", categoryList.get(i).getContent().replace(",", " ")) + ",";
                            }
                        } else {
                            stirngCategoryList += ",";
                        }

                    // Same rule as content: only a non-empty note is encrypted, and a missing note
                    // leaves an empty field.
                    if (categoryList.get(i).getNote() != null) {


                        if (categoryList.get(i).getNote().equals("")) {
                            stirngCategoryList += ",";
                        }
                        else {
                            stirngCategoryList += AESCrypt.encrypt("CRYPT_PASSWORD_PLACEHOLDER", categoryList.get(i).getNote().replace(",", " ")) + ",";
                        }
                } else {
                            stirngCategoryList += ",";
                        }

                        // Image and thumbnail are file references copied as plain text, and their
                        // commas are not replaced. An empty or null value gives an empty field.
                        if (categoryList.get(i).getImage() != null) {
                            if (!categoryList.get(i).getImage().equals("")) {
                                stirngCategoryList += categoryList.get(i).getImage() + ",";
                            }
                            else {
                                stirngCategoryList += ",";
                            }
                        } else {
                            stirngCategoryList += ",";
                        }


                    if (categoryList.get(i).getThumbnail() != null) {
                        if (!categoryList.get(i).getThumbnail().equals("")) {
                            stirngCategoryList += categoryList.get(i).getThumbnail() + ",";
                        }
                        else {
                            stirngCategoryList += ",";
                        }
                    } else {
                        stirngCategoryList += ",";
                    }

                    // The last three numeric columns end the row. For example, id 3, title "A,B",
                    // null content, empty note, image "img.png", null thumbnail, score 5, bookmark
                    // 0 and test 1 give "3,<cipher of A B>,,,img.png,,5,0,1".
                    stirngCategoryList += categoryList.get(i).getScore() + "," + categoryList.get(i).getBookmark() + "," + categoryList.get(i).getTest() + "\n";

                }


                catch (GeneralSecurityException e) {
                    // A failed encryption leaves whatever this row had already appended in the
                    // string and moves on to the next record.
                    System.out.print("eror general security ");
                }
            }

            // The write step matches the other exports and differs only in the target file name.
            try {
                File myFile = new File("/sdcard/almadrassa_db_category_crypt.txt");
                myFile.createNewFile();
                FileOutputStream fOut = new FileOutputStream(myFile);
                OutputStreamWriter myOutWriter =
                        new OutputStreamWriter(fOut);
                myOutWriter.append(stirngCategoryList);

                myOutWriter.close();
                fOut.close();

            }
            catch (Exception e) {
                System.out.print("eror general security f tsjal");
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                return;
            }

            Toast.makeText(this, "generate almadrassa_db_crypt txt completed", Toast.LENGTH_SHORT).show();
        }

        if(v==buttonPost) {
            buttonPost.setOnClickListener(null);
            buttonPost.setBackgroundResource(R.drawable.button_disabled);

            // Post rows have fifteen columns. Five optional text fields are encrypted, and the
            // media references and flags are written in plain form.
            List<Post> postList = dataBaseHelper.getAllPosts();
            String stirngPostList = "po_id,po_category_id,po_title,po_content,po_note,po_tags,po_youtube,po_image,po_thumbnail,po_audio,po_ishtml,po_isread,po_isfavorite,po_autoplay,po_bookmark\n";
            for (int i = 0; i < postList.size(); i++) {

                try {

                    // The id and category id are written first and are plain numbers.
                    stirngPostList  += postList.get(i).getId()+","+ postList.get(i).getCategeryId()+","  ;

                    // Title, content, note, tags and youtube each follow the same pattern below:
                    // null or empty gives an empty field, and anything else is encrypted with its
                    // commas replaced.
                    if (postList.get(i).getTitle() != null) {


                        if (postList.get(i).getTitle().equals("")) {
                            stirngPostList += ",";
                        }
                        else {
                            stirngPostList += AESCrypt.encrypt("CRYPT_PASSWORD_PLACEHOLDER", postList.get(i).getTitle().replace(",", " ")) + ",";
                        }
                    } else {
                        stirngPostList += ",";
                    }

                    if (postList.get(i).getContent() != null) {


                        if (postList.get(i).getContent().equals("")) {
                            stirngPostList += ",";
                        }
                        else {
                            stirngPostList += AESCrypt.encrypt("CRYPT_PASSWORD_PLACEHOLDER", postList.get(i).getContent().replace(",", " ")) + ",";
                        }
                    } else {
                        stirngPostList += ",";
                    }

                    if (postList.get(i).getNote() != null) {


                        if (postList.get(i).getNote().equals("")) {
                            stirngPostList += ",";
                        }
                        else {
                            stirngPostList += AESCrypt.encrypt("CRYPT_PASSWORD_PLACEHOLDER", postList.get(i).getNote().replace(",", " ")) + ",";
                        }
                    } else {
                        stirngPostList += ",";
                    }

                    if (postList.get(i).getTags() != null) {


                        if (postList.get(i).getTags().equals("")) {
                            stirngPostList += ",";
                        }
                        else {
                            stirngPostList += AESCrypt.encrypt("CRYPT_PASSWORD_PLACEHOLDER", postList.get(i).getTags().replace(",", " ")) + ",";
                        }
                    } else {
                        stirngPostList += ",";
                    }

                    if (postList.get(i).getYoutube() != null) {


                        if (postList.get(i).getYoutube().equals("")) {
                            stirngPostList += ",";
                        }
                        else {
                            stirngPostList += AESCrypt.encrypt("CRYPT_PASSWORD_PLACEHOLDER", postList.get(i).getYoutube().replace(",", " ")) + ",";
                        }
                    } else {
                        stirngPostList += ",";
                    }

                    // Image, thumbnail and audio are copied unencrypted. Each one still closes
                    // with a comma, because the five flag columns follow.
                    if (postList.get(i).getImage() != null) {
                        if (!postList.get(i).getImage().equals("")) {
                            stirngPostList += postList.get(i).getImage() + ",";
                        }
                        else {
                            stirngPostList += ",";
                        }
                    } else {
                        stirngPostList += ",";
                    }

                    if (postList.get(i).getThumbnail() != null) {
                        if (!postList.get(i).getThumbnail().equals("")) {
                            stirngPostList += postList.get(i).getThumbnail() + ",";
                        }
                        else {
                            stirngPostList += ",";
                        }
                    } else {
                        stirngPostList += ",";
                    }

                    if (postList.get(i).getAudio() != null) {
                        if (!postList.get(i).getAudio().equals("")) {
                            stirngPostList += postList.get(i).getAudio() + ",";
                        }
                        else {
                            stirngPostList += ",";
                        }
                    } else {
                        stirngPostList += ",";
                    }

                    // Five flags end the row, for a total of 2 + 5 + 3 + 5 = 15 fields, which
                    // matches the header.
                    stirngPostList += postList.get(i).getIshtml() + "," + postList.get(i).getIsread() + "," + postList.get(i).getIsfavorite() + "," + postList.get(i).getAutoplay() + "," +postList.get(i).getBookmark() + "\n";



                }


                catch (GeneralSecurityException e) {
                    System.out.print("eror general security ");
                }
            }

            // The post export is written to its own file, so it never overwrites the output of
            // another table.
            try {
                File myFile = new File("/sdcard/almadrassa_db_post_crypt.txt");
                myFile.createNewFile();
                FileOutputStream fOut = new FileOutputStream(myFile);
                OutputStreamWriter myOutWriter =
                        new OutputStreamWriter(fOut);
                myOutWriter.append(stirngPostList);

                myOutWriter.close();
                fOut.close();

            }
            catch (Exception e) {
                System.out.print("eror general security f tsjal");
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                return;
            }

            Toast.makeText(this, "generate almadrassa_db_crypt txt completed", Toast.LENGTH_SHORT).show();
        }

        if(v==buttonTest) {
            buttonTest.setOnClickListener(null);
            buttonTest.setBackgroundResource(R.drawable.button_disabled);

            // Test rows have eleven columns, ending with audio.
            List<Test> testList = dataBaseHelper.getAllTest();
            // Question, answer, help and the first two choices are required, because they are
            // encrypted with no null check. Choices three and four are optional.
            String stirngTestList ="te_id,te_category_id,te_image,te_question,te_answer,te_help,te_choise1,te_choise2,te_choise3,te_choise4,te_audio\n";

            for (int i = 0; i < testList.size(); i++) {

                try {

                    stirngTestList  += testList.get(i).getId()+","+ testList.get(i).getCategeryId()+","  ;

                    // The image reference is plain text, and null or empty gives an empty third
                    // field.
                    if (testList.get(i).getImage() != null) {


                        if (!testList.get(i).getImage().equals("")) {
                            stirngTestList += testList.get(i).getImage()+",";
                        } else {
                            stirngTestList += ",";
                        }


                    } else {
                        stirngTestList += ",";
                    }

                    // Five encrypted fields are added in one concatenation, so a
                    // GeneralSecurityException on any of them stops the row at the point where it
                    // was raised.
                    stirngTestList += AESCrypt.encrypt("CRYPT_PASSWORD_PLACEHOLDER", testList.get(i).getQuestion().replace(",", " ")) + "," + AESCrypt.encrypt("CRYPT_PASSWORD_PLACEHOLDER", testList.get(i).getAnswer().replace(",", " ")) + "," + AESCrypt.encrypt("CRYPT_PASSWORD_PLACEHOLDER", testList.get(i).getHelp().replace(",", " ")) + "," + AESCrypt.encrypt("CRYPT_PASSWORD_PLACEHOLDER", testList.get(i).getChoise1().replace(",", " ")) + "," + AESCrypt.encrypt("CRYPT_PASSWORD_PLACEHOLDER", testList.get(i).getChoise2().replace(",", " ")) + ",";


                    // A quiz item may have only two choices; choices three and four then become
                    // empty fields, so the row keeps its width.
                    if (testList.get(i).getChoise3() != null) {


                         if (testList.get(i).getChoise3().equals("")) {
                            stirngTestList += ",";
                        }
                         else {
                            stirngTestList += AESCrypt.encrypt("CRYPT_PASSWORD_PLACEHOLDER", testList.get(i).getChoise3().replace(",", " ")) + ",";
                        }
                    } else {
                        stirngTestList += ",";
                    }

                    if (testList.get(i).getChoise4() != null) {


                        if (testList.get(i).getChoise4().equals("")) {
                            stirngTestList += ",";
                        }
                        else {
                            stirngTestList += AESCrypt.encrypt("CRYPT_PASSWORD_PLACEHOLDER", testList.get(i).getChoise4().replace(",", " ")) + ",";
                        }
                     } else {
                        stirngTestList += ",";
                    }


                    // Audio is the last column, so no comma follows it. When audio is missing, the
                    // row ends with the comma left by choice four. For example,
                    // "5,2,,<q>,<a>,<h>,<c1>,<c2>,,," still has eleven fields.
                    if (testList.get(i).getAudio() != null) {
                        if (!testList.get(i).getAudio().equals("")) {
                            stirngTestList += testList.get(i).getAudio();
                        }
                    }

                    // The newline is added whether or not audio is present, so each record takes
                    // exactly one line.
                    stirngTestList +="\n";



                }


                 catch (GeneralSecurityException e) {
                    System.out.print("eror general security ");
                }
            }

            // The test file is written with the same overwrite and error behaviour as the other
            // exports.
            try {
                File myFile = new File("/sdcard/almadrassa_db_test_crypt.txt");
                myFile.createNewFile();
                FileOutputStream fOut = new FileOutputStream(myFile);
                OutputStreamWriter myOutWriter =
                        new OutputStreamWriter(fOut);
                myOutWriter.append(stirngTestList);

                myOutWriter.close();
                fOut.close();

            }
            catch (Exception e) {
                System.out.print("eror general security f tsjal");
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                return;
            }

            Toast.makeText(this, "generate almadrassa_db_crypt txt completed", Toast.LENGTH_SHORT).show();
        }

        if(v==buttonQuote) {
            buttonQuote.setOnClickListener(null);
            buttonQuote.setBackgroundResource(R.drawable.button_disabled);

            // Quote rows have three columns: the plain id, then the encrypted author and content.
            List<Quote> quoteList = dataBaseHelper.getAllQuote();
            String stirngQuoteList = "qu_id,qu_author,qu_content\n";

            for (int i = 0; i < quoteList.size(); i++) {

                try {

                    // Author and content must be non-null, because replace is called on them
                    // directly. Commas become spaces before encryption, as in the other tables.
                    stirngQuoteList  += quoteList.get(i).getId()+","+ AESCrypt.encrypt("CRYPT_PASSWORD_PLACEHOLDER",quoteList.get(i).getAuthor().replace(",", " "))+ "," + AESCrypt.encrypt("CRYPT_PASSWORD_PLACEHOLDER",quoteList.get(i).getContent().replace(",", " ")) + "\n";

                }

                catch (GeneralSecurityException e ) {
                    System.out.print("eror general security ");
                }
            }

            // The quote file is written last in onClick, but it is only reached when the quote
            // button was the one pressed.
            try {
                File myFile = new File("/sdcard/almadrassa_db_quote_crypt.txt");
                myFile.createNewFile();
                FileOutputStream fOut = new FileOutputStream(myFile);
                OutputStreamWriter myOutWriter =
                        new OutputStreamWriter(fOut);
                myOutWriter.append(stirngQuoteList);

                myOutWriter.close();
                fOut.close();

            }
            catch (Exception e) {
                System.out.print("eror general security f tsjal");
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                return;
            }

            // Reached only if the write succeeded, because the catch block returns before this
            // line.
            Toast.makeText(this, "generate almadrassa_db_crypt txt completed", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The menu_crypt menu supplies the action_home item that onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_crypt, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Only action_home is handled here; any other item id falls through to the superclass.
        switch (id) {

            case R.id.action_home:
                backToHome();
                break;
        }

        // The superclass is still called after backToHome, and its result is returned even though
        // this activity has already been asked to finish.
        return super.onOptionsItemSelected(item);
    }
}
