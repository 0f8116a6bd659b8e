/*
 * Tests the two-photo upload step of an order. Each photo circle opens a sheet tagged "Color
 * Mode", the sheet's gallery choice starts a chooser, and the test hands back a content Uri whose
 * stream and size it controls. A shared order fixture starts the backend and builds the form
 * before each test, and tearDown stops that server. The tests check four things: both uploads
 * finish before the next step opens with the photo list filled in; a capitalised pro package name
 * still picks the pro next step; a restored sheet closes itself; and a too small picture is
 * refused without uploading.
 */
package com.fennevex.controllers.activities;

import static com.fennevex.controllers.activities.OrderFixture.assertToast;
import static com.fennevex.controllers.activities.OrderFixture.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.fennevex.R;
import com.fennevex.TestSupport;
import com.fennevex.controllers.activities.packs.BasicPackageFirstPerson;
import com.fennevex.controllers.activities.packs.FatherInformationProActivity;
import com.fennevex.model.dto.FormDTO;
import com.fennevex.testpackage.LabelValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class FirstPhotoActivityTest {

    private FirstPhotoActivity activity;

    @Before
    public void setUp() throws IOException {
        OrderFixture.start();
        // Camera access is granted on the application before the activity exists, so it already
        // holds at the first tap on a photo circle.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstPhotoActivity.class);
        intent.putExtra("form", OrderFixture.form("basic package"));
        activity = Robolectric.buildActivity(FirstPhotoActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        OrderFixture.server.stop();
    }

    /** Taps a photo circle, chooses the gallery in the sheet and hands back a picked square picture. */
    private void pick(int circle, int pixels) throws IOException {
        // A real PNG of the requested size is written, so the stream served for the Uri decodes as
        // an image.
        File picture = File.createTempFile("picked", ".png");
        ImageIO.write(new BufferedImage(pixels, pixels, BufferedImage.TYPE_INT_RGB), "png", picture);
        click(activity, circle);
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("Color Mode") != null);
        click(activity.getSupportFragmentManager().findFragmentByTag("Color Mode").getView(), R.id.cl_gallery);
        Intent chooser = OrderFixture.next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The size is part of the Uri; two picks of the same size, as in the pro test, register
        // the same Uri again with the newer file.
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + pixels);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(picture);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        // The hints set the width and height that Robolectric's BitmapFactory reports for this
        // Uri, so a pick of 80 measures as 80 by 80, which the last test expects to be refused.
        ShadowBitmapFactory.provideWidthAndHeightHints(uri, pixels, pixels);
        // Delivers the gallery result against the same chooser intent the screen started, so the
        // screen receives it as the answer to its own request.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void uploadsBothPhotosThenOpensTheRelativesStep() throws IOException {
        assertEquals("Father's photo", ((TextView) activity.findViewById(R.id.text_fir_person)).getText().toString());
        pick(R.id.photo_fir_person, 400);
        // Waits until the latest dialog is no longer showing before the next tap, so the first
        // photo is handled before the screen is asked to move on.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(activity, R.id.btn_next);
        // Pressing next with only the first photo shows this toast instead of opening the next
        // step.
        assertToast("Upload Child's photo");
        pick(R.id.photo_sec_person, 300);
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        click(activity, R.id.btn_next);

        Intent next = OrderFixture.next(activity);
        assertEquals(BasicPackageFirstPerson.class.getName(), next.getComponent().getClassName());
        // The form extra carries both photos in order, and the second is labelled for the child.
        List<LabelValue> photos = ((FormDTO) next.getSerializableExtra("form")).getEntryDetailInJson().getAddPhoto();
        assertEquals("Child's photo", photos.get(1).getLabel());
        assertEquals(2, OrderFixture.server.uploads().size());
        // The photo at each index must contain the upload at the same index, so uploads and photo
        // entries keep the same order.
        for (int i = 0; i < 2; i++) {
            assertTrue(photos.get(i).getValue().contains(OrderFixture.server.uploads().get(i)));
        }
    }

    @Test
    public void aCapitalisedProPackageOpensTheFatherStep() throws IOException {
        FormDTO pro = OrderFixture.form("pro package");
        // Only the case of the package name differs from the fixture's, so the next step must be
        // chosen without regard to case.
        pro.setPackageName("Pro Package");
        // A second activity is built here with the pro form; the one from setUp is replaced in the
        // field and no longer used.
        activity = Robolectric.buildActivity(FirstPhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FirstPhotoActivity.class).putExtra("form", pro)).setup().get();
        pick(R.id.photo_fir_person, 400);
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        pick(R.id.photo_sec_person, 400);
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(activity, R.id.btn_next);
        assertEquals(FatherInformationProActivity.class.getName(), OrderFixture.next(activity).getComponent().getClassName());
    }

    @Test
    public void aPhotoSheetRecreatedWithoutItsListenerCloses() {
        ActivityController<FirstPhotoActivity> screen = Robolectric.buildActivity(FirstPhotoActivity.class,
                activity.getIntent()).setup();
        click(screen.get(), R.id.photo_fir_person);
        TestSupport.waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("Color Mode") != null);
        Bundle state = new Bundle();
        // Saving state while the sheet is open puts the fragment into the bundle, so the new
        // screen restores it without the listener the old screen gave it.
        screen.pause().stop().saveInstanceState(state).destroy();
        FirstPhotoActivity again = Robolectric.buildActivity(FirstPhotoActivity.class, activity.getIntent()).setup(state).get();
        // Runs the work posted to the main thread, so the restored sheet has closed before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("Color Mode"));
    }

    @Test
    public void refusesAPictureUnder100Pixels() throws IOException {
        pick(R.id.photo_fir_person, 80);
        assertToast("Image Resolution is too low, please upload another picture");
        // A refused picture must not reach the server.
        assertTrue(OrderFixture.server.uploads().isEmpty());
    }
}
