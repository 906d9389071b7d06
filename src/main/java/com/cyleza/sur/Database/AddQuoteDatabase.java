/*
 * Stores user-written quotes and favorite quotes in a local SQLite database with two tables of the
 * same shape: an autoincrement _id, an author and a quote text. Each method opens the database
 * through the helper, runs one insert, query, update or delete, and reports the outcome with a
 * Toast through the context given to the constructor. The delete helpers also reset the table's
 * autoincrement counter in sqlite_sequence so numbering can restart at 1 once the rows are gone.
 * The query methods return open cursors that the caller must close.
 */
package com.cyleza.sur.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class AddQuoteDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "AddedQuotes.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_ADDED = "added_quotes";
    private static final String TABLE_FAVORITES = "favorite_quotes";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_QUOTE = "quotes";
    private static final String COLUMN_AUTHOR = "authors";
    /**
     * Used only to show Toast messages, and kept for the helper's whole life.
     */
    private final Context context;

    public AddQuoteDatabase(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        String query = "CREATE TABLE " + TABLE_ADDED + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COLUMN_AUTHOR + " TEXT, " +
                COLUMN_QUOTE + " TEXT);";
        db.execSQL(query);

        String query2 = "CREATE TABLE " + TABLE_FAVORITES + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COLUMN_AUTHOR + " TEXT, " +
                COLUMN_QUOTE + " TEXT);";
        db.execSQL(query2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Any version bump discards every added and favorite quote, and onCreate then rebuilds
        // both tables empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADDED);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITES);
        onCreate(db);

    }

    //---------------USER ADDED QUOTES------------------//

    public void addQuote(String quote, String author){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put(COLUMN_AUTHOR,author);
        cv.put(COLUMN_QUOTE,quote);
        // insert returns the new row's _id, or -1 when the row could not be written.
        long result=db.insert(TABLE_ADDED,null,cv);
        if(result==-1)
            Toast.makeText(context,"Failed to save",Toast.LENGTH_SHORT).show();
    }


    /**
     * Returns every row with its columns in creation order, so index 0 is _id, 1 is authors and 2
     * is quotes; the caller owns the cursor and must close it.
     */
    public Cursor getAddedQuotesFromDB(){
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor = null;
        if(db!=null){
            cursor=db.rawQuery("SELECT * FROM " + TABLE_ADDED, null);
        }
        return cursor;
    }

    public void updateQuote(String quote, String author, String id){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // The _id is written back with its own value, so the row keeps its key while the quote and
        // author are replaced.
        contentValues.put(COLUMN_ID, id);
        contentValues.put(COLUMN_QUOTE, quote);
        contentValues.put(COLUMN_AUTHOR, author);

        long result = db.update(TABLE_ADDED, contentValues, "_id=?", new String[]{id});
        if(result==-1)
            Toast.makeText(context,"Failed To Update",Toast.LENGTH_SHORT).show();
    }

    public void deleteQuote(String row_id){
        long result=0;
        SQLiteDatabase db = getWritableDatabase();
        // Deleting _id 1 also sets the counter to 0. SQLite's AUTOINCREMENT then picks one more
        // than the larger of that counter and the highest remaining _id, so an emptied table
        // restarts at 1.
        if(row_id.equals("1")){
            result=db.delete(TABLE_ADDED,"_id=?",new String[]{row_id});
            db.execSQL("UPDATE sqlite_sequence SET seq = 0 WHERE name='added_quotes'");
        }
        else
            result=db.delete(TABLE_ADDED,"_id=?",new String[]{row_id});

        if(result==-1){
            Toast.makeText(context,"Failed to delete",Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(context,"Successfully Deleted",Toast.LENGTH_SHORT).show();
        }
    }

    public void deleteAll(){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_ADDED);
        // With the table empty, resetting the counter gives the next addQuote the _id 1.
        db.execSQL("UPDATE sqlite_sequence SET seq = 0 WHERE name='added_quotes'");
    }

    public void resetDbIdAdded(){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("UPDATE sqlite_sequence SET seq = 0 WHERE name='added_quotes'");
    }

    //----------FAVORITE QUOTES---------------//

    public void addQuoteToFavorite(String quote, String author){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put(COLUMN_AUTHOR,author);
        cv.put(COLUMN_QUOTE,quote);
        long result=db.insert(TABLE_FAVORITES,null,cv);
        if(result==-1)
            Toast.makeText(context,"Failed to save",Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(context,"Added to Favorites",Toast.LENGTH_SHORT).show();
    }

    /**
     * The cursor has the same layout as getAddedQuotesFromDB (_id, authors, quotes), and the
     * caller closes it.
     */
    public Cursor getFavoriteQuotesFromDB(){
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor = null;
        if(db!=null){
            cursor=db.rawQuery("SELECT * FROM "+ TABLE_FAVORITES, null);
        }
        return cursor;
    }

    public void deleteFavoriteQuote(String row_id){
        long result=0;
        SQLiteDatabase db = getWritableDatabase();
        if(row_id.equals("1")){
            result=db.delete(TABLE_FAVORITES,"_id=?",new String[]{row_id});
            db.execSQL("UPDATE sqlite_sequence SET seq = 0 WHERE name='"+TABLE_FAVORITES+"'");
        }
        else
            result=db.delete(TABLE_FAVORITES,"_id=?",new String[]{row_id});

        if(result==-1){
            Toast.makeText(context,"Failed to delete",Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(context,"Removed from Favorites",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Matches on quote text only, so every favorite row with that exact text is removed, whatever
     * its author or _id.
     */
    public void unFavoriteQuote(String quote){
        SQLiteDatabase db=getWritableDatabase();
        long result= db.delete(TABLE_FAVORITES,"quotes=?", new String[]{quote});
        if(result==-1)
            Toast.makeText(context,"Failed to delete",Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(context,"Removed from Favorites",Toast.LENGTH_SHORT).show();
    }

    public void resetDbIdFavorites(){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("UPDATE sqlite_sequence SET seq = 0 WHERE name='"+TABLE_FAVORITES+"'");
    }

    public void deleteAllFavorites(){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_FAVORITES);
        // Same reset as deleteAll, so the next addQuoteToFavorite gets _id 1.
        db.execSQL("UPDATE sqlite_sequence SET seq = 0 WHERE name='"+TABLE_FAVORITES+"'");
    }

    /**
     * Looks favorites up by exact quote text and ignores the author, so true means at least one
     * favorite row has this text.
     */
    public boolean checkForEntry(String quote){
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor;
        cursor=db.rawQuery("SELECT * FROM " + TABLE_FAVORITES + " WHERE quotes=?",new String[]{quote});
        if(cursor!=null && cursor.getCount()>0){
            // The cursor is closed on both paths before returning, since only the row count was
            // needed.
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }
}
