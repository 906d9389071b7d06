/*
 * Robolectric tests of the user's own quotes and favorites, driven both through the screens and
 * straight through AddQuoteDatabase. Each test seeds or inspects the tables with the db field and
 * reads them back as id|author|quote strings, so assertions cover the row ids as well as the text.
 * Screen steps go through press, search and the shared Ui helpers, which advance the main looper
 * and wait for list changes to appear before rows are read.
 */
package com.cyleza.sur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cyleza.sur.Activities.AddQuote;
import com.cyleza.sur.Activities.Editor;
import com.cyleza.sur.Activities.MyFavorites;
import com.cyleza.sur.Activities.MyQuotes;
import com.cyleza.sur.Activities.UpdateMyQuote;
import com.cyleza.sur.Database.AddQuoteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OwnQuotesTest {

    /**
     * JUnit makes a new test instance per test method, so each test gets its own helper; the tests
     * expect the tables to start empty, since their ids begin at 1.
     */
    private final AddQuoteDatabase db = new AddQuoteDatabase(RuntimeEnvironment.getApplication());

    /** Rows of a table as "id|author|quote". */
    private static List<String> rows(Cursor cursor) {
        // Reads columns 0, 1 and 2 in that order, so the cursor's columns must be id, author,
        // quote; the cursor is closed once fully read.
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2));
        }
        cursor.close();
        return rows;
    }

    private List<String> added() {
        return rows(db.getAddedQuotesFromDB());
    }

    private List<String> favorites() {
        return rows(db.getFavoriteQuotesFromDB());
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Ui.idle(10);
    }

    private static void search(Toolbar toolbar, String query) {
        ((SearchView) toolbar.getMenu().findItem(R.id.search_my_quotes).getActionView()).setQuery(query, false);
    }

    @Test
    public void addQuoteSavesBothFieldsAndRefusesEmptyOnes() {
        AddQuote screen = Robolectric.buildActivity(AddQuote.class).setup().get();
        EditText quote = screen.findViewById(R.id.add_quote), author = screen.findViewById(R.id.add_author);
        // Each case is quote text, author text and the expected toast: a field of only spaces
        // counts as empty, and when both are empty there is a message of its own rather than the
        // quote one.
        String[][] empty = {{" ", "Ann", "Quote field is empty"}, {"Hi", "  ", "Author field is empty"},
                {"", " ", "No data is entered"}};
        for (String[] c : empty) {
            quote.setText(c[0]);
            author.setText(c[1]);
            screen.findViewById(R.id.save_edit).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // No refused save may write a row.
        assertTrue(added().isEmpty());

        quote.setText(" Stay kind. ");
        author.setText("Ann");
        screen.findViewById(R.id.save_edit).performClick();
        // Surrounding spaces are trimmed before saving, and the first row gets id 1; both fields
        // are then cleared and a success dialog is shown.
        assertEquals(Collections.singletonList("1|Ann|Stay kind."), added());
        assertEquals("", quote.getText().toString());
        assertEquals("", author.getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.quote_saved_success),
                ((TextView) dialog.findViewById(R.id.textview_customDialogue)).getText().toString());
    }

    private MyQuotes openMyQuotes() {
        MyQuotes screen = Robolectric.buildActivity(MyQuotes.class).setup().get();
        Ui.idle(10);
        return screen;
    }

    @Test
    public void myQuotesListsSearchesOpensAndDeletes() {
        db.addQuote("Stay kind.", "Ann");
        db.addQuote("Be brave.", "Bob");
        db.addQuote("Keep going.", "Cy");
        ActivityController<MyQuotes> controller = Robolectric.buildActivity(MyQuotes.class).setup();
        Ui.idle(10);
        MyQuotes screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.my_quotes_recyclerView);
        assertEquals(Arrays.asList("Stay kind.", "Be brave.", "Keep going."), Ui.texts(list, R.id.my_quotes_single_full_quote));
        assertEquals(Arrays.asList("Ann", "Bob", "Cy"), Ui.texts(list, R.id.my_quotes_single_full_author));

        // After a search, the row's author, tap, edit and delete all belong to the quote shown.
        search(screen.findViewById(R.id.my_quotes_toolbar), "KEEP");
        // The search ignores case (KEEP finds Keep going.), and the filtered rows may only appear
        // after later looper turns, hence waitFor rather than a fixed idle.
        Ui.waitFor(() -> Ui.texts(list, R.id.my_quotes_single_full_quote).equals(Collections.singletonList("Keep going.")));
        assertEquals(Collections.singletonList("Cy"), Ui.texts(list, R.id.my_quotes_single_full_author));
        Ui.rows(list).get(0).performClick();
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(Editor.class.getName(), editor.getComponent().getClassName());
        // The Editor gets the filtered list and the position within it, 0, not the quote's place 2
        // in the full table.
        assertEquals(Collections.singletonList("Keep going."), editor.getStringArrayListExtra("quotesList"));
        assertEquals(0, editor.getIntExtra("position", -1));
        assertEquals("Cy", editor.getStringExtra("author"));

        // Edit opens UpdateMyQuote with the row id, and the list is read again on return.
        Ui.rows(list).get(0).findViewById(R.id.my_quotes_single_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(UpdateMyQuote.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals("Keep going.", edit.intent.getStringExtra("quote"));
        assertEquals("Cy", edit.intent.getStringExtra("author"));
        // Here position carries the table id as a string, 3, not a list index; the update test
        // below relies on that id to choose the row.
        assertEquals("3", edit.intent.getStringExtra("position"));
        // The search is cleared first so that, once the result arrives, the reloaded list shows
        // all three rows to compare.
        search(screen.findViewById(R.id.my_quotes_toolbar), "");
        Ui.waitFor(() -> Ui.rows(list).size() == 3);
        // The database is changed directly to play the part of UpdateMyQuote, and the RESULT_OK
        // delivered next must make the screen read the table again.
        db.updateQuote("Keep on.", "Cy", "3");
        shadowOf(screen).receiveResult(edit.intent, Activity.RESULT_OK, null);
        Ui.idle(10);
        MyQuotes reloaded = controller.get();
        RecyclerView again = reloaded.findViewById(R.id.my_quotes_recyclerView);
        assertEquals(Arrays.asList("Stay kind.", "Be brave.", "Keep on."), Ui.texts(again, R.id.my_quotes_single_full_quote));

        // Delete one: No keeps it, Yes removes that row.
        search(reloaded.findViewById(R.id.my_quotes_toolbar), "keep");
        Ui.waitFor(() -> Ui.rows(again).size() == 1);
        Ui.rows(again).get(0).findViewById(R.id.my_quotes_single_delete).performClick();
        // Declining leaves all three rows; accepting then removes only the row shown after the
        // search, id 3, leaving ids 1 and 2.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, added().size());
        Ui.rows(again).get(0).findViewById(R.id.my_quotes_single_delete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("1|Ann|Stay kind.", "2|Bob|Be brave."), added());

        // Delete all asks first, then empties the table.
        controller.get().findViewById(R.id.my_quotes_delete_all_card).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(added().isEmpty());
    }

    @Test
    public void emptyListsSayThereIsNothingToShowOrDelete() {
        MyQuotes quotes = openMyQuotes();
        // With no rows, each screen shows a placeholder text, and delete-all shows a toast instead
        // of a dialog.
        assertEquals("No data to show yet!", ((TextView) quotes.findViewById(R.id.no_quotes_to_show_text_my_quotes)).getText().toString());
        quotes.findViewById(R.id.my_quotes_delete_all_card).performClick();
        assertEquals("No data to delete", ShadowToast.getTextOfLatestToast());

        MyFavorites favorites = Robolectric.buildActivity(MyFavorites.class).setup().get();
        Ui.idle(10);
        assertEquals("No data to show yet!", ((TextView) favorites.findViewById(R.id.no_quotes_to_show_text_fav)).getText().toString());
        // The toast from the quotes screen is cleared, so the next check can only pass on a toast
        // from the favorites screen.
        ShadowToast.reset();
        favorites.findViewById(R.id.my_fav_delete_all_card).performClick();
        assertEquals("No data to delete", ShadowToast.getTextOfLatestToast());
    }

    private UpdateMyQuote openUpdate(String quote, String author, String id) {
        // Builds the intent as the list screen does: quote and author prefill the fields, and
        // position is the row id string that save and delete act on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateMyQuote.class)
                .putExtra("quote", quote).putExtra("author", author).putExtra("position", id);
        return Robolectric.buildActivity(UpdateMyQuote.class, intent).setup().get();
    }

    @Test
    public void updateSavesChangedTextUnderItsIdAndDeletes() {
        db.addQuote("Stay kind.", "Ann");
        db.addQuote("Be brave.", "Bob");
        UpdateMyQuote screen = openUpdate("Be brave.", "Bob", "2");
        EditText quote = screen.findViewById(R.id.update_quote_edit_text), author = screen.findViewById(R.id.update_author_edit_text);
        assertEquals("Be brave.", quote.getText().toString());
        // Each case is quote, author and expected toast; the first shows that text equal to the
        // stored quote after trimming counts as unchanged, and the second that only spaces counts
        // as empty.
        String[][] refused = {{"Be brave. ", "Bob", "No data is changed"}, {" ", "Bob", "Quote field is empty"},
                {"Be bold.", "", "Author field is empty"}, {"", "", "No data entered"}};
        for (String[] c : refused) {
            quote.setText(c[0]);
            author.setText(c[1]);
            screen.findViewById(R.id.update_save_card).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // After all four refusals, both rows are still as seeded.
        assertEquals(Arrays.asList("1|Ann|Stay kind.", "2|Bob|Be brave."), added());

        quote.setText("Be bold.");
        author.setText("Bo");
        screen.findViewById(R.id.update_save_card).performClick();
        // Both fields change under id 2, and row 1 is untouched.
        assertEquals(Arrays.asList("1|Ann|Stay kind.", "2|Bo|Be bold."), added());
        assertEquals(screen.getString(R.string.quote_updated_success),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textview_customDialogue)).getText().toString());

        screen.findViewById(R.id.update_delete_button).performClick();
        // Confirming the delete removes row 2 and closes the screen.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList("1|Ann|Stay kind."), added());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void favoritesListSearchOpenAndDelete() {
        db.addQuoteToFavorite("Stay kind.", "Ann");
        db.addQuoteToFavorite("Be brave.", "Bob");
        db.addQuoteToFavorite("Keep going.", "Cy");
        ActivityController<MyFavorites> controller = Robolectric.buildActivity(MyFavorites.class).setup();
        Ui.idle(10);
        MyFavorites screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.fav_recyclerView);
        assertEquals(Arrays.asList("Stay kind.", "Be brave.", "Keep going."), Ui.texts(list, R.id.my_favorite_single_full_quote));

        // After a search, the row's author, tap and delete belong to the quote shown.
        search(screen.findViewById(R.id.my_fav_toolbar), "keep");
        Ui.waitFor(() -> Ui.rows(list).size() == 1);
        assertEquals(Collections.singletonList("Cy"), Ui.texts(list, R.id.my_favorite_single_full_author));
        Ui.rows(list).get(0).performClick();
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(Editor.class.getName(), editor.getComponent().getClassName());
        assertEquals(0, editor.getIntExtra("position", -1));
        assertEquals("Cy", editor.getStringExtra("author"));

        // Unlike My Quotes, a favorite row's delete acts at once with no dialog, which is why the
        // table is checked before the looper runs.
        Ui.rows(list).get(0).findViewById(R.id.my_favorite_single_delete).performClick();
        assertEquals(Arrays.asList("1|Ann|Stay kind.", "2|Bob|Be brave."), favorites());
        // Runs the looper so the list updates before the delete-all steps.
        Ui.idle(10);

        controller.get().findViewById(R.id.my_fav_delete_all_card).performClick();
        // Declining keeps both remaining favorites; accepting afterwards empties the table.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, favorites().size());
        controller.get().findViewById(R.id.my_fav_delete_all_card).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(favorites().isEmpty());
    }

    @Test
    public void idsRestartOnlyWhenTheTableEmpties() {
        db.addQuote("a", "A");
        db.addQuote("b", "B");
        // Deleting row 1 does not free its id: after it, the next insert gets 3, not 1.
        db.deleteQuote("1");
        db.addQuote("c", "C");
        assertEquals(Arrays.asList("2|B|b", "3|C|c"), added());
        db.deleteQuote("2");
        db.deleteQuote("3");
        // Once the table is empty, resetDbIdAdded makes the next id 1 again.
        db.resetDbIdAdded();
        db.addQuote("d", "D");
        assertEquals(Collections.singletonList("1|D|d"), added());
        // deleteAll restarts ids by itself with no separate reset call, and deleteAllFavorites
        // does the same for the favorites table.
        db.deleteAll();
        db.addQuote("e", "E");
        assertEquals(Collections.singletonList("1|E|e"), added());

        db.addQuoteToFavorite("x", "X");
        db.deleteAllFavorites();
        db.addQuoteToFavorite("y", "Y");
        assertEquals(Collections.singletonList("1|Y|y"), favorites());
    }

    @Test
    public void unfavouringMatchesTheExactTextOfEveryCopy() {
        db.addQuoteToFavorite("Be brave.", "Bob");
        db.addQuoteToFavorite("Be brave.", "Bo");
        db.addQuoteToFavorite("Be brave", "Bob");
        // checkForEntry compares the exact text, so a change of case does not match.
        assertTrue(db.checkForEntry("Be brave."));
        assertFalse(db.checkForEntry("be brave."));
        // Removes every favorite whose text is exactly Be brave., whatever its author, so rows 1
        // and 2 go while row 3, lacking the period, stays with its id.
        db.unFavoriteQuote("Be brave.");
        assertFalse(db.checkForEntry("Be brave."));
        assertEquals(Collections.singletonList("3|Bob|Be brave"), favorites());
    }
}
