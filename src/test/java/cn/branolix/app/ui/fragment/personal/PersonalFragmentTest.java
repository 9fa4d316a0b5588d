/*
 * Robolectric tests of the personal page, run against a stub server that each test starts in its
 * before step and stops after. A test registers an investor on the stub, saves the returned token,
 * opens the page through PageNavigator from a plain activity and builds CommonActivity from the
 * intent that activity started. Server replies come in off the main thread, so each test polls: it
 * sleeps 10 ms and runs the main looper's queue, up to 500 times (about five seconds), until the
 * expected text appears.
 */
package cn.branolix.app.ui.fragment.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.branolix.app.CommonActivity;
import cn.branolix.app.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.Investors;
import server.StubServer;
import unnamed.Constants;
import unnamed.PageNavigator;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(0);
        // The base URL is read only after start, so the app's requests go to this run's stub.
        Constants.baseUrl = StubServer.baseUrl();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void anOpenedAccountShowsItsMaskedNameIdAndCardTail() throws Exception {
        // Saving the token makes the page's requests act as this new account.
        UserSession.saveToken(Investors.invest(StubServer.backend(), "13900000097", "110101198001011248", "1002", "1000")
                .get("token").getAsString());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.openPersonal(caller);
        // Building the page from the started intent keeps whatever PageNavigator put in it.
        CommonActivity personal = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        TextView card = (TextView) personal.findViewById(R.id.tv_bank_number);
        // The card tail appears only once the account reply is handled; if it never comes, the
        // loop ends and the assertion below shows the text it found.
        for (int i = 0; i < 500 && !card.getText().toString().startsWith("(尾号"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("(尾号1234)", card.getText().toString());
        assertEquals("去修改", ((TextView) personal.findViewById(R.id.tv_set_password)).getText().toString());
        String id = ((TextView) personal.findViewById(R.id.personal_id)).getText().toString();
        // The shown ID keeps the first three and last four digits of 110101198001011248 and masks
        // the rest; the ID is also the failure message.
        assertTrue(id, id.startsWith("110") && id.endsWith("1248") && id.contains("*"));
        // The account's status from user/info is kept for the screens that check it.
        assertEquals(3, UserSession.getAccountStatus());
    }

    @Test
    public void aPickedPictureGoesThroughTheCropToTheAvatar() throws Exception {
        UserSession.saveToken(Investors.invest(StubServer.backend(), "13900000098", "110101198001011264", "1002", "1000")
                .get("token").getAsString());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.openPersonal(caller);
        CommonActivity personal = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // the account's answer (which sets the avatar's address) is in first
        TextView id = (TextView) personal.findViewById(R.id.personal_id);
        // The masked ID is the sign that the account reply has been applied, so the avatar's
        // address is set before the picture is changed.
        for (int i = 0; i < 500 && !id.getText().toString().contains("*"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        personal.findViewById(R.id.personal_avatar_layout).performClick();
        ListView sources = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_array_lv);
        // Item 0 of the source dialog is the one that starts a pick, as the next assertion checks.
        sources.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File picked = png(new File(personal.getCacheDir(), "picked.png"));
        // Returning the picked file must lead the page to start a crop on that same URI.
        shadowOf(personal).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(picked), crop.intent.getData());

        // the crop writes its picture where the picker asked
        png(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The crop's result carries no data, so the page must read the file it named as output.
        shadowOf(personal).receiveResult(crop.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        Drawable avatar = ((ImageView) personal.findViewById(R.id.personal_avatar)).getDrawable();
        // A width of 30 matches png's 30×30 bitmap, so the avatar shows the cropped file.
        assertEquals(30, ((BitmapDrawable) avatar).getBitmap().getWidth());
        // and is uploaded: the account's avatar becomes the server's copy of it
        for (int i = 0; i < 500 && !UserSession.getAvatarUrl().contains("/avatar/"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(UserSession.getAvatarUrl(), UserSession.getAvatarUrl().contains("/avatar/"));
    }

    /**
     * Writes a 30×30 ARGB bitmap as PNG and returns the same file so a call can be used inline.
     */
    private static File png(File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
