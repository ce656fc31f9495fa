/*
 * Owns the local SQLite database, built once from a bundled SQL script. Each query opens the
 * readable database, walks a cursor and closes it. Every quote list holds only the quote text, in
 * id order or reversed for the latest. The quote of the day is picked from the full list by
 * counting local days since the epoch.
 */
package com.norvitix.toplami.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvitix.toplami.model.CategoryModel;
import com.norvitix.toplami.model.QuotesModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Scanner;

/**
 * The quotes and their categories. The schema and the seed data ship in assets/toplami.sql, which
 * runs when the database is created.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private Context context;

    public DatabaseHelper(Context context) {
        super(context, "toplami.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (InputStream in = context.getAssets().open("toplami.sql")) {
            // The \\A delimiter makes the whole stream one token; an empty asset has no token, and
            // next() then throws NoSuchElementException.
            String script = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // Statements are split at every semicolon, so none may hold a semicolon inside a
            // string literal; blank pieces, such as the one after the last semicolon, are skipped.
            for (String statement : script.split(";")) {
                if (!statement.trim().isEmpty()) {
                    db.execSQL(statement);
                }
            }
        } catch (IOException e) {
            // SQLiteOpenHelper runs onCreate in a transaction, so this unchecked exception rolls
            // the partial schema back and the next open tries again.
            throw new IllegalStateException("toplami.sql cannot be read", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<CategoryModel> getAllCategories() {
        ArrayList<CategoryModel> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, cat_name FROM category ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                list.add(new CategoryModel(cursor.getInt(0), cursor.getString(1)));
            }
        }
        return list;
    }

    /**
     * Newest first.
     */
    public ArrayList<QuotesModel> getLatestQuotes() {
        return readQuotes("SELECT quotes_name FROM quotes ORDER BY id DESC");
    }

    public ArrayList<QuotesModel> getBestQuotes() {
        return readQuotes("SELECT quotes_name FROM quotes WHERE is_best = 1 ORDER BY id");
    }

    public ArrayList<QuotesModel> getCategoryQuotes(int categoryId) {
        return readQuotes("SELECT quotes_name FROM quotes WHERE cat_id = ? ORDER BY id", String.valueOf(categoryId));
    }

    /**
     * The same quote all through a local calendar day, and the next one in order the day after.
     */
    public QuotesModel getQuoteOfTheDay() {
        ArrayList<QuotesModel> quotes = readQuotes("SELECT quotes_name FROM quotes ORDER BY id");
        Calendar now = Calendar.getInstance();
        // Adding the zone and daylight offsets makes the day roll at local midnight: at 22:00 UTC
        // in a zone three hours ahead, the sum lands at 01:00 of the next day. With 5 quotes,
        // local day 12 gives index 2 and day 13 gives index 3.
        long localDay = (now.getTimeInMillis() + now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)) / DAY_MILLIS;
        // If the quotes table is empty, the modulo divides by zero and throws ArithmeticException.
        return quotes.get((int) (localDay % quotes.size()));
    }

    private ArrayList<QuotesModel> readQuotes(String sql, String... args) {
        ArrayList<QuotesModel> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                list.add(new QuotesModel(cursor.getString(0)));
            }
        }
        return list;
    }
}
