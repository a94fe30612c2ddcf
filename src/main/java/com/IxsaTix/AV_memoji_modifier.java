package com.IxsaTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Edits the name and memo of the btable row whose _id arrives in the "sk" extra, then returns to
 * the list.
 */
public class AV_memoji_modifier
        extends Activity {
    EditText mEdit;
    AV_dbHelper mHelper;
    SQLiteDatabase db;
    ContentValues row;
    int rid;
    String ed_arn;
    String ed_mem;
    String ed_flg;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.av_memoji_modifier);

        // Customized 'EditText'
        mEdit = (EditText) findViewById(R.id.name);
        // Alpha 150 of 255 leaves the background about 59% opaque.
        Drawable e = mEdit.getBackground();
        e.setAlpha(150);

        LinearLayout mLL = (LinearLayout) View.inflate(this, R.layout.av_memoji_modifier, null);
        mLL.setVerticalScrollBarEnabled(true);

        // Customized Button to input data 'Button'.
        final Button gotoInput = (Button) findViewById(R.id.btn_input);
        Drawable d = gotoInput.getBackground();
        d.setAlpha(150);

        gotoInput.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SetNewDataToBtable();
            }
        });

        // Customized Button to cancel 'Button'.
        final Button gotocancel = (Button) findViewById(R.id.btn_cancel);
        Drawable de = gotocancel.getBackground();
        de.setAlpha(150);

        gotocancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish(); // intent canceled just return to preceding page
            }
        });

        GetOriginalData();
    }

    /* do following funtion for 1) fetching original data from sqlite 2)set new
     * data to original 3)and send data to original sqlite */
    private void GetOriginalData() {
        EditText arnb = (EditText) findViewById(R.id.name);
        EditText memb = (EditText) findViewById(R.id.memo);

        // A missing "sk" extra gives 0, and rid keeps this id so the later UPDATE targets the same
        // row.
        int sid = getIntent().getIntExtra("sk", 0);
        rid = sid; // Using this variable complete modify course.
        mHelper = new AV_dbHelper(this);
        db = mHelper.getWritableDatabase();
        String rawQuery = "SELECT * FROM btable "
                + " WHERE _id = '" + sid + "';";
        /* Fetch the selected row by 'rawQuery' */
        Cursor cursor = db.rawQuery(rawQuery, null);
        startManagingCursor(cursor);
        // Moves from before the first row onto the match; the reads below assume one exists.
        cursor.moveToNext();

        String arn = cursor.getString(1);
        arnb.setText(arn); // Actual fetching data from original data.
        String yrn = cursor.getString(3);
        memb.setText(yrn);
        // The cursor is managed, and requeried when the screen comes back, so its helper stays
        // open until onDestroy.
    }

    private void SetNewDataToBtable() {
        EditText arnb = (EditText) findViewById(R.id.name);
        Editable ed_arnb = arnb.getText();
        // String.valueOf never returns null here, so only the empty check below can reject the
        // name.
        ed_arn = String.valueOf(ed_arnb);

        EditText memb = (EditText) findViewById(R.id.memo);
        Editable ed_memb = memb.getText();
        ed_mem = String.valueOf(ed_memb);

        ed_flg = "mm";
        if (ed_arn == null || "".equals(ed_arn)) {
            AlertDialog.Builder alt = new AlertDialog.Builder(
                    AV_memoji_modifier.this);
            alt.setTitle("아차차!!");
            alt.setMessage("메모 이름을 빼먹었네요.");
            alt.setPositiveButton("확인",
                    null);
            alt.show();
        } else
        // Memo content must not be empty, as on the entry screen
        if (ed_mem != null && !"".equals(ed_mem)) {
            UpdateDataToAtable();
        } else {
            AlertDialog.Builder alt = new AlertDialog.Builder(
                    AV_memoji_modifier.this);
            alt.setTitle("아차차!!");
            alt.setMessage("내용을 정확히 입력하세요.");
            alt.setPositiveButton("Close",
                    null);
            alt.show();
        }
    } // End SetNewDataToBtable()

    /* modified input command */
    protected void UpdateDataToAtable() {

        mHelper = new AV_dbHelper(this);
        db = mHelper.getWritableDatabase();

        // The memo text is written into the date column and flag is always "mm"; values are bound
        // as arguments, not spliced into the SQL.
        db.execSQL("UPDATE btable SET "
                + " name = ?, "
                + "date = ?, "
                + "flag = ? "
                + "WHERE _id = ?;",
                new Object[] { ed_arn, ed_mem, ed_flg, String.valueOf(rid) });
        Toast.makeText(this, "수정하였습니다.", Toast.LENGTH_SHORT).show();

        // Opens the list again and finishes this screen so Back does not return to the edited
        // form.
        Intent intent = new Intent(this, AV_memoji_listview.class);
        startActivity(intent);

        mHelper.close();
        finish();
    } // UpdateDataToAtable()

    /** Closes the helper that the managed cursor reads through, once the screen is gone. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHelper.close();
    }
}
